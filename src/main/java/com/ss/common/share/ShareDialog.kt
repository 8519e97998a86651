/*
 * Shows a share sheet for a text or an image. show2() opens a dialog in which each child of the
 * share group is a button whose String tag names a target. A click maps that tag through
 * shareTargets to a "package;activity" string for ShareLauncher, adding a source parameter to a
 * URL text. The sharing flag is set by show2 and cleared only by the dialog's dismiss listener, so
 * calling show2 while the dialog is open does nothing.
 */
package com.ss.common.share

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ss.common.IdRes
import com.ss.common.LayoutRes
import com.ss.arison.StringResources
import com.ss.common.StyleRes

class ShareDialog(private val context: Context, private val shareText: String) {

    private var image: Bitmap? = null
    private var listener: ShareListener? = null
    private var sharing: Boolean = false
    private var source: ShareSource? = null
    private var enabled = true

    private fun appendSource(url: String, sourceName: String): String {
        var u = url
        if (u.startsWith("http://") || u.startsWith("https://")) {
            if (u.contains("?")) {
                u += "&source=$sourceName"
            } else {
                u += "?source=$sourceName"
            }
        }
        return u
    }

    private fun showDialog() {
        val dialog = Dialog(context, StyleRes.MGDialog)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener { sharing = false }

        dialog.setContentView(LayoutRes.menu_share)
        val onClickListener = View.OnClickListener {
            val sourceName = it.tag as String
            // A tag not present in shareTargets yields a null package name.
            val packageName = shareTargets[sourceName]
            // A ShareSource, when present, supplies per-target text and bitmap; otherwise the
            // constructor text and the setImage bitmap are used.
            val result = if (source != null) {
                ShareLauncher.launch(context, packageName, appendSource(source!!.getText(sourceName), sourceName), source!!.getBitmap(sourceName), enabled)
            } else ShareLauncher.launch(context, packageName, appendSource(shareText, sourceName), image, enabled)
            // The listener hears the target name whether or not the launch succeeded.
            listener?.share(sourceName)
            // On failure the dialog stays open with a toast, so another target can be chosen.
            if (result) {
                dialog.dismiss()
            } else {
                Toast.makeText(context, StringResources.app_not_installed, Toast.LENGTH_SHORT).show()
            }
        }
        // With an image, the preview shows it and hides the text; without one, the share text is
        // displayed instead.
        if (image != null) {
            dialog.findViewById<ImageView>(IdRes.share_image).setImageBitmap(image)
            dialog.findViewById<TextView>(IdRes.share_text).visibility = View.GONE
        } else {
            dialog.findViewById<TextView>(IdRes.share_text).visibility = View.VISIBLE
            dialog.findViewById<TextView>(IdRes.share_text).text = shareText
        }
        val group = dialog.findViewById<ViewGroup>(IdRes.share_group)
        val childCount = group.childCount
        for (i in 0 until childCount) {
            group.getChildAt(i).setOnClickListener(onClickListener)
        }
        dialog.show()
    }

    /**
     * Returns this so setters can be chained before show2.
     */
    fun setImage(image: Bitmap?): ShareDialog {
        this.image = image
        return this
    }

    fun setListener(listener: ShareListener): ShareDialog {
        this.listener = listener
        return this
    }

    fun show2() {
        if (sharing) return
        sharing = true
        showDialog()
    }

    interface ShareSource {
        fun getText(sourceName: String): String

        fun getBitmap(sourceName: String): Bitmap?
    }

    interface ShareListener {

        fun share(name: String)

    }

    companion object {
        // Targets are written as "package;activity".
        val whatsappTarget = "com.whatsapp;com.whatsapp.ContactPicker"
        private val instagramTarget = "com.instagram.android;com.instagram.share.handleractivity.ShareHandlerActivity"
        private val twitterTarget = "com.twitter.android;com.twitter.composer.ComposerActivity"
        private val wechatTarget = "com.tencent.mm;com.tencent.mm.ui.tools.ShareImgUI"
        private val wechatTimelineTarget = "com.tencent.mm;com.tencent.mm.ui.tools.ShareToTimeLineUI"
        private val qqTarget = "com.tencent.mobileqq;com.tencent.mobileqq.activity.JumpActivity"
        /**
         * Keys are the button tags read in the click listener, and each value has the
         * "package;activity" form described above.
         */
        private val shareTargets = mapOf(
                "facebook" to "com.facebook.katana;com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",
                "whatsapp" to whatsappTarget,
                "instagram" to instagramTarget,
                "wechat" to wechatTarget,
                "wc_tl" to wechatTimelineTarget,
                "qq" to qqTarget,
                "twitter" to twitterTarget
        )
    }
}
