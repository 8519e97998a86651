/*
 * Shows a styled dialog that edits a single string. It fills in a title, a list of hint lines from
 * string resources, and an EditText preloaded with the current value. Tapping the done button
 * hands the edited text to the then callback and closes the dialog. Closing it any other way, such
 * as touching outside, never calls then.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.aris.launcher.red2.R

class TextInputDialog(private val context : Context) {

    /**
     * A shortcut for free multi-line text input.
     */
    fun showTextInput(data : String, @StringRes title: Int, @StringRes hints : Array<Int>, then : (String) -> Unit)
    {
        show(data, title, hints, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE, then)
    }

    /**
     * inputType is copied directly to the EditText, so callers can ask for numeric or other
     * keyboards.
     */
    fun show(data : String, @StringRes title: Int, @StringRes hints : Array<Int>, inputType : Int, then : (String) -> Unit)
    {
        Dialog(context, R.style.MGDialog).also { d->

            d.setContentView(R.layout.dialog_config_text_input)
            d.setCanceledOnTouchOutside(true)
            d.show()

            val hintLayout = d.findViewById<LinearLayout>(R.id.config_input_hints_layout)

            d.findViewById<TextView>(R.id.config_input_title).setText(title)

            // Each hint is inflated without being attached and then added, one TextView per
            // resource in array order. An empty array adds no hint lines.
            for (it in hints) {
                val text =
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_config_hint, hintLayout, false) as TextView
                text.setText(it)
                hintLayout.addView(text)
            }

            d.findViewById<EditText>(R.id.config_input_input).also { et ->
                et.inputType = inputType
                et.setText(data)
                // then runs before dismiss, so the callback still sees the dialog open.
                d.findViewById<View>(R.id.config_input_btn_done).setOnClickListener {
                    then(et.text.toString())
                    d.dismiss()
                }
            }


        }
    }
}
