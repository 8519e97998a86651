package pro.checker

import android.content.Context
import com.ss.common.Logger

/**
 * The licence check of the pro build. No licence service is on this device, so the check always
 * refuses: the app is never pro.
 */
object ProChecker {
    fun check(context: Context): Boolean {
        Logger.d("ProChecker", "no licence")
        return false
    }

    /**
     * Matches check, which always refuses.
     */
    fun isPro() = false
}
