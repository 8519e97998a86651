/*
 * Runs a waterfall of interstitial ad agents: the id passed to load is split into "key:value"
 * entries, and the agent for each key is tried in turn until one loads. load records the chain and
 * prepares only the first entry's agent. setListener then attaches a forwarding callback to that
 * agent, and each failure goes to loadNextEntry, which advances index, prepares the next agent and
 * calls setListener again. currentKey is the shared state that decides which agent isReady, show
 * and destroy delegate to. load must run before setListener, because later steps dereference
 * adChain, configs and context.
 */
package ads.agent

import android.content.Context
import com.ss.common.Logger
import com.ss.common.ads.InterstitialAd
import com.ss.common.ads.InterstitialAd.LoadCallback
import com.ss.common.ads.InterstitialAd.ShowCallback
import indi.shinado.piping.config.InternalConfigs

abstract class WaterfallInterstitialAgent: InterstitialAd {

  abstract val agentMap: Map<String, InterstitialAd>

  /**
   * Returns null when agentMap has no agent for currentKey, which every caller treats as "no
   * agent".
   */
  private fun findCurrentAgent() = agentMap[currentKey]

  private var configs: InternalConfigs? = null
  private var shown = false
  private var loaded = false
  private var destroyed = false
  private var finished = false
  private var currentAgent: InterstitialAd? = null
  private var loadedAgent: InterstitialAd? = null
  /**
   * Position in adChain of the entry now in use; only loadNextEntry moves it, and only forward.
   */
  private var index = 0
  private var context: Context? = null
  private var adChain: List<String>? = null
  private var currentKey = ""
  private var currentValue = ""


  private fun initEntry(context: Context, adChain: List<String>, index: Int) {
    // Entries that do not split into exactly two parts on ':' are skipped; "max:abc" gives key
    // "max" and value "abc", while "max:a:b" has three parts and is ignored.
    val (key, value) = adChain[index].split(":").takeIf { it.size == 2 } ?: return
    // Only the first entry is prepared at load time; later entries are prepared by loadNextEntry
    // only after the ones before them fail.
    if (index == 0) {
      currentKey = key
      currentValue = value
      logDebug("init : $key -> $value")
      val currentAgent = findCurrentAgent()
      currentAgent?.load(context, value)
    }
  }

  private fun logDebug(string: String) {
    // Needs context, so logging before load throws.
    Logger.d("IEIAd@${context!!.javaClass.simpleName}", string)
  }

  private fun loadNextEntry(loadCallback: LoadCallback?, msg: String) {
    // With a chain of three entries and index 2, 3 < 3 is false, so the waterfall ends and failure
    // is reported.
    if (index + 1 < adChain!!.size) {
      index++
      val (key, value) = adChain!![index].split(":").takeIf { it.size == 2 } ?: return loadNextEntry(loadCallback, "wrong format: ${adChain!![index]}")
      currentKey = key
      currentValue = value
      logDebug("ad error $msg, next: $key -> $value")
      findCurrentAgent()?.load(context!!, value)
      // Re-attaches the callback to the new agent; agents such as ApplovinInterstitialAd start
      // their request only in setListener.
      setListener(loadCallback)
    } else {
      logDebug("ad error $msg, finished. ")
      // Once finished is set, show returns resultFailed without asking any agent.
      finished = true
      configs!!.updateAdFailed()
      loadCallback?.onFailed(msg)
    }
  }

  override fun load(context: Context, id: String) {
    configs = InternalConfigs(context)
    this.context = context
    // id is a ';'-separated chain of "agentKey:adUnitId" entries, tried in order
    val adChain = id.split(";")
    logDebug("init: $id")
    this.adChain = adChain
    adChain.indices.forEach {
      initEntry(context, adChain, it)
    }
  }

  override fun setListener(loadCallback: LoadCallback?) {
    val listener = object : LoadCallback {

      override fun onFailed(msg: String) {
        logDebug("onInterstitialAdError: $currentValue")
        if (!destroyed) {
          // loaded means "settled" here, so destroy called after a failure still releases the
          // current agent.
          loaded = true
          loadNextEntry(loadCallback, msg)
        } else {
          findCurrentAgent()?.destroy()
        }
      }

      override fun onLoaded(ad: InterstitialAd) {
        logDebug("onInterstitialAdLoaded: $currentValue")
        loaded = true
        configs!!.updateAdLoaded()
        loadedAgent = ad
        // After destroy the result is not passed on, and the agent that just loaded is released
        // instead.
        if (!destroyed) {
          loadCallback?.onLoaded(ad)
        } else {
          logDebug("has been destroyed")
          findCurrentAgent()?.destroy()
        }
      }
    }

    currentAgent = findCurrentAgent()
    if (currentAgent != null) {
      logDebug("load ad..")
      currentAgent!!.setListener(listener)
    } else {
      if (!destroyed) {
        loadNextEntry(loadCallback, "agent is null")
      } else {
        findCurrentAgent()?.destroy()
      }
    }
  }

  override fun isReady(): Boolean {
    return findCurrentAgent()?.isReady() ?: false
  }

  override fun show(showCallback: ShowCallback?): Int {
    logDebug("call show")
    // The code is resultFailed when the waterfall finished or there is no current agent; otherwise
    // it is whatever the agent's show returns.
    var code = if (finished) {
      LoadCallback.resultFailed()
    } else findCurrentAgent()?.show(object : ShowCallback {
      override fun onClicked(ad: InterstitialAd) {
        showCallback?.onClicked(ad)
      }

      override fun onDismissed() {
        showCallback?.onDismissed()
      }

      override fun onShown(ad: InterstitialAd) {
        logDebug("do show ")
        shown = true
        showCallback?.onShown(ad)
      }
    }) ?: LoadCallback.resultFailed()

    if (code == LoadCallback.resultShown()) {
      logDebug("clear cache")
    }
    return code
  }

  override fun destroy() {
    logDebug("destroyed")
    destroyed = true
    // The current agent is released once it has settled. Otherwise the destroyed flag makes
    // later load callbacks release it.
    if (loaded) {
      logDebug("destroy current agent")
      findCurrentAgent()?.destroy()
    }
  }
}
