/*
 * Shows a web page in a WebView and decides where each link the page follows should go. Play Store
 * links go to an external browser, intent: links become activity launches limited to browsable
 * targets, and aris: links open in-app screens; anything else loads in place. start() passes the
 * address as the "url" extra, which onCreate reads once, then loads and also hands to the share
 * dialog behind the floating button. Load progress drives a progress bar that is hidden when it
 * reaches 100.
 */
package com.ss.berris.news

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import billing.PurchaseFlow
import com.aris.launcher.red2.R
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.settings.BrowserLauncher
import com.ss.berris.themes.ThemeStore
import com.ss.common.base.BaseActivity
import com.ss.common.share.ShareDialog

class WebviewActivity : BaseActivity() {

    companion object {
        fun start(context: Context, url: String) = context.startActivity(Intent(context, WebviewActivity::class.java).putExtra("url", url))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)
        val webView = findViewById<WebView>(R.id.webView)
        val progressView = findViewById<ProgressBar>(R.id.progressView)
        val fab = findViewById<View>(R.id.fab)

        // A missing extra becomes an empty string, so loadUrl and the share dialog still get a
        // non-null value.
        val stringExtra = intent.getStringExtra("url") ?: ""

        webView.settings.javaScriptEnabled = true

        webView.webViewClient = object : WebViewClient() {

            // Both overloads of this callback feed handleUri, so the same link rules apply
            // whichever one the WebView calls.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                log("shouldOverrideUrlLoading: $url")
                return handleUri(Uri.parse(url))
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val host = request?.url?.host
                log("shouldOverrideUrlLoading: $host")
                return handleUri(request?.url)
            }

            // Returns true when the link was handled here and the WebView must not load it; false
            // lets the WebView load it. Checks run in order: the Play host first, then the intent
            // scheme, then the aris scheme.
            private fun handleUri(uri: Uri?): Boolean {
                if (uri == null) return false
                if (uri.host == "play.google.com") {
                    BrowserLauncher.openUrl(this@WebviewActivity, uri.toString())
                    return true
                }
                if (uri.scheme == "intent") {
                    try {
                        val target = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                        // pages may only open activities that accept browser links
                        target.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing component and selector stops the page from naming an exact
                        // activity, so only resolution by action, data and categories applies.
                        target.component = null
                        target.selector = null
                        startActivity(target)
                        return true
                    } catch (e: Exception) {
                        // nothing can handle it, leave it to the WebView
                    }
                }

                // Any aris: link is consumed even if its host matches no case, so the WebView
                // never tries to load it.
                if (uri.scheme == "aris") {
                    when (uri.host) {
                        "configuration" -> ConfigFragment.start(this@WebviewActivity, Bundle())
                        "theme_store" -> ThemeStore.open(this@WebviewActivity, null)
                        "go_premium" -> PurchaseFlow.start(this@WebviewActivity, "campaign")
                    }
                    return true
                }

                return false
            }

        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Values below 100 update the bar; 100 hides it.
                if (newProgress == 100) progressView.visibility = View.GONE
                else progressView.setProgress(newProgress)
            }
        }

        webView.loadUrl(stringExtra)

        fab.setOnClickListener { ShareDialog(this, stringExtra).show2() }
    }
}
