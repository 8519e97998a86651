package anim.listener

import android.animation.Animator

/** An animator listener that does nothing; subclasses override the events they need. */
open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    /**
     * A cancelled animation also reaches onAnimationEnd, after onAnimationCancel.
     */
    override fun onAnimationEnd(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
