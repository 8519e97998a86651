package com.ss.berris.tutorial

import android.content.Context
import com.ss.berris.analytics.Analytics

object TtrlLogger{

    /**
     * Shared prefix for tutorial analytics tags; ResultWindow logs under "TTRL2_RS".
     */
    val tag = "TTRL2"

    /** The callers reach the logger as TtrlLogger.instance. */
    val instance: TtrlLogger get() = this

    fun logMessage(context: Context, msg: String){
        Analytics.log(context, tag, msg)

    }
}
