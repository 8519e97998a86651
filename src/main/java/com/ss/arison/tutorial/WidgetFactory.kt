/*
 * Maps a numeric widget id to a new bottom widget instance: ids 0 through 6 each give a different
 * widget type, and any other id, such as the -1 stored when disabled, returns null so no widget is
 * attached.
 */
package com.ss.arison.tutorial

import com.ss.arison.widget.BatteryWidget
import com.ss.arison.widget.CamoWidget
import com.ss.arison.widget.ChartWidget
import com.ss.arison.widget.ConsoleWidget
import com.ss.arison.widget.EdexWidget
import com.ss.arison.widget.FileSystemWidget
import com.ss.arison.widget.HudWidget
import com.ss.arison.widget.PluginWidget

object WidgetFactory {
    fun create(widgetId: Int): PluginWidget? {
        return when (widgetId) {
            0 -> FileSystemWidget()
            1 -> HudWidget()
            2 -> ChartWidget()
            3 -> CamoWidget()
            4 -> EdexWidget()
            5 -> ConsoleWidget()
            6 -> BatteryWidget()
            else -> null
        }
    }
}
