/*
 * A text view that always draws with a font loaded from the app's assets when it is built.
 */
package com.ss.arison.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class BebTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : AppCompatTextView(context, attributeSet) {

    init {
        // Typeface.createFromAsset throws if this asset file is missing, so the font must ship in
        // the assets folder.
        val s = "beb.ttf"
        typeface = Typeface.createFromAsset(context.assets, s)
    }
}
