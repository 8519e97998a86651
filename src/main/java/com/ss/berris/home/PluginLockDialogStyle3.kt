package com.ss.berris.home

import android.app.Dialog
import android.view.View
import com.aris.launcher.red2.R
import com.ss.common.ads.InterstitialAd

/**
 * A locked plugin: watching an ad applies it (select(plugin, false)); with no ad to show it is only
 * previewed (select(plugin, true)); "go premium" runs onPurchase.
 */
class PluginLockDialogStyle3(private val plugin: Int, private val home: Home, private val ad: InterstitialAd) {

    fun display(select: (Int, Boolean) -> Unit, onPurchase: () -> Unit) {
        val dialog = Dialog(home, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_point_4_the_other_plugin)
        dialog.findViewById<View>(R.id.btn_go_premium).setOnClickListener {
            // The dialog closes before onPurchase runs, so it is not left over the purchase
            // screen.
            dialog.dismiss()
            onPurchase()
        }
        dialog.findViewById<View>(R.id.btn_earn_points).setOnClickListener {
            dialog.dismiss()
            // The dialog is gone before the ad shows, so the ad is not covered.
            val shown = ad.show(object : InterstitialAd.ShowCallback {
                override fun onShown(ad: InterstitialAd) {}

                override fun onDismissed() = select(plugin, false)

                override fun onClicked(ad: InterstitialAd) {}
            })
            // Any code other than displayed means no ad is on screen and no dismissal will come,
            // so the plugin is only previewed now.
            if (shown != InterstitialAd.codes.displayed()) select(plugin, true)
        }
        dialog.show()
    }
}
