/*
 * Adapts Pollfish surveys to the RewardedAd interface. load stores the context, registers the
 * survey listeners, starts Pollfish and arms a timeout. show then opens a prompt dialog whose
 * button displays the survey, so load must come first. The finished flag lets at most one of
 * onLoaded or onError reach the listener, from survey received, not available, not eligible or the
 * timeout. The completed and opened callbacks ignore the flag.
 */
package pollfish.reward

import adlib.core.res.values.AdLayoutIds
import adlib.core.res.values.AdStyleIds
import adlib.core.res.values.AdViewIds
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.View
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AdClassNames
import com.ss.common.Logger
import com.ss.common.ads.RewardListener
import com.ss.common.ads.RewardedAd
import com.pollfish.Pollfish
import com.pollfish.builder.Params
import com.pollfish.callback.PollfishOpenedListener
import com.pollfish.callback.PollfishSurveyCompletedListener
import com.pollfish.callback.PollfishSurveyNotAvailableListener
import com.pollfish.callback.PollfishSurveyReceivedListener
import com.pollfish.callback.PollfishUserNotEligibleListener
import com.pollfish.callback.PollfishUserRejectedSurveyListener
import com.pollfish.callback.SurveyInfo

class PollfishRewardProvider : RewardedAd {

    /**
     * Set when a load outcome has been reported or close is called, so later outcomes are dropped.
     */
    private var finished = false
    /**
     * Set by load. show dereferences it with !!, so it throws NullPointerException if load was
     * never called.
     */
    private var context: Context? = null
    /**
     * Turned into 6000 ms for postDelayed.
     */
    private val timeoutSeconds = 6
    /**
     * A Handler made with no arguments binds to the creating thread's Looper, so the timeout runs
     * on that thread.
     */
    private val handler = Handler()

    /**
     * Only blocks outcome callbacks not yet reported. A pending timeout still fires, but it sees
     * finished and does nothing.
     */
    override fun close(context: Context) {
        finished = true
    }

    override fun load(context: Context, id: String, listener: RewardListener?) {
        this.context = context
        // Reset so this load can report its own outcome, even after an earlier load or close.
        finished = false

        Logger.d("PollfishReward", "initing..." + id)
        track(context, "load")
        val params = Params.Builder(id)
        // Release mode is the inverse of AdClassNames.isAdFree().
        params.releaseMode(!AdClassNames.isAdFree())
        params.rewardMode(true)
        params.pollfishSurveyCompletedListener(object : PollfishSurveyCompletedListener {
            override fun onPollfishSurveyCompleted(surveyInfo: SurveyInfo) {
                track(context, "complete")
                track(context, "CPA" + surveyInfo.cpa)
                Logger.d("PollfishReward", "onPollfishSurveyCompleted: " + surveyInfo.cpa)
                // Fixed reward of 10 followed by onClosed. This path is not guarded by finished,
                // so it fires even after close or a timeout.
                listener?.onReward(10)
                listener?.onClosed()
            }

        })

        params.pollfishSurveyReceivedListener(object : PollfishSurveyReceivedListener {
            override fun onPollfishSurveyReceived(surveyInfo: SurveyInfo?) {
                track(context, "received")
                Logger.d("PollfishReward", "onPollfishSurveyReceived: " + surveyInfo?.cpa)
                // Only the first outcome counts. For example, if the timeout already reported
                // onError(3), a late survey does not call onLoaded.
                if (finished) return
                finished = true
                listener?.onLoaded()
            }

        })

        params.pollfishSurveyNotAvailableListener(object : PollfishSurveyNotAvailableListener {
            override fun onPollfishSurveyNotAvailable() {
                track(context, "NA")
                Logger.d("PollfishReward", "onPollfishSurveyNotAvailable")
                if (finished) return
                finished = true
                // Error codes here are 1 for not available, 2 for not eligible and 3 for timeout.
                listener?.onError(1)
            }

        })

        params.pollfishUserNotEligibleListener(object : PollfishUserNotEligibleListener {
            override fun onUserNotEligible() {
                track(context, "NE")
                Logger.d("PollfishReward", "onUserNotEligible")
                if (finished) return
                finished = true
                listener?.onError(2)
            }
        })

        params.pollfishUserRejectedSurveyListener(object : PollfishUserRejectedSurveyListener {
            // A rejection is only tracked and logged. The listener is not told.
            override fun onUserRejectedSurvey() {
                track(context, "reject")
                Logger.d("PollfishReward", "onUserRejectedSurvey")
            }

        })

        params.pollfishOpenedListener(object : PollfishOpenedListener {
            override fun onPollfishOpened() {
                track(context, "open")
                listener?.onOpened()
                Logger.d("PollfishReward", "onPollfishOpened")
            }
        })

        // Requires an Activity context. The timer is cleared right after, so a timeout left from
        // an earlier load cannot fire against this one.
        Pollfish.initWith(context as Activity, params.build())

        // report a timeout when no survey result arrived in time
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed( {
            Logger.d("PollfishReward", "timeout! " + finished)
            // A received, not-available or not-eligible callback within 6 s sets finished, so the
            // timer does nothing. With none of them by then, it reports onError(3).
            if (!finished) {
                track(context, "timeout")
                finished = true
                listener?.onError(3)
            }
        }, timeoutSeconds * 1000L)
    }

    override fun show(): Boolean {
        // The survey opens only when the start button in this dialog is tapped, and show returns
        // true either way.
        val dialog = Dialog(context!!, AdStyleIds.MGDialog)
        dialog.setContentView(AdLayoutIds.dialog_showing_survey)
        dialog.findViewById<View>(AdViewIds.btn_start).setOnClickListener {
            dialog.dismiss()
            Pollfish.show()
        }
        dialog.show()
        return true
    }

    /**
     * Every event is logged under the "Pollfish" category, with the step name as the action.
     */
    private fun track(context: Context, s: String) {
        Analytics.logEvent(context, "Pollfish", s)
    }
}
