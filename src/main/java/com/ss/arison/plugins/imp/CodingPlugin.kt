/*
 * Shows a single CodingView that plays a fixed block of C-like source. The view is inflated in
 * init rather than in createView, so it exists from construction and createView only returns it.
 * The console must be an AdvanceConsole, since its typeface is read by cast. onStartup loads the
 * code and starts it, onResume and onPause start and stop it, and onDestroy releases it.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.arison.R
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.PluginController

class CodingPlugin(context: Context, console: Console, group: ViewGroup?) : PluginController(context, console, group) {

    /**
     * Passed to setCode on every onStartup.
     */
    private val sourceText = "structgroup_infoinit_groups = {.usage = ATOMIC_INIT(2)\n};\nstructgroup_info * groups_alloc(intgidsetsize) {\n  structgroup_info * group_info;\n  intnblocks;\n  inti;\n  nblocks = (gidsetsize + NGROUPS_PER_BLOCK - 1) / NGROUPS_PER_BLOCK;\n  /*Makesurewealwaysallocateatleastoneindirectblockpointer*/\n  nblocks = nblocks ? : 1;\n  group_info = kmalloc(sizeof( * group_info) + nblocks * sizeof(gid_t * ), GFP_USER);\n  if (!group_info)\n    return NULL;  group_info - > ngroups = gidsetsize;\n  group_info - > nblocks = nblocks;\n  atomic_set( & group_info - > usage, 1);\n  if (gidsetsize <= NGROUPS_SMALL)\n    group_info - > blocks[0] = group_info - > small_block;\n  else {\n    for (i = 0; i < nblocks; i++) {\n      gid_t * b;\n      b = (void * ) __get_free_page(GFP_USER);\n      if (!b)\n        gotoout_undo_partial_alloc;\n      group_info - > blocks[i] = b;\n    }\n  }\n  returngroup_info;\n  out_undo_partial_alloc:\n    while (--i >= 0) {\n      free_page((unsignedlong) group_info - > blocks[i]);\n    }\n  kfree(group_info);\n  returnNULL;\n}\n"

    private val codingView: CodingView

    init {
        // Inflated against group without attaching; group may be null. The layout's root must
        // itself be a CodingView, or the cast throws.
        codingView = LayoutInflater.from(context).inflate(R.layout.layout_plugin_coding, group, false) as CodingView
        codingView.typeface = (console as AdvanceConsole).typeface
    }

    override fun createView(parent: ViewGroup): View {
        return codingView
    }

    /**
     * Tag text this plugin reports for its step.
     */
    override fun getStepTag(): String {
        return "system encryption"
    }

    override fun onStartup() {
        super.onStartup()
        codingView.setCode(sourceText)
        codingView.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        codingView.release()
    }

    override fun onResume() {
        super.onResume()
        codingView.start()
    }

    override fun onPause() {
        super.onPause()
        codingView.stop()
    }

    override fun setIndex(index: Int) {
        super.setIndex(index)
        // The index is used as a color whose alpha is replaced with 136 of 255, about 53% opacity.
        // For example, 0xFF00FF00 becomes 0x8800FF00.
        codingView.setTextColor(ColorUtils.setAlphaComponent(index, 136))
    }

}
