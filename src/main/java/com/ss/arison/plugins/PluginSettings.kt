/*
 * Wraps a private SharedPreferences file that holds plugin properties as strings and slot choices
 * as ints under keys slot1, slot2 and so on. An unset slot reads as -1, which is the value that
 * triggers createPlugin's default-slot branch.
 */
package com.ss.arison.plugins

import android.content.Context

import org.json.JSONObject

class PluginSettings(context: Context) {

    /**
     * Stored values are tied to this exact file name, so changing its spelling would start from an
     * empty file.
     */
    private val prefs = context.getSharedPreferences("plugin_settigns", Context.MODE_PRIVATE)

    fun getString(key: String) = prefs.getString(key, "") ?: ""

    fun getSlot(slot: Int) = prefs.getInt("slot$slot", -1)

    fun getPropertiesJson(): JSONObject {
        val json = JSONObject()
        prefs.all.keys.forEach {
            if (!it.startsWith("slot")) {
                json.put(it, prefs.all[it])
            }
        }
        return json
    }

    fun setString(key: String, value: String) {
        prefs.edit()
            .putString(key, value)
            .apply()
    }

    fun setSlot(slot: Int, value: Int) {
        prefs.edit()
            .putInt("slot$slot", value)
            .apply()
    }
}
