/*
 * Shows five CodingView areas from one layout, each typing a fixed multi-line text when the widget
 * enters. getView inflates the layout lazily and returns the same view on later calls. enter and
 * setTextColor find every view by id on each call, and they do nothing until getView has created
 * the root. A view that is missing from the layout is skipped through the safe call. The
 * continuation passed to enter runs as soon as typing has been started, so it does not wait for
 * the text to finish appearing.
 */
package com.ss.arison.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.pipes.coding.CodingView

class ConsoleWidget : PluginWidget() {
    private var rootView: View? = null

    /**
     * The five strings below are display text only; each is passed once to startTyping for its own
     * view.
     */
    private val consoleBanner= "aris console version 3.2\n" +
        "Parsing system variable…\n" +
        "{  :[system.execute()] ()\n" +
        ">_ color='#C8504A'\n" +
        ">>>>_ system ready\n" +
        "Initializing Protocol Aris...\n" +
        "Initialization completed.\n" +
        "Aris Console version 3.2"
    private val ideLog= "....__IDESERVICE={}\n" +
        "....__IDECONNECTIONS={}\n" +
        "....__IDETERMINAL={}\n" +
        "....__TPE_STDIO={}\n" +
        "....__IDECONSOLE={}\n" +
        "....__IDEPROFILES={}\n" +
        "##############\n" +
        "signal=0"
    private val authLog= "wsp_stp_auth_build.bui\n" +
        " Account:******\n" +
        " Password:***************\n" +
        " Access granted\n" +
        " Loading configurations...\n" +
        " Loading local variables...\n" +
        " Loading users status..."
    private val nginxEvents= "user www-data;\n" +
        " pid /run/nginx.pid;\n" +
        " worker_processes auto;\n" +
        " worker_rlimit_nofile 65535;\n" +
        " events {\n" +
        " \ttypes_hash_max_size 2048;\n" +
        " \tmulti_accept on;\n" +
        " \ttest_mode off;\n" +
        "}"
    private val nginxHttp= "http {\n" +
        "\tcharset utf-8;\n" +
        " \tsendfile on;\n" +
        " \ttcp_nopush on;\n" +
        " \ttcp_nodelay on;\n" +
        " \ttypes_hash_max_size 2048;\n" +
        "}" +
        "server {\n" +
        "\tlisten 80;\n" +
        "\tlisten [::]:80;\n"

    /**
     * If getView has not run yet, rootView is null, so nothing types, but then still runs.
     */
    override fun enter(then: () -> Unit, animated: Boolean) {
        rootView?.also {
            // All five views start together with the same second argument, so they type in
            // parallel.
            it.findViewById<CodingView>(IdRes.text1)?.startTyping(consoleBanner, 4)
            it.findViewById<CodingView>(IdRes.text2)?.startTyping(ideLog, 4)
            it.findViewById<CodingView>(IdRes.text3)?.startTyping(authLog, 4)
            it.findViewById<CodingView>(IdRes.text4)?.startTyping(nginxEvents, 4)
            it.findViewById<CodingView>(IdRes.text5)?.startTyping(nginxHttp, 4)
        }
        // Runs right after typing starts, not when it completes.
        then()
    }

    /**
     * The view is not attached to group here; group may be null, in which case the root's layout
     * params come from the caller that adds it.
     */
    override fun getView(group: ViewGroup?, pri: PRI?): View? {
        if (rootView == null)
            rootView = LayoutInflater.from(context).inflate(LayoutRes.widget_texts, group, false)
        return rootView!!
    }

    /**
     * The color is not stored, so a call made before getView has no lasting effect.
     */
    override fun setTextColor(color: Int) {
        rootView?.also {
            it.findViewById<CodingView>(IdRes.text1)?.setTextColor(color)
            it.findViewById<CodingView>(IdRes.text2)?.setTextColor(color)
            it.findViewById<CodingView>(IdRes.text3)?.setTextColor(color)
            it.findViewById<CodingView>(IdRes.text4)?.setTextColor(color)
            it.findViewById<CodingView>(IdRes.text5)?.setTextColor(color)
        }
    }
}
