package indi.shinado.piping.bridge

/** The host's debug log and analytics events. */
interface IAnalysisBridge {

    /**
     * Both parameters are nullable, so implementations must accept null.
     */
    fun log(message: String?)

    fun report(event: String?)
}
