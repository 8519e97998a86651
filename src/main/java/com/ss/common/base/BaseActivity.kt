package com.ss.common.base

import androidx.appcompat.app.AppCompatActivity
import com.ss.common.Logger

/** The base of the app's own screens: an AppCompat activity with a debug log under its class name. */
open class BaseActivity : AppCompatActivity() {

    open fun log(message: String?) {
        Logger.d(javaClass.simpleName, message)
    }
}
