package com.ss.arison.widget

import android.graphics.Typeface
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.plugins.PluginHost

abstract class PluginWidget : ArisWidget() {
    /**
     * Empty unless a subclass overrides it.
     */
    open val description: String
        get() {
            return ""
        }

    /**
     * Null until assigned; nothing here sets it.
     */
    var plugin: PluginHost? = null

    // Does nothing by default; subclasses may apply the typeface.
    open fun setTypeface(typeface: Typeface) {
    }
}
