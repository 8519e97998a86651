/*
 * Adds a start-up phase to a dock launcher, either an entry animation or a loading indicator.
 * `doCreate` picks one path based on `isShouldAnimate`. When animating, `proceedGoodToGo` runs
 * from the animation's completion callback and `goodToGo` does nothing. Without animation, a
 * `LoadingHelper` is shown, and `goodToGo` hides it before proceeding.
 */
package com.ss.arison.multiple

import android.graphics.Color
import com.ss.arison.IdRes
import com.ss.arison.a3is.BaseDockLauncher
import com.ss.arison.views.LoadingHelper

abstract class BaseAnimatedLauncher : BaseDockLauncher() {

    /**
     * Created only on the non-animated path; it stays null when animating, hence the safe calls.
     */
    private var loadingAnimator: LoadingHelper? = null

    open fun getAnimateColor(): Int {
        return Color.parseColor("#b2de03")
    }

    protected override fun doCreate(): Boolean {
        val create = super.doCreate()
        debugLog("ANIMM widget null")
        // The base `doCreate` result is returned unchanged whichever path is taken.
        if(isShouldAnimate()) {
            debugLog("ANIMM start animate")
            startAnimation {
                debugLog("ANIMM super good to go")
                proceedGoodToGo()
            }
        } else {
            debugLog("ANIMM start w/o animate")
            initWithoutAnimation()
            loadingAnimator = LoadingHelper(findViewById(IdRes.loading_view), getAnimateColor())
            loadingAnimator?.show()
        }
        return create
    }

    override fun goodToGo() {
        debugLog("good to go: ${isShouldAnimate()}")
        // In animated mode this call is skipped, since the animation callback already triggers
        // `proceedGoodToGo`.
        if(!isShouldAnimate()) {
            loadingAnimator?.hide()
            debugLog("super goodToGo1")
            proceedGoodToGo()
        } else {
            //wait for animation
        }
    }

    abstract fun initWithoutAnimation()

    /**
     * Implementations must invoke `callback` when the animation finishes, or `proceedGoodToGo`
     * never runs on the animated path.
     */
    abstract fun startAnimation(callback: () -> Unit)

}
