/*
 * Guides the launcher's first run: 400 ms after the launcher is ready, checkFreeUnlock either
 * shows a free-unlock dialog or tries the set-as-home flow, and continueStartup is called along
 * both. A numbered step tutorial of Spotlight overlays (result list first, then keyboard) is
 * driven by goToTutorialStep with the step index held in configurations. When an overlay ends it
 * asks configurations for the next step, and going past the last step selects the reward ad slot.
 * The step tutorial is skipped for premium users or when AdClassNames blocks it. It also starts
 * from an EventBus event, the declined-home popup or the first parsed input, and a one-shot
 * instant-run overlay appears the first time a result list starts with a pipe of id 5.
 */
package com.ss.arison.a3is

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.AppColorIds
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.StringResources
import com.ss.berris.DialogFactory
import com.ss.berris.Selectable
import com.ss.berris.ads.AdSlots
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AdClassNames

import analytics.RemoteConfig

import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget

import indi.shinado.piping.bridge.ITutorialBridge
import indi.shinado.piping.utils.DisplayUtil

import org.greenrobot.eventbus.Subscribe

/**
 * Abstract; subclasses can override startSetHomeTutorial, onTutorialNextStep, findSelectionsView
 * and onFirstTimeUsing to change this flow.
 */
abstract class A3isTutorialLauncher : BaseA6isLauncher() {

    /**
     * Read once in onCreate from a persisted first-time flag; displayResult clears both this field
     * and the flag before showing the overlay, so it appears only once.
     */
    private var shouldShowInstantRunTutorial = false
    /**
     * Spotlight animation length in milliseconds, used by all four overlays in this class.
     */
    private val ANI_DURATION = 200L

    // Indexed by the tutorial step kept in the configurations
    private val tutorialSteps = arrayOf(
            {runResultStep(this)},
            {runKeyboardStep(this)}
    )

    /**
     * The step comes from configurations, so an unfinished tutorial resumes where it stopped; a
     * step at or past the end goes straight to finishTutorial.
     */
    fun startTutorialIfNeeded() {
        if (!isPremium() && !AdClassNames.blocksTutorial()) {
            goToTutorialStep(configurations.tutorialStep())
        }
    }

    /**
     * Returns true when it has taken over startup, with the V2 path continuing at once and the
     * dialog path on a button click, and false when the caller must continue startup itself, as
     * checkFreeUnlock does. Checks run in this order: remote switch, first-time key, V2 bridge,
     * already default home, remote default-home switch.
     */
    open fun startSetHomeTutorial(): Boolean {
        log("start tutorial")
        if (!remoteConfig().getBooleanForApp(that, "set_home_tutorial", true)) {
            log("start tutorial return false1")
            return false
        }
        // Once this key no longer counts as first use, neither the V2 tutorial nor the dialog
        // below runs.
        if (!configurations.isFirstTimeUsing("tutorial_set_home")) {
            log("start tutorial return false2")
            return false
        }

        // The V2 tutorial needs the host to implement ITutorialBridge; startup continues right
        // away and the tutorial runs alongside it.
        if ((remoteConfig().getBooleanForApp(that, RemoteConfig.tutorialV2, false)) && (that as? ITutorialBridge) != null) {
            continueStartup()

            (that as ITutorialBridge).startTutorial {
                // When the bridge reports false, onHomeTutorialDeclined shows the config-item
                // popup.
                if (!it) {
                    onHomeTutorialDeclined(this)
                }
            }
            log("start tutorial return true1")
            return true
        }

        // Already the default home, so there is nothing to ask and the caller continues startup.
        if (isDefaultHome()) {
            reportEvent("setH2_2", "already_home")
            log("start tutorial return false4")
            return false
        }

        if (!remoteConfig().getBooleanForApp(that, RemoteConfig.tutorialDefaultHome2, false)) {
            log("start tutorial return false3")
            return false
        }

        reportEvent("setH2_2", "show")


        // The host must implement DialogFactory; otherwise this cast throws ClassCastException.
        val dialog = (that as DialogFactory).createDialog()
        dialog.setContentView(LayoutInflater.from(that).inflate(LayoutRes.dialog_set_default_home, null))
        // Not cancelable, so the dialog only goes away through one of the two buttons.
        dialog.setCancelable(false)
        try {
            dialog.show()

            // Declining dismisses the dialog and continues startup directly.
            dialog.findViewById<View>(IdRes.btn_negative)?.setOnClickListener {
                dialog.dismiss()

                continueStartup()
            }

            // Startup continues only when goSetDefaultHomeApp invokes the callback, not when this
            // button is tapped.
            dialog.findViewById<View>(IdRes.btn_positive)?.setOnClickListener {
                goSetDefaultHomeApp("2") {
                    continueStartup()
                }
                dialog.dismiss()
            }
        } catch (e: Exception) {
        }

        log("start tutorial return true2")
        return true
    }

    /**
     * Keyboard step. When keyboardType() is 0 it circles the bottom-right corner with radius equal
     * to the padding and inset by the same padding; otherwise it uses a zero-radius point and the
     * system-keyboard text.
     */
    private fun showKeyboardTutorial() {
        reportEvent("basic", "show_keyboard")

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        val padding = DisplayUtil.dip2px(that, 24f)

        var tutorial: SimpleTarget
        if (keyboardType() == 0) {
            val builder = SimpleTarget.Builder(this)
            builder.setPoint((width - padding).toFloat(), (height - padding).toFloat()).setShape(Circle(padding.toFloat())).setTitle((getString(StringResources.tutorial_keyboard_go_title))).setDescription(getString(StringResources.tutorial_keyboard_go_content))
            tutorial = builder.build()
        } else {
            val builder = SimpleTarget.Builder(this)
            // On a 1080x1920 display the point is (540, 768).
            builder.setPoint(width / 2f, height / 2.5f).setShape(Circle(0f)).setTitle((getString(StringResources.tutorial_keyboard_go_title))).setDescription(getString(StringResources.tutorial_keyboard_go_content_system))
            tutorial = builder.build()
        }

        val showcase = Spotlight.with(that)
        showcase.setOverlayColor(AppColorIds.background).setDuration(ANI_DURATION).setAnimation(DecelerateInterpolator(2f)).setTargets(tutorial).setClosedOnTouchedOutside(true).setOnSpotlightStateListener(object : OnSpotlightStateChangedListener {
            override fun onStarted() {

            }

            // Closing the overlay, including by a touch outside it, moves to the next step from
            // configurations, which runs another overlay or finishes the tutorial.
            override fun onEnded() {
                goToTutorialStep(configurations.nextTutorialStep())
            }

        })

        showcase.start()
    }

    /**
     * Result-list step. With no selections view it returns without calling nextTutorialStep, so
     * the sequence stops at this step.
     */
    private fun showResultTutorial() {
        reportEvent("basic", "show_result")

        val selectionsView = findSelectionsView() ?: return
        // The radius equals the target's width in pixels, so the circle reaches a full width
        // around the point.
        val padding = selectionsView.width.toFloat()

        val builder = SimpleTarget.Builder(that)
        builder.setPoint(selectionsView).
                setShape(Circle(padding))
                .setTitle(getString(StringResources.tutorial_result_title))
                .setDescription(getString(StringResources.tutorial_result_content))
        val tutorial: SimpleTarget = builder.build()

        val showcase = Spotlight.with(that)
        showcase.setOverlayColor(AppColorIds.background).setDuration(ANI_DURATION).setAnimation(DecelerateInterpolator(2f)).setTargets(tutorial).setClosedOnTouchedOutside(true).setOnSpotlightStateListener(object : OnSpotlightStateChangedListener {
            override fun onStarted() {

            }

            override fun onEnded() {
                goToTutorialStep(configurations.nextTutorialStep())
            }

        })

        showcase.start()
    }

    /**
     * Unlike findSelectionsView, this needs a real first child and shows nothing when the tagged
     * group is empty. With no state listener, closing it does not advance the step sequence.
     */
    private fun showInstantRunTutorial() {
        var selectionChild: View? = null
        findViewById<View>(android.R.id.content).findViewWithTag<ViewGroup>("selections")?.let {
            selectionChild = it.getChildAt(0)
        }
        selectionChild?.let { selectionView ->
            reportEvent("instantRun", "show")

            val padding = selectionView.width.toFloat()

            val builder = SimpleTarget.Builder(that)
            builder.setPoint(selectionView).
                    setShape(Circle(padding))
                    .setTitle(getString(StringResources.tutorial_instant_run_title))
                    .setDescription(getString(StringResources.tutorial_instant_run_content))
            val tutorial = builder.build()

            val showcase = Spotlight.with(that)
            showcase.setOverlayColor(AppColorIds.background).setDuration(ANI_DURATION).setAnimation(DecelerateInterpolator(2f)).setTargets(tutorial).setClosedOnTouchedOutside(true).start()
        }

    }

    /**
     * Reached when the step index is at or beyond tutorialSteps.size; the host must implement
     * Selectable.
     */
    private fun finishTutorial() {
        log("tutorial finished")
        reportEvent("finished", "")
        (that as Selectable).setSelection(AdSlots.getRewardSlot())
    }

    /**
     * Shown after the V2 home tutorial is declined. It clears theme_preview_container, adds a
     * popup placed next to the view from findViewByAliasId(10), and returns early if that view is
     * missing.
     */
    private fun showConfigPopup() {
        val configItemView = findViewByAliasId(10) ?: return

        val container = findViewById<View>(IdRes.theme_preview_container) as ViewGroup
        container.removeAllViews()
        val view = LayoutInflater.from(that).inflate(LayoutRes.layout_popup_tutorial_in_config, container, false)
        view.findViewById<View>(IdRes.btn_ok).setOnClickListener {
            container.removeAllViews()
        }

        val card = view.findViewById<View>(IdRes.dialog_bar)
        val params = card.layoutParams as ViewGroup.MarginLayoutParams
        val position = intArrayOf(0, 0)
        configItemView.getLocationOnScreen(position)
        // place the popup next to the config item
        params.leftMargin = (position[0] + DisplayUtil.dip2px(that, 10f)).toInt()
        // With the item at screen (200, 900), and 10 dp and 80 dp converted to 30 and 240 px, the
        // margins become left 230 and top 660.
        params.topMargin = (position[1] - DisplayUtil.dip2px(that, 80f)).toInt()
        card.layoutParams = params

        container.addView(view)
        // Tapping the popup body also starts the step tutorial, while btn_ok only removes the
        // popup.
        view.setOnClickListener {
            container.removeAllViews()
            startTutorialIfNeeded()
        }
    }

    /**
     * Runs when the free-unlock dialog is dismissed.
     */
    open fun onTutorialNextStep() {
        afterFreeUnlock()
    }

    /**
     * Falls back to the tagged group itself when it has no child; returns null only when no view
     * tagged "selections" is in the content tree.
     */
    open fun findSelectionsView(): View? {
        var selectionChild: View? = null
        findViewById<View>(android.R.id.content).findViewWithTag<ViewGroup>("selections")?.let {
            selectionChild = it.getChildAt(0) ?: it
        }

        return selectionChild
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        shouldShowInstantRunTutorial = configurations.isFirstTimeWith("shouldDisplayInstantRunTutorial")
    }

    /**
     * Events are named like first3_<display name>; a null pipe puts the text null in the name.
     */
    override fun onEnter(newPipe: Pipe?, keyword: String?) {
        super.onEnter(newPipe, keyword)

        val reportTimes = configurations.getReportTimes()
        // Only counts up to 5 send an event, which also covers zero and negative counts.
        if (reportTimes <= 5) {
            Analytics.sendEvent(that, "first${reportTimes}_${newPipe?.getDisplayName()}")
        }
    }

    /**
     * EventBus handler for StoreGuideEvent. It spotlights the view from findViewByAliasId(19),
     * returns if that view is missing, and never advances the step sequence.
     */
    @Subscribe
    fun onStartStoreGuideEvent(event: StoreGuideEvent) {
        Analytics.sendCategoryEvent(that, "plugin", "store_guide")

        val tile = findViewByAliasId(19) ?: return

        val padding = tile.width.toFloat()

        val builder = SimpleTarget.Builder(that)
        builder.setPoint(tile).
                setShape(Circle(padding))
                .setTitle(getString(StringResources.tutorial_go_store))
                .setDescription(getString(StringResources.tutorial_go_store_content))
        val tutorial = builder.build()

        val showcase = Spotlight.with(that)
        showcase.setOverlayColor(AppColorIds.background).setDuration(ANI_DURATION).setAnimation(DecelerateInterpolator(2f)).setTargets(tutorial).setClosedOnTouchedOutside(true).start()
    }

    /**
     * Same premium and ad checks as any other start, resuming at the stored step.
     */
    @Subscribe
    fun startOriginalTutorial(event: OriginalTutorialEvent) {
        startTutorialIfNeeded()
    }

    /**
     * A step of 2 with two entries finishes the tutorial; the step must not be negative or the
     * array index throws.
     */
    fun goToTutorialStep(step: Int) {
        if (step < tutorialSteps.size) {
            tutorialSteps[step]()
        } else {
            finishTutorial()
        }
    }

    override fun onLauncherReady() {
        super.onLauncherReady()
        log("start: ${isPremium()}")

        // Runs checkFreeUnlock 400 ms later on the looper of the thread calling onLauncherReady.
        Handler().postDelayed({
            checkFreeUnlock(this)
        }, 400)
    }

    /**
     * Called from checkFreeUnlock on a first-time launch that does not take the free-unlock path;
     * it does nothing unless overridden.
     */
    open fun onFirstTimeUsing() {

    }

    override fun onInputParsed(parse: Boolean) {
        super.onInputParsed(parse)

        // Only parsed input counts: reports up to 5 send firstN_key, and while
        // tutorial_display_results still counts as first use the step tutorial is started.
        if (parse) {
            val reportTimes = configurations.getReportTimes()
            if (reportTimes <= 5) {
                Analytics.sendEvent(that, "first$reportTimes" + "_key")
            }

            if (configurations.isFirstTimeUsing("tutorial_display_results")) {
                startTutorialIfNeeded()
            }
        }
    }

    override fun displayResult(pipes: Collection<Pipe>?, capability: Instruction?, guideStep: Int) {
        super.displayResult(pipes, capability, guideStep)

        // Fires only while the one-shot flag is set and the list is non-empty, with the first pipe
        // taken in the collection's iteration order.
        if (shouldShowInstantRunTutorial && !pipes.isNullOrEmpty()) {
            if (pipes!!.toTypedArray()[0].id == 5) {
                configurations.clearFirstTimeWith("shouldDisplayInstantRunTutorial")
                shouldShowInstantRunTutorial = false
                showInstantRunTutorial()
            }
        }
    }

    companion object {
        private fun dismissDialog(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Any dismissal, not only the button, runs onTutorialNextStep.
         */
        private fun onDialogDismissed(launcher: A3isTutorialLauncher, di: DialogInterface) {
            launcher.onTutorialNextStep()
        }

        fun onHomeTutorialDeclined(launcher: A3isTutorialLauncher) {
            launcher.showConfigPopup()
        }

        /**
         * Used as an entry of tutorialSteps and calls the private overlay method.
         */
        fun runKeyboardStep(launcher: A3isTutorialLauncher) {
            launcher.showKeyboardTutorial()
        }

        /**
         * Step 0 of tutorialSteps.
         */
        fun runResultStep(launcher: A3isTutorialLauncher) {
            launcher.showResultTutorial()
        }

        /**
         * The dialog needs all three: the remote free_unlock switch, a premium user and first use
         * of free_unlock. Otherwise the first-time hook runs, then the set-home tutorial, and
         * startup continues here if that returns false.
         */
        private fun checkFreeUnlock(launcher: A3isTutorialLauncher) {
            val firstTimeUsing = launcher.configurations.isFirstTimeUsing("free_unlock")
            val freeUnlocked = launcher.remoteConfig().getBooleanForApp(launcher.that, "free_unlock", false)
            launcher.log("free unlock: $freeUnlocked, $firstTimeUsing, ${launcher.isPremium()}")
            if (freeUnlocked && launcher.isPremium() && firstTimeUsing) {
                // Startup continues before the dialog appears; dismissing it then runs
                // onTutorialNextStep.
                launcher.continueStartup()

                val dialog = (launcher.that as DialogFactory).createDialog()
                dialog.setContentView(LayoutRes.dialog_free_unlocked)
                dialog.show()
                dialog.findViewById<View>(IdRes.btn_positive).setOnClickListener {
                    dismissDialog(dialog, it)
                }

                dialog.setOnDismissListener {
                    onDialogDismissed(launcher, it)
                }
            } else {
                if (firstTimeUsing) {
                    launcher.onFirstTimeUsing()
                }

                if (!launcher.startSetHomeTutorial()) {
                    launcher.continueStartup()
                }
            }
        }
    }
}
