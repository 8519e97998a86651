/*
 * Shows one of three legal documents in a WebView, chosen by the int "flag" extra that start()
 * sets. onCreate picks the title and the URL together, then loads the page with JavaScript
 * enabled. Progress is shown by a bar that hides at 100, and the share button is hidden.
 */
package com.ss.berris.policy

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
import com.aris.launcher.red2.R
import com.ss.common.base.BaseActivity

class PolicyActivity : BaseActivity() {

    companion object {
        fun start(context: Context, flag: Int) = context.startActivity(Intent(context, PolicyActivity::class.java).putExtra("flag", flag))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)
        val webView = findViewById<WebView>(R.id.webView)
        val progressView = findViewById<ProgressBar>(R.id.progressView)
        val fab = findViewById<View>(R.id.fab)

        val flag = intent.getIntExtra("flag", 0)
        // Flag 0 gives the user agreement, 2 a privacy page named after the package, and any other
        // value the general privacy policy. The splash consent dialog passes 1, which lands in the
        // else branch.
        val url =
                when (flag) {
                    0 -> {
                        setTitle(R.string.user_agreement_content)
                        "https://app-docs.example/YSZC/yhxy.html"

                    }
                    2 -> {
                        setTitle(R.string.privacy_policy_en)
                        "https://app-docs.example/privacy/${packageName}.html"

                    }
                    else -> {
                        setTitle(R.string.privacy_policy_content)
                        "https://app-docs.example/YSZC/yinsizhengce.html"
                    }
                }

        webView.settings.javaScriptEnabled = true

        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                log("shouldOverrideUrlLoading: $url")
                return handleUri(Uri.parse(url))
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val host = request?.url?.host
                log("shouldOverrideUrlLoading: $host")
                return handleUri(request?.url)
            }

            private fun handleUri(uri: Uri?): Boolean {
                // Always false, so every link, whatever its scheme, loads inside this WebView.
                return false
            }

        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) progressView.visibility = View.GONE
                else progressView.setProgress(newProgress)
            }
        }

        webView.loadUrl(url)

        // The layout is shared with the news WebView screen; its share button is hidden here.
        fab.visibility = View.GONE
    }
}
