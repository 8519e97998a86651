/*
 * Lets the user manage a list of instant-run entries, starting from three search-site entries and
 * adding websites typed into a dialog. onAddClicked opens an input dialog whose done button hands
 * the text to addWebsite. addWebsite checks the URL, wraps it as a pipe URL with id 4, saves the
 * entity and appends it to selectedAdapter. When the view is destroyed, each adapter item records
 * its list position, an InstantRunChangeEvent is posted on the default EventBus, and the view
 * cache is emptied. The companion starts this page inside TerminalActivity and builds the pipe
 * URLs.
 */
package com.ss.berris.configs.instant

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.ss.berris.settings.BrowserLauncher
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import indi.shinado.piping.pipes.impl.action.text.InstantRunChangeEvent
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory
import org.greenrobot.eventbus.EventBus
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class InstantRunConfigPage : InstantRunFragment() {

    /**
     * The editable list starts from the default website entries, copied into a new mutable list.
     */
    override fun loadInstantRuns(): MutableList<InstantEntity> = createDefaultEntries(context).toMutableList()
    override fun loadDefaultRuns(): List<InstantEntity> = InstantRunFactory.getInstantRun()

    override fun onDestroyView() {
        super.onDestroyView()

        // Every adapter item must be an InstantEntityItem or the cast throws; each one gets its
        // current position, so the first item gets 0 and the second gets 1.
        selectedAdapter!!.data.forEachIndexed { index: Int, itemDelegate ->
            val item = itemDelegate as InstantEntityItem
            item.updateIndex(index)
        }

        // The event is posted only after every item's index has been updated.
        EventBus.getDefault().post(InstantRunChangeEvent())

        clearViews()
    }

    private fun addWebsite(s: String) {
        // Invalid input shows a short toast and adds nothing.
        if (BrowserLauncher.isValidUrl(s)) {
            try {
                val siteName = BrowserLauncher.getSiteName(s)
                // The pipe URL uses id 4, the same id as the default entries, and the string
                // resource is the same description they use.
                val instantEntity = InstantEntity(buildPipeUrl(4, s), siteName, context.getString(com.aris.launcher.red2.R.string.website))
                instantEntity.save()
                selectedAdapter!!.addData(InstantEntityItem(instantEntity))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

        } else {
            android.widget.Toast.makeText(context, "URL invalid", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onAddClicked() {
        showInputDialog("", com.aris.launcher.red2.R.string.ir_run_add_website, arrayOf(com.aris.launcher.red2.R.string.ir_run_add_website_desc, com.aris.launcher.red2.R.string.ir_run_add_website_hint_1, com.aris.launcher.red2.R.string.ir_run_add_website_hint_2, com.aris.launcher.red2.R.string.ir_run_add_website_hint_3), {
            addWebsite(it)
        })

    }

    private fun showInputDialog(appName: String, title: Int, hints: Array<Int>, onDone: (String) -> Unit) {
        val dialog = Dialog(context, com.aris.launcher.red2.R.style.MGDialog)
        dialog.setContentView(com.aris.launcher.red2.R.layout.dialog_config_text_input)
        dialog.show()

        val ll = dialog.findViewById<LinearLayout>(com.aris.launcher.red2.R.id.config_input_hints_layout)
        dialog.findViewById<TextView>(com.aris.launcher.red2.R.id.config_input_title).setText(title)

        hints.forEach {
            // Inflated against ll for its layout params but not attached, then added explicitly so
            // the hints keep array order.
            val tv = LayoutInflater.from(context).inflate(com.aris.launcher.red2.R.layout.layout_config_hint, ll, false) as TextView
            tv.setText(it)
            ll.addView(tv)
        }

        val et = dialog.findViewById<EditText>(com.aris.launcher.red2.R.id.config_input_input)
        et.setText(appName)

        // onDone runs before the dismissal and receives the raw text, which may be empty.
        dialog.findViewById<View>(com.aris.launcher.red2.R.id.config_input_btn_done).setOnClickListener {
            onDone(et.text.toString())
            dialog.dismiss()
        }
    }

    val viewCache2: MutableMap<Int, View> = LinkedHashMap()

    fun clearViews() {
        viewCache2.clear()
    }

    companion object {

        fun launchEditor(context: Context, list: ArrayList<InstantEntity>?) {
            val b = Bundle().apply {
                list?.let {
                    // With a null list the bundle stays empty.
                    putSerializable("instantRuns", list)
                }
            }
            TerminalActivity.start(context, InstantRunConfigPage::class.java, b, 0)
        }

        fun createDefaultEntries(context: Context): List<InstantEntity> {
            val data = mutableListOf<InstantEntity>()
            val desc = context.getString(com.aris.launcher.red2.R.string.website)

            InstantEntity(buildPipeUrl(4, "https://www.google.com/search?q="), "Google", desc).let {
                // Skips an entry equal to one already collected, as decided by InstantEntity's
                // equality.
                if (!data.contains(it))
                    data.add(it)
            }

            InstantEntity(buildPipeUrl(4, "https://play.google.com/store/search?q="), "Play", desc).let {
                if (!data.contains(it))
                    data.add(it)
            }

            InstantEntity(buildPipeUrl(4, "https://www.amazon.com/s/field-keywords="), "Amazon", desc).let {
                if (!data.contains(it))
                    data.add(it)
            }

            return data
        }

        private fun buildPipeUrl(ir: Int, s: String): String {
            return "pipe://id=$ir/exe=${URLEncoder.encode(s, "utf-8")}"
        }

    }
}
