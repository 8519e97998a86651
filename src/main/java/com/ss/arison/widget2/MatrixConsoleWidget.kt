/*
 * Shows a matrix-effect console: getView inflates and caches the layout once, setTextColor
 * recolors its MatrixEffect and enter starts that effect before calling the callback.
 */
package com.ss.arison.widget2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.imp.MatrixEffect

class MatrixConsoleWidget : ArisWidget() {

    private var rootView: View? = null

    /**
     * Null-safe, so a call before getView or on a layout without the matrix view does nothing.
     */
    override fun setTextColor(color: Int) {
        rootView?.findViewById<MatrixEffect>(IdRes.matrix)?.setColor(color)
    }

    /**
     * then runs right after start, even when no view exists yet.
     */
    override fun enter(then: () -> Unit, animate: Boolean) {
        rootView?.findViewById<MatrixEffect>(IdRes.matrix)?.start()
        then()
    }

    override fun getView(group: ViewGroup): View {
        if (rootView == null) {
            rootView =
                    LayoutInflater.from(context).inflate(LayoutRes.widget_console_matrix, group, false)
        }
        return rootView!!
    }
}
