package indi.shinado.piping.bridge

import android.view.View

/**
 * What the host (Home) does for the launcher and its pipes: settings, themes, store, rating,
 * unlocking.
 */
interface IConfigBridge {

    /**
     * These are the outcomes passed to the then callbacks of watchAdToUnlock, showFreeMethodDialog
     * and applyForFree.
     */
    enum class Status {
        NONE, LOADING, LOADED, APPLIED, WATCHED, REWARDED, PURCHASED, FAILED, AD_DISABLED,
        AD_NOT_DISPLAYED, CAMPAIGN_DISPLAYED, GO_EARN_POINTS
    }

    /**
     * These values double as menu row positions, so reordering the rows means renumbering them.
     */
    companion object {
        // the rows of the quick config menu (HomeConfigDialog) in their order, then the others
        const val WALLPAPER = 0
        const val CONSOLE = 1
        const val TEXT = 2
        const val RESULT = 3
        const val KEYBOARD = 4
        const val COLOR = 5
        const val SETTINGS = 6
        const val WIDGET = 7
        const val POPUP_WINDOW = 8
    }

    fun config()

    fun config(flag: Int)

    fun selectConsole()

    fun rateUs(forPremium: Boolean, then: (ok: Boolean) -> Unit)

    fun selectKeyboardStyle()

    fun store()

    fun selectColorTemplate(from: String)

    fun watchAdToUnlock(from: String, preview: String, isTheme: Boolean, then: (s: Status) -> Unit)

    fun redeem(code: String)

    /**
     * then reports whether any theme was found for recyclerView.
     */
    fun displayThemes(from: String, recyclerView: View, then: (found: Boolean) -> Unit)

    fun displayThemes(from: String)

    fun selectPlugins(row: Int, col: Int, select: (value: Int, tuple: Boolean) -> Unit)

    fun showFreeMethodDialog(name: String, then: (s: Status) -> Unit)

    fun isPremium(): Boolean

    fun showDirectAdDialog(from: String)

    fun applyForFree(from: String, preview: String, then: (s: Status) -> Unit)
}
