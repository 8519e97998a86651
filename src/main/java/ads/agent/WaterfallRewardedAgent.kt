/*
 * Tries rewarded ad implementations in the order given by the ids string, moving on when an
 * entry's key has no implementation in adMap or its load fails. The chain advances by recursion:
 * loadEntryAt calls itself directly for a missing key, and through onLoadFailed for a failed load.
 * currentKey is left at the last entry tried, which initialize and show then delegate to. All
 * callbacks other than load failure are passed straight to the caller.
 */
package ads.agent

import android.content.Context
import com.ss.common.Logger
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedCallback

abstract class WaterfallRewardedAgent : RewardedAd {

  abstract val adMap: Map<String, RewardedAd>

  private fun findCurrentAd() = adMap[currentKey]

  private var currentKey = ""

  private fun loadEntryAt(context: Context, index: Int, list: List<String>, rewardedCallback: RewardedCallback?) {

    if (index < list.size) {
      val entry = list[index]
      // An empty entry stops the chain with code -2; with "a:1;;b:2", if "a" fails, the empty
      // second entry ends loading and "b" is never tried.
      if (entry.isEmpty()) {
        rewardedCallback?.onLoadFailed(-2)
        return
      }

      // Parts after the second are ignored, and an entry with no ':' throws because there is no
      // second part.
      val (key, value) = list[index].split(":")

      currentKey = key

      logDebug("loading... $index. $key -> $value")

      val ad = findCurrentAd()
      if (ad == null) {
        logDebug("no ad for $key. loading next....${index + 1}")
        loadEntryAt(context, index + 1, list, rewardedCallback)
        return
      }

      ad.load(context, value, object : RewardedCallback {
        override fun onLoaded() {
          logDebug("loaded: $value ")
          rewardedCallback?.onLoaded()
        }

        override fun onShowFailed(code: Int) {
          rewardedCallback?.onShowFailed(code)
        }

        override fun onShown() {
          rewardedCallback?.onShown()
        }

        override fun onLoadFailed(code: Int) {
          logDebug("failed: $value -> $code. loading next....${index + 1}")
          loadEntryAt(context, index + 1, list, rewardedCallback)
        }

        override fun onClicked() {
          rewardedCallback?.onClicked()
        }

        override fun onRewarded() {
          rewardedCallback?.onRewarded()
        }

        override fun onDismissed() {
          rewardedCallback?.onDismissed()
        }
      })
    } else {
      logDebug("no more next")
      // -1 means every entry was tried without a load.
      rewardedCallback?.onLoadFailed(-1)
    }
  }

  override fun initialize(context: Context) {
    findCurrentAd()?.initialize(context)
  }

  override fun load(context: Context, ids: String, rewardedCallback: RewardedCallback?) {

    // ids is a ';'-separated chain of "adKey:adUnitId" entries, tried in order
    val list = ids.split(";")

    logDebug("init: $list")

    loadEntryAt(context, 0, list, rewardedCallback)
  }

  private fun logDebug(string: String) {
    Logger.d("IERewardedAd", string)
  }

  override fun show(): Boolean {
    return findCurrentAd()?.show() ?: false
  }
}
