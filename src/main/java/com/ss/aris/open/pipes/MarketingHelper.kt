/*
 * Turns spaces in an encrypted string back into plus signs, passes it to ScriptCipher.decrypt, and
 * logs each stage under the tag MarketingHelper.
 */
package com.ss.aris.open.pipes

import com.ss.aris.open.util.Logger
import com.ss.common.crypto.ScriptCipher

object MarketingHelper{
    private fun log(msg:String) {
        Logger.d("MarketingHelper", msg)
    }

    fun decrypt(encryption: String): String {
        log("before: $encryption")
        // For example, "a b" becomes "a+b".
        val str = encryption.replace(" ", "+")
        log("decode : $str")
        val decrypt = ScriptCipher.decrypt(str)
        log("decrypt: $decrypt")
        return decrypt
    }

}
