/*
 * Campaign is a serializable record of one promotional message defined in remote-config JSON.
 * loadCampaigns reads up to two remote strings: one keyed by remoteKey plus the lowercased
 * language, and one keyed by remoteKey plus "pro" or the app variant. When the variant string is
 * blank, the bare remoteKey string is used instead. Language-specific campaigns come first in the
 * returned list and variant ones follow, with no de-duplication. parseCampaigns turns each JSON
 * array into Campaign objects, skips entries that link back to this app, and supplies defaults for
 * the optional fields.
 */
package com.ss.berris.market

import android.content.Context
import com.ss.berris.impl.AdClassNames
import com.ss.common.Logger
import analytics.RemoteConfig
import pro.checker.ProChecker
import java.io.Serializable
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

class Campaign(
    var id: String = "",
    var title: String = "",
    var content: String = "",
    var banner: String = "",
    var cta: String = "",
    var url: String = "",
    var interval: Int = 0,
    var maxTries: Int = 0,
    var priority: Int = 0,
    var persistent: Boolean = false,
    var preview: String = ""
) : Serializable {
    companion object {
        fun loadCampaigns(context: Context, remoteKey: String): List<Campaign> {
            val country = AdClassNames.getLanguage().toLowerCase()
            val countryKey = "${remoteKey}_$country"

            Logger.d("Campaign", "country key -> $countryKey")

            val list = ArrayList<Campaign>()
            val countryJson = RemoteConfig().getString(countryKey)
            if (countryJson.isNotBlank()) {
                list.addAll(parseCampaigns(context, countryJson))
            }
            // ProChecker decides between the "pro" suffix and the variant name. If neither variant
            // key nor bare key yields JSON, only the language campaigns are returned.
            val infix = if (ProChecker.isPro()) "pro" else AdClassNames.getVariant(context)
            val proKey = "${remoteKey}_$infix"
            var variantJson = RemoteConfig().getString(proKey)

            if (variantJson.isBlank()) {
                variantJson = RemoteConfig().getString(remoteKey)
            }

            if (variantJson.isBlank().not()) {
                list.addAll(parseCampaigns(context, variantJson))
            }

            return list
        }

        /**
         * The fields id, title, content, banner, cta, interval and maxTries are required. A
         * missing field or malformed JSON throws, and the catch then discards the whole array,
         * including entries that were already parsed.
         */
        private fun parseCampaigns(context: Context, json: String): List<Campaign> {
            try {
                val list = ArrayList<Campaign>()
                val array = JSONArray(json)
                val len = array.length()
                for (i in 0 until len) {
                    val obj = array.getJSONObject(i)
                    val url: String = if (obj.has("url")) obj.getString("url") else ""

                    // Any url containing this app's package name is skipped, while a missing url
                    // becomes "" and is kept.
                    if (url.contains(context.packageName)){
                        //not link to own
                        continue
                    }

                    val id = obj.getString("id")
                    val title = obj.getString("title")
                    val content = obj.getString("content")
                    val banner = obj.getString("banner")
                    val cta = obj.getString("cta")
                    val interval = obj.getInt("interval")
                    val maxTries = obj.getInt("maxTries")
                    val priority: Int = if (obj.has("priority")) {
                        obj.getInt("priority")
                    } else {
                        0
                    }
                    val persistent: Boolean = if (obj.has("persistent")) {
                        obj.getBoolean("persistent")
                    } else {
                        false
                    }

                    val preview: String = if (obj.has("preview")) {
                        obj.getString("preview")
                    } else {
                        ""
                    }

                    val campaign = Campaign(id, title, content, banner, cta, url, interval, maxTries, priority, persistent, preview)
                    list.add(campaign)
                }

                return list
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList<Campaign>()
            }
        }

        /**
         * Returns the top priority value, 10, which ranks above the high priority value, 1.
         */
        fun getPriorityTop(): Int {
            return Campaign.PRIORITY_TOP
        }

        fun getPriorityHigh(): Int {
            return Campaign.PRIORITY_HIGH
        }

        private val PRIORITY_LOW = -1
        private val PRIORITY_NONE = 0
        private val PRIORITY_HIGH = 1
        private val PRIORITY_TOP = 10
    }


}
