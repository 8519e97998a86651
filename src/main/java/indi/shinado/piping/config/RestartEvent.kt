package indi.shinado.piping.config

/** Restarts Home; action says what to do after the restart (apply a theme, resume the tutorial). */
class RestartEvent(val action: Int = 0, val preview: String? = null, val method: String? = null) {

    /**
     * Values for action; the default 0 asks for nothing after the restart.
     */
    companion object {
        const val ACTION_APPLY_THEME = 1
        const val TUTORIAL = 2
    }
}
