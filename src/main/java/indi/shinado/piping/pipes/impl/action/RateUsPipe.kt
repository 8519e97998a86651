/*
 * A hidden action that asks the host app to run its rate-us flow. It is matched only by the exact
 * input "rateus", and a remote flag can turn it off.
 */
package indi.shinado.piping.pipes.impl.action

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.GhostActionPipe
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import analytics.RemoteConfig
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.pipes.R

class RateUsPipe(id: Int) : GhostActionPipe(id) {

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        val remoteConfig = RemoteConfig()
        // The default false means the prompt still runs when the remote flag is missing.
        if (remoteConfig.getBooleanForApp(context,"rate_us_disabled", false)) return

        // Only hosts that implement IConfigBridge can show the prompt. For any other context the
        // call does nothing.
        if (context is IConfigBridge) {
            (context as IConfigBridge).rateUs(true) {}
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe?): Int {
        return R.drawable.ic_p_rate_us
    }

    /**
     * The match is exact and case-sensitive. A null instruction or any other input returns null,
     * so the pipe gives no result.
     */
    override fun search(instruction: Instruction?) =
            if ("rateus" == instruction?.input)
                Pipe(result)
            else
                null

    override fun shouldApplyColor() = false

    override fun getDisplayName(): String {
        return "rateus"
    }
}
