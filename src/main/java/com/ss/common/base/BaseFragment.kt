/*
 * Base fragment that records once its view is destroyed, returns a non-null context, logs under
 * the subclass name and leaves back presses unhandled unless overridden.
 */
package com.ss.common.base

import android.content.Context
import androidx.fragment.app.Fragment
import com.ss.common.Logger

abstract class BaseFragment : Fragment() {

    private var viewDestroyed: Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        viewDestroyed = true
    }

    override fun getContext(): Context {
        // Only valid while attached; a detached fragment has no context to return.
        return super.getContext()!!
    }

    protected fun isViewDestroyed(): Boolean = viewDestroyed

    open fun handleBackPress(): Boolean = false

    protected fun logDebug(msg: String) {
        Logger.d(javaClass.simpleName, msg)
    }

}
