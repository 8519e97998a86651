/*
 * Builds and shows a styled dialog with a title and a content line, then returns it still on
 * screen.
 */
package com.ss.berris.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

class ProgressDialogHelper {
    companion object {
        fun createProgressDialog(context: Context, title: String, content: String): Dialog {
            val dialog = Dialog(context, com.aris.launcher.red2.R.style.MGDialog)
            dialog.setContentView(com.aris.launcher.red2.R.layout.dialog_progress)
            // The dialog is shown before its text views are filled, and nothing here dismisses it,
            // so the caller owns closing it.
            dialog.show()

            val tvTitle = dialog.findViewById<TextView>(com.aris.launcher.red2.R.id.progress_title)
            val tvContent = dialog.findViewById<TextView>(com.aris.launcher.red2.R.id.progress_content)

            tvTitle.setText(title)
            tvContent.setText(content)

            return dialog
        }
    }
}
