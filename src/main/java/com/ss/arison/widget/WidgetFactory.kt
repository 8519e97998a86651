/*
 * Maps integer widget indices to new widget instances and lists index and resource pairs. create
 * and getEntries must stay in step: an index that is listed without a branch in create silently
 * yields ConsoleDisplayWidget.
 */
package com.ss.arison.widget

import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.DrawableRes
import com.ss.arison.widget2.BatmanConsoleWidget
import com.ss.arison.widget2.BatmanConsoleWidget2
import com.ss.arison.widget2.ConsoleDisplayWidget
import com.ss.arison.widget2.GlobeWidget
import com.ss.arison.widget2.IronmanConsoleWidget
import com.ss.arison.widget2.IronmanConsoleWidget2
import com.ss.arison.widget2.MatrixConsoleWidget
import com.ss.arison.widget2.MyLocationWidget
import com.ss.arison.widget2.NotificationWidget
import com.ss.arison.widget2.RollingCodeWidget
import com.ss.arison.widget2.TerminalWidget

object WidgetFactory {
    /**
     * Each call builds a new instance. Indices 1 and 6, and any other unmatched value, fall back
     * to ConsoleDisplayWidget, as 0 does. Some classes serve several indices with different
     * drawables: 3, 8, 9, 10 and 17 are MyLocationWidget with different map images, and 15 and 16
     * are BatmanConsoleWidget2 with different background and profile pairs.
     */
    fun create(index: Int): ArisWidget {
        return when (index) {
            0 -> ConsoleDisplayWidget()
            16 -> BatmanConsoleWidget2(DrawableRes.background_black_panther, DrawableRes.profile_killmonger)
            15 -> BatmanConsoleWidget2(DrawableRes.batman_suite_widget2, DrawableRes.profile_bane)
            14 -> BatmanConsoleWidget()
            10 -> MyLocationWidget(DrawableRes.world_map4)
            17 -> MyLocationWidget(DrawableRes.world_map3)
            9 -> MyLocationWidget(DrawableRes.world_map2)
            8 -> MyLocationWidget(DrawableRes.world_map1)
            3 -> MyLocationWidget(DrawableRes.world_map)
            13 -> GlobeWidget()
            5 -> IronmanConsoleWidget2()
            7 -> IronmanConsoleWidget()
            2 -> MatrixConsoleWidget()
            12 -> TerminalWidget()
            11 -> RollingCodeWidget()
            4 -> NotificationWidget()

            else -> ConsoleDisplayWidget()
        }
    }

    /**
     * Returns a fresh list of 16 entries in this fixed order, starting with 7. Every listed index
     * has its own branch in create, and 1 and 6 are not listed.
     */
    fun getEntries(): ArrayList<WidgetEntry> {
        return arrayListOf(WidgetEntry(7, DrawableRes.c_widget_ironman2),
                WidgetEntry(0, DrawableRes.c_widget_display),
                WidgetEntry(2, DrawableRes.c_widget_matrix),
                        WidgetEntry(3, DrawableRes.c_widget_map),
                WidgetEntry(4, DrawableRes.c_widget_notification),
                        WidgetEntry(5, DrawableRes.c_widget_ironman),
                WidgetEntry(16, DrawableRes.c_widget_panther),
                WidgetEntry(8, DrawableRes.world_map1),
                WidgetEntry(9, DrawableRes.world_map2),
                WidgetEntry(10, DrawableRes.world_map4),
                WidgetEntry(11, DrawableRes.c_widget_coding),
                WidgetEntry(12, DrawableRes.c_widget_terminal),
                WidgetEntry(13, DrawableRes.c_widget_globe),
                WidgetEntry(14, DrawableRes.c_widget_batman),
                WidgetEntry(15, DrawableRes.c_widget_bat2),
                WidgetEntry(17, DrawableRes.world_map3))

    }
}
