/*
 * Catalogs the selectable plugins by numeric id and turns a slot's stored choice into a live
 * PluginController. getPluginList builds a fresh list of PluginInfo entries on each call, ordered
 * by hand rather than by id. findPluginInfo searches that list. createPlugin resolves an id, or
 * the slot's default when the id is -1, then instantiates the matching plugin class and stamps the
 * slot, the config and the raw selection on it. Id 32 has no list entry and is served only by a
 * hardcoded branch in findPluginInfo, while getDefaultPlugins is a separate, shorter list of ids.
 */
package com.ss.arison.plugins

import android.content.Context
import android.view.ViewGroup

import com.ss.aris.open.console.Console
import com.ss.arison.DrawableRes
import com.ss.arison.IntegerRes
import com.ss.arison.plugins.imp.AgentCardPlugin
import com.ss.arison.plugins.imp.BatmanPlugin
import com.ss.arison.plugins.imp.BatteryCirclePlugin
import com.ss.arison.plugins.imp.BatteryDatePlugin
import com.ss.arison.plugins.imp.BatteryMemoryPlugin
import com.ss.arison.plugins.imp.BatteryStoragePlugin
import com.ss.arison.plugins.imp.BethPlugin
import com.ss.arison.plugins.imp.CamoPlugin
import com.ss.arison.plugins.imp.ClockPlugin
import com.ss.arison.plugins.imp.ClockStatusPlugin
import com.ss.arison.plugins.imp.CodingPlugin
import com.ss.arison.plugins.imp.CyberPlugin
import com.ss.arison.plugins.imp.DateChartPlugin
import com.ss.arison.plugins.imp.FolderPlugin
import com.ss.arison.plugins.imp.GlobePlugin
import com.ss.arison.plugins.imp.HackerPlugin
import com.ss.arison.plugins.imp.HorizontalBarsPlugin
import com.ss.arison.plugins.imp.HudPlugin
import com.ss.arison.plugins.imp.ImagePlugin
import com.ss.arison.plugins.imp.IronmanStatusPlugin
import com.ss.arison.plugins.imp.LoadingPlugin
import com.ss.arison.plugins.imp.MatrixPlugin
import com.ss.arison.plugins.imp.NavigationPlugin
import com.ss.arison.plugins.imp.NotificationPlugin
import com.ss.arison.plugins.imp.OverviewStatusPlugin
import com.ss.arison.plugins.imp.PantherPlugin
import com.ss.arison.plugins.imp.ProgressStatusPlugin
import com.ss.arison.plugins.imp.RadarPlugin
import com.ss.arison.plugins.imp.RingStatusPlugin
import com.ss.arison.plugins.imp.RollingCodePlugin
import com.ss.arison.plugins.imp.SpinTrackPlugin
import com.ss.arison.plugins.imp.SystemInfoPlugin
import com.ss.arison.plugins.imp.SystemMemoryPlugin
import com.ss.arison.plugins.imp.TechPlugin
import com.ss.arison.plugins.imp.TimeBatteryMemoryPlugin
import com.ss.arison.plugins.imp.terminal2.TerminalPlugin

/**
 * Holds no state; every call rebuilds its result from the literals here, so each call returns a
 * new list or a new object.
 */
object PluginRegistry {

    /** The same list, as the pickers read it. */
    val pluginList: List<PluginInfo>
        @JvmName("pluginList") get() = getPluginList()

    /**
     * Allocates 40 entries covering ids 1 to 41 except 32, each id once; the order is not by id,
     * and the first entry (id 20) doubles as the fallback in findPluginInfo. Every entry here
     * passes false as its third argument.
     */
    fun getPluginList() = listOf(

        PluginInfo(
            id = 20,
            iconRes = DrawableRes.plugin_linear0,
            false,
        ),
        PluginInfo(
            id = 21,
            iconRes = DrawableRes.plugin_linear1,
            false,
        ),
        PluginInfo(
            id = 25,
            iconRes = DrawableRes.plugin_ironman,
            false,
        ),
        PluginInfo(
            id = 10,
            iconRes = DrawableRes.plugin_radar,
            false,
        ),
        PluginInfo(
            id = 5,
            iconRes = DrawableRes.plugin_matrix,
            false,
        ),

        PluginInfo(
            id = 9,
            iconRes = DrawableRes.plugin_hacker,
            false,
        ),
        PluginInfo(
            id = 11,
            iconRes = DrawableRes.plugin_beth,
            false,
        ),
        PluginInfo(
            id = 12,
            iconRes = DrawableRes.plugin_cyber,
            false,
        ),
        PluginInfo(
            id = 22,
            iconRes = DrawableRes.plugin_h2ck,
            false,
        ),
        PluginInfo(
            id = 13,
            iconRes = DrawableRes.plugin_seth,
            false,
        ),
        PluginInfo(
            id = 14,
            iconRes = DrawableRes.plugin_blue,
            false,
        ),
        PluginInfo(
            id = 38,
            iconRes = DrawableRes.plugin_p38,
            false,
        ),
        PluginInfo(
            id = 39,
            iconRes = DrawableRes.plugin_p39,
            false,
        ),
        PluginInfo(
            id = 7,
            iconRes = DrawableRes.plugin_code,
            false,
        ),
        PluginInfo(
            id = 8,
            iconRes = DrawableRes.plugin_terminal,
            false,
        ),
        PluginInfo(
            id = 15,
            iconRes = DrawableRes.plugin_h2d,
            false,
        ),
        PluginInfo(
            id = 16,
            iconRes = DrawableRes.plugin_h2d0,
            false,
        ),
        PluginInfo(
            id = 6,
            iconRes = DrawableRes.plugin_memory,
            false,
        ),
        PluginInfo(
            id = 17,
            iconRes = DrawableRes.plugin_h2d1,
            false,
        ),
        PluginInfo(
            id = 18,
            iconRes = DrawableRes.plugin_h3d,
            false,
        ),
        PluginInfo(
            id = 19,
            iconRes = DrawableRes.plugin_hud,
            false,
        ),
        PluginInfo(
            id = 23,
            iconRes = DrawableRes.plugin_tech,
            false,
        ),
        PluginInfo(
            id = 3,
            iconRes = DrawableRes.plugin_folder,
            false,
        ),
        PluginInfo(
            id = 4,
            iconRes = DrawableRes.plugin_map,
            false,
        ),
        PluginInfo(
            id = 26,
            iconRes = DrawableRes.plugin_agent,
            false,
        ),
        PluginInfo(
            id = 1,
            iconRes = DrawableRes.plugin_my_location,
            false,
        ),
        PluginInfo(
            id = 2,
            iconRes = DrawableRes.plugin_globe,
            false,
        ),
        PluginInfo(
            id = 24,
            iconRes = DrawableRes.plugin_irm2,
            false,
        ),
        PluginInfo(
            id = 27,
            iconRes = DrawableRes.plugin_bat,
            false,
        ),
        PluginInfo(
            id = 28,
            iconRes = DrawableRes.plugin_bat_plane,
            false,
        ),
        PluginInfo(
            id = 29,
            iconRes = DrawableRes.plugin_bat_suit,
            false,
        ),
        PluginInfo(
            id = 30,
            iconRes = DrawableRes.plugin_wakanda,
            false,
        ),
        PluginInfo(
            id = 31,
            iconRes = DrawableRes.plugin_bp,
            false,
        ),
        PluginInfo(
            id = 33,
            iconRes = DrawableRes.plugin_scan_body,
            false,
        ),
        PluginInfo(
            id = 34,
            iconRes = DrawableRes.plugin_encrypt,
            false,
        ),
        PluginInfo(
            id = 35,
            iconRes = DrawableRes.plugin_edex,
            false,
        ),
        PluginInfo(
            id = 36,
            iconRes = DrawableRes.plugin_world_map,
            false,
        ),
        PluginInfo(
            id = 37,
            iconRes = DrawableRes.plugin_camo,
            false,
        ),
        PluginInfo(
            id = 40,
            iconRes = DrawableRes.plugin_p40,
            false,
        ),
        PluginInfo(
            id = 41,
            iconRes = DrawableRes.plugin_p41,
            false,
        ),

    )

    /**
     * Fifteen ids, each of which has an entry in getPluginList; this list is independent of the
     * per-slot defaults that createPlugin reads from integer resources.
     */
    fun getDefaultPlugins() = listOf(
        25,
        10,
        9,
        38,
        39,
        7,
        2,
        29,
        30,
        31,
        35,
        36,
        37,
        40,
        41,
    )

    /**
     * Returns the plugin's icon drawable resource from findPluginInfo, not a slot number, so an
     * unknown id yields id 20's icon and id 32 yields plugin_bp.
     */
    fun getPluginSlot(id: Int): Int {
        return findPluginInfo(id).iconRes
    }

    fun findPluginInfo(id: Int): PluginInfo {

        // Id 32 has no list entry, so it gets a synthetic info that shares id 31's plugin_bp icon
        // and is the only info built with true as its third argument.
        if (id == 32) {
            return PluginInfo(32, DrawableRes.plugin_bp, true)
        }

        // First match wins. On a miss the list is built a second time and its first entry is
        // returned. For example, id 42 builds a TerminalPlugin that carries id 20's info.
        return getPluginList().find {
            it.id == id
        } ?: getPluginList().first()
    }

    /**
     * Never returns null, because any id without a case, whether passed in or read from resources,
     * falls through to TerminalPlugin. Each call constructs a new plugin from context, console and
     * group.
     */
    fun createPlugin(
        slot: Int,
        id: Int,
        context: Context,
        console: Console,
        group: ViewGroup
    ): PluginController {
        // -1 means nothing was chosen for the slot, so the slot's default applies
        val finalId = if (id == -1) {
            // Slots 1 to 4 each have their own default resource; any other slot, including 0 or a
            // negative one, borrows slot 1's default.
            val idRes = when (slot) {
                1 -> IntegerRes.slot1_default_id
                2 -> IntegerRes.slot2_default_id
                3 -> IntegerRes.slot3_default_id
                4 -> IntegerRes.slot4_default_id
                else -> IntegerRes.slot1_default_id
            }
            // The default id is read from resources at call time and is not checked against the
            // list, so an id with no case still ends up as a TerminalPlugin.
            context.resources.getInteger(idRes)
        } else id

        // Most ids map to one class each, but some classes are shared. Ids 2 and 4 both build
        // GlobePlugin, ids 1 and 30 both build NavigationPlugin, and ids 24, 27, 28 and 33 build
        // ImagePlugin with different drawables. For example, id 33 shows plugin_scan_body, the
        // same drawable its list entry uses as an icon.
        val result = when (finalId) {
            1 -> NavigationPlugin(context, console, group)
            2 -> GlobePlugin(context, console, group)
            3 -> FolderPlugin(context, console, group)
            4 -> GlobePlugin(context, console, group)
            5 -> MatrixPlugin(context, console, group)
            6 -> SystemMemoryPlugin(context, console, group)
            7 -> CodingPlugin(context, console, group)
            8 -> TerminalPlugin(context, console, group)
            9 -> HackerPlugin(context, console, group)
            10 -> RadarPlugin(context, console, group)
            11 -> BethPlugin(context, console, group)
            12 -> CyberPlugin(context, console, group)
            13 -> TimeBatteryMemoryPlugin(context, console, group)
            14 -> BatteryDatePlugin(context, console, group)
            15 -> ClockStatusPlugin(context, console, group)
            16 -> ProgressStatusPlugin(context, console, group)
            17 -> RingStatusPlugin(context, console, group)
            18 -> ClockPlugin(context, console, group)
            19 -> HudPlugin(context, console, group)
            20 -> DateChartPlugin(context, console, group)
            21 -> BatteryMemoryPlugin(context, console, group)
            22 -> OverviewStatusPlugin(context, console, group)
            23 -> TechPlugin(context, console, group)
            24 -> ImagePlugin(context, console, group, DrawableRes.ironman)
            25 -> IronmanStatusPlugin(context, console, group)
            26 -> AgentCardPlugin(context, console, group)
            27 -> ImagePlugin(context, console, group, DrawableRes.image_batmobi)
            28 -> ImagePlugin(context, console, group, DrawableRes.image_bat_plane)
            29 -> BatmanPlugin(context, console, group)
            30 -> NavigationPlugin(context, console, group)
            31 -> PantherPlugin(context, console, group)
            // Id 32 has a case here even though getPluginList has no entry for it;
            // findPluginInfo's special branch supplies its config.
            32 -> NotificationPlugin(context, console, group)
            33 -> ImagePlugin(context, console, group, DrawableRes.plugin_scan_body)
            34 -> RollingCodePlugin(context, console, group)
            35 -> SystemInfoPlugin(context, console, group)
            36 -> BatteryStoragePlugin(context, console, group)
            37 -> CamoPlugin(context, console, group)
            38 -> BatteryCirclePlugin(context, console, group)
            39 -> HorizontalBarsPlugin(context, console, group)
            40 -> SpinTrackPlugin(context, console, group)
            41 -> LoadingPlugin(context, console, group)

            else -> TerminalPlugin(context, console, group)
        }

        // These assignments run after construction, so any code inside a plugin constructor runs
        // before slot, config and selectedPlugin are set.
        result.slot = slot
        // Looks up finalId, so a slot left at -1 receives the info of the default plugin it
        // actually shows, not the info of -1.
        result.config = findPluginInfo(finalId)
        // Stores the raw id rather than finalId, so -1 survives here and records that the slot
        // default was used.
        result.selectedPlugin = id
        return result
    }

}
