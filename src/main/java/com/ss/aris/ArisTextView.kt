/*
 * Text view whose constructor loads ubuntu.ttf from the app assets and sets it as the typeface.
 */
package com.ss.aris

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ArisTextView(context: Context, attributeSet: AttributeSet) : AppCompatTextView(context, attributeSet) {
    init {
        typeface = Typeface.createFromAsset(context.assets, "ubuntu.ttf")
    }
}
