package com.ss.berris.accounts

import android.content.Context
import android.widget.Toast
import com.aris.launcher.red2.R
import com.ss.berris.configs.TextInputDialog
import com.ss.berris.events.PremiumChangedEvent
import com.ss.berris.impl.AppPrefs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus

/**
 * Redeems a premium code: a code of the cloud store's "RedeemCodes" table that nobody used yet
 * makes this user premium and is marked as used.
 */
class RedeemTask(private val context: Context) {

    private var cancelled = false

    fun redeem(code: String) {
        SaasFactory.getQuery(context, "RedeemCodes").equalTo("code", code).equalTo("used", false)
            .find(object : IFoundCallback {
                override fun found(list: List<ISObject>?) {
                    if (cancelled) return
                    val record = list?.firstOrNull()
                    if (record == null) {
                        onFailed(null)
                        return
                    }
                    record.put("used", true)
                    record.save(object : ISucceedCallback {
                        override fun onSucceed(id: String?) {}

                        override fun onFail(message: String?) {}
                    })
                    AppPrefs(context).setRedeemCode(code)
                    EventBus.getDefault().post(PremiumChangedEvent(true))
                    Toast.makeText(context, R.string.redeem_succeeded, Toast.LENGTH_LONG).show()
                }

                override fun onFailed(message: String?) {
                    if (!cancelled) Toast.makeText(context, R.string.redeem_failed, Toast.LENGTH_LONG).show()
                }
            })
    }

    /** Asks for the code (settings' "redeem" row) and redeems it; then runs once it is sent. */
    fun start(then: () -> Unit) {
        TextInputDialog(context).showTextInput("", R.string.redeem, arrayOf(R.string.premium_code)) {
            redeem(it.trim())
            then()
        }
    }

    /** The result is no longer wanted (the screen is gone). */
    fun cancel() {
        cancelled = true
    }
}
