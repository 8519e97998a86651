/*
 * An action pipe shown as "status bar" that pulls down the notification panel. It calls
 * expandNotificationsPanel by reflection on the "statusbar" system service, and any failure is
 * printed and swallowed.
 */
package com.ss.arison.multiple

import android.annotation.SuppressLint
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableRes

class DropdownNotificationBarPipe(evtId : Int) : SimpleActionPipe(evtId) {

    override fun getDisplayName(): String {
        return "status bar"
    }

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        try {
            @SuppressLint("WrongConstant")
            val service = context.getSystemService("statusbar")
            // The class is looked up by name, so a missing class or method lands in the catch.
            val statusbarManager = Class.forName("android.app.StatusBarManager")
            val method = statusbarManager.getMethod("expandNotificationsPanel")
            method.invoke(service)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe?): Int {
        return DrawableRes.ic_drop_status_bar
    }

}
