/*
 * Hint screen that can be started from any context as a new task; a tap anywhere on its root view
 * closes it.
 */
package com.ss.arison.a3is

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ss.arison.IdRes
import com.ss.arison.LayoutRes

class EnableNotificationHintActivity : Activity() {

    companion object Starter {

        fun start(context: Context) {
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK.
            context.applicationContext.startActivity(
                Intent(context, EnableNotificationHintActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_enable_notification_hint)

        findViewById<View>(IdRes.root).setOnClickListener { finish() }
    }
}
