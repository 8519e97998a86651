package com.ss.arison.plugins

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.bridge.IConfigBridge

/**
 * "plugins [slot]": opens the host's plugin picker for the slot (0 when none is typed); the
 * plugin picked goes to the console's slot, as PluginController does it.
 */
class PluginsPipe(id: Int) : SimpleActionPipe(id) {

    override fun getDisplayName() = "plugins"

    override fun doExecute(pipe: Pipe, callback: BasePipe.OutputCallback) {
        // Works only when context is an IConfigBridge. Otherwise it outputs a message and stops.
        val host = context as? IConfigBridge ?: return callback.onOutput("plugins: not available here")
        // A missing or non-numeric parameter selects slot 0.
        val slot = pipe.instruction?.params?.firstOrNull()?.toIntOrNull() ?: 0
        // The slot's current value is passed on. If console is not a PluginBridge, the choice is
        // dropped.
        host.selectPlugins(slot, PluginSettings(context).getSlot(slot)) { pIndex, _ ->
            (console as? PluginBridge)?.applyStyle(slot, pIndex)
        }
    }
}
