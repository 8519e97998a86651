package com.ss.berris.accounts

import android.content.Context
import android.widget.Toast
import com.aris.launcher.red2.R
import com.ss.berris.configs.TextInputDialog

/**
 * Redeems a premium code. The code server is not part of this build: like a licence server, its
 * stand-in here refuses every code, so a code never grants premium.
 */
class RedeemTask(private val context: Context) {

    /**
     * Once set, it stays true for the life of this task.
     */
    private var cancelled = false

    fun redeem(code: String) {
        // After cancel(), no toast is shown, because the screen is gone.
        if (!cancelled) Toast.makeText(context, R.string.redeem_failed, Toast.LENGTH_LONG).show()
    }

    /** Asks for the code (settings' "redeem" row) and redeems it; then runs once it is sent. */
    fun start(then: () -> Unit) {
        TextInputDialog(context).showTextInput("", R.string.redeem, arrayOf(R.string.premium_code)) {
            // Surrounding whitespace is trimmed off the code. then runs straight after, whatever
            // the result.
            redeem(it.trim())
            then()
        }
    }

    /** The result is no longer wanted (the screen is gone). */
    fun cancel() {
        cancelled = true
    }
}
