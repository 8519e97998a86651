/*
 * A text view that always draws with a bold font loaded from the app's assets when it is built.
 */
package com.ss.arison.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class BoldTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : AppCompatTextView(context, attributeSet) {

    init{
        // A new Typeface is created from this asset for every instance, and construction throws if
        // the file is absent.
        val s = "din-bold.ttf"
        typeface = Typeface.createFromAsset(context.assets, s)
    }
}
