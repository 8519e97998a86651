/*
 * Binds each NotificationItem to a list row. The title and body get the console's typeface, the
 * title is white and the body uses the console text color.
 */
package com.ss.arison.plugins.imp

import android.graphics.Color
import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.arison.IdRes

class NotificationAdapter(
        private val console: Console,
        layoutResId: Int) : BaseQuickAdapter<NotificationItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: NotificationItem) {

        // The cast throws ClassCastException unless the console is an AdvanceConsole. After the
        // cast the private val is smart-cast, so the next line needs no cast.
        helper.setTypeface(IdRes.notification_title, (console as AdvanceConsole).typeface)
        helper.setTypeface(IdRes.notification_content, console.typeface)

        helper.setTextColor(IdRes.notification_title, Color.WHITE)
        helper.setTextColor(IdRes.notification_content, console.textColor)

        // This renders as "[10:15:00] system | Notification enabled", with the bracketed time
        // shown in its own font color.
        helper.setText(
                IdRes.notification_title,
                Html.fromHtml("[<font color='#c8504a'>${item.time}</font>] ${item.displayName ?: "system"} | ${item.event.title}")
        )
        helper.setText(IdRes.notification_content, item.event.content)
    }
}
