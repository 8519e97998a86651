package indi.shinado.piping.bridge

/** The host's first-run tutorial. */
interface ITutorialBridge {

    /**
     * The tutorial's outcome arrives only through then, as a Boolean.
     */
    fun startTutorial(then: (Boolean) -> Unit)
}
