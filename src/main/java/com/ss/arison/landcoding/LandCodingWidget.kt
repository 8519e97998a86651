/*
 * Widget of CodingView panes that type out fixed console-style text blocks. getView inflates the
 * layout once and caches it. Until then setTextColor and enter do nothing, because the cached view
 * is null. enter types four blocks into text1 to text4, all with the same argument 4, then calls
 * then right after the typeText calls return. text5 gets the text colour but no text.
 */
package com.ss.arison.landcoding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.pipes.coding.CodingView

class LandCodingWidget : ArisWidget() {

    /**
     * Set by the first getView; parent arguments passed to later calls are ignored.
     */
    private var view: View? = null

    private val bannerText = "aris console version 3.2\nParsing system variable\u2026\n{  :[system.execute()] ()\n>_ color='#C8504A'\n>>>>_ init process\n>>>>_ system ready\nInitializing Protocol Aris...\nInitialization completed.\nAris Console version 3.2"
    private val ideEnvText = "....__IDESERVICE={}\n....__IDECONNECTIONS={}\n....__IDETERMINAL={}\n....__TPE_STDIO={}\n....__PTD_STDIO={}\n....__IDECONSOLE={}\n....__IDEPROFILES={}\n##############\nsignal=0"
    private val authText = "wsp_stp_auth_build.bui\n Account:******\n Password:***************\n Access granted\n Loading configurations...\n Loading local variables...\n Loading remote variables...\n Loading users status..."
    private val nginxConfigText = "user www-data;\n pid /run/nginx.pid;\n worker_processes auto;\n worker_rlimit_nofile 65535;\n events {\n \ttypes_hash_max_size 2048;\n \tclient_max_body_size 16M;\n \tmulti_accept on;\n \ttest_mode off;\n}"

    override fun setTextColor(color: Int) {
        view?.findViewById<CodingView>(IdRes.text1)?.setTextColor(color)
        view?.findViewById<CodingView>(IdRes.text2)?.setTextColor(color)
        view?.findViewById<CodingView>(IdRes.text3)?.setTextColor(color)
        view?.findViewById<CodingView>(IdRes.text4)?.setTextColor(color)
        view?.findViewById<CodingView>(IdRes.text5)?.setTextColor(color)
    }

    override fun enter(then: () -> Unit, ani: Boolean) {
        view?.findViewById<CodingView>(IdRes.text1)?.typeText(bannerText, 4)
        view?.findViewById<CodingView>(IdRes.text2)?.typeText(ideEnvText, 4)
        view?.findViewById<CodingView>(IdRes.text3)?.typeText(authText, 4)
        view?.findViewById<CodingView>(IdRes.text4)?.typeText(nginxConfigText, 4)

        then()
    }

    /**
     * Inflated with attachToRoot false, so the caller must add the returned view to a parent
     * itself.
     */
    override fun getView(parent: ViewGroup?, pri: PRI?): View {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutRes.widget_land_coding, parent, false)
        }

        return view!!
    }
}
