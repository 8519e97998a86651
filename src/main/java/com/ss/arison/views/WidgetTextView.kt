/*
 * A text view that always draws with a font loaded from the app's assets when it is built.
 */
package com.ss.arison.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class WidgetTextView : AppCompatTextView {

    /**
     * Only this two-argument constructor exists, so the view must be built with an AttributeSet,
     * as layout inflation does; each instance loads its own Typeface.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val s = "future3.ttf"
        typeface = Typeface.createFromAsset(context.assets, s)
    }

}
