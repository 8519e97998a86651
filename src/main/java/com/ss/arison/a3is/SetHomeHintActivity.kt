/*
 * Hint screen started as a new task. The firstTime extra picks activity_set_home_hint2 when true
 * and activity_set_home_hint otherwise, and tapping the root view closes it.
 */
package com.ss.arison.a3is

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ss.arison.IdRes
import com.ss.arison.LayoutRes

class SetHomeHintActivity : Activity() {

    companion object Starter {

        fun start(context: Context, firstTime: Boolean) {
            context.applicationContext.startActivity(
                Intent(context, SetHomeHintActivity::class.java)
                    .putExtra("firstTime", firstTime)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as false and falls back to the activity_set_home_hint layout.
        if (intent.getBooleanExtra("firstTime", false)) {
            setContentView(LayoutRes.activity_set_home_hint2)
        } else {
            setContentView(LayoutRes.activity_set_home_hint)
        }

        findViewById<View>(IdRes.root).setOnClickListener { finish() }
    }
}
