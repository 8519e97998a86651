package indi.shinado.piping.bridge

/** A launcher that guides the user to make it the default home. */
interface ITutorial {

    /**
     * Nothing is returned, and the outcome reaches the caller only through then.
     */
    fun goSetDefaultHomeApp(key: String, then: (Boolean) -> Unit)
}
