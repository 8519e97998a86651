/*
 * Wraps a single MatrixEffect view. createView returns that same instance every time. onStart and
 * onResume start the effect, onPause and onDestroy stop it, and setThemeColor passes the colour on
 * to it.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.PluginController

class MatrixPlugin(context: Context, console: Console, root: ViewGroup?) :
    PluginController(context, console, root) {
    private val matrixView: MatrixEffect

    init {
        // The effect is created in init with a null attribute set, before createView runs. This
        // lets setThemeColor and the lifecycle methods reach it at any time.
        matrixView = MatrixEffect(context, null)
    }

    override fun createView(stageGroup: ViewGroup): View {
        return matrixView
    }

    override fun onDestroy() {
        super.onDestroy()
        matrixView.stop()
    }

    override fun onPause() {
        super.onPause()
        matrixView.stop()
    }

    override fun onResume() {
        super.onResume()
        matrixView.start()
    }

    override fun onStart() {
        super.onStart()
        matrixView.start()
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        matrixView.setColor(color)
    }

    override fun getStepTag(): String {
        return "matrix"
    }
}
