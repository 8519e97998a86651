/*
 * Reads theme data on the device: the source APK path of an installed package and the parsed
 * theme.json asset.
 */
package com.ss.berris.themes

import android.content.Context
import com.ss.berris.utils.AssetReader
import org.json.JSONObject

class ThemeFiles {
    companion object {

        fun getPublicSourceDir(pkg: String, context: Context): String {
            // getApplicationInfo throws when pkg is not installed, and the exception is not caught
            // here.
            return context.packageManager.getApplicationInfo(pkg, 0).publicSourceDir
        }

        fun readThemeJson(context: Context): JSONObject? {
            val s = AssetReader.readAsset(context, "theme.json")
            // A missing or empty asset returns null, and malformed JSON prints its stack trace and
            // also returns null.
            return if (s?.isNotEmpty() == true) {
                try {
                    JSONObject(s)
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                    null
                }
            } else null
        }

    }
}
