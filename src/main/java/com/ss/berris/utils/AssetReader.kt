package com.ss.berris.utils

import android.content.Context

object AssetReader {

    /** The text of an asset file, or null when there is none. */
    fun readAsset(context: Context, name: String): String? = try {
        context.assets.open(name).bufferedReader().use { it.readText() }
    } catch (e: java.io.IOException) {
        // Only an IOException, such as a missing asset, gives null; other errors propagate.
        null
    }
}
