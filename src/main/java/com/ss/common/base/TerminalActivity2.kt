/*
 * Hosts one fragment chosen at run time. start() packs the fragment class name, a theme bit mask
 * and an optional bundle into an Intent. onCreate sets the layout, builds that fragment by
 * reflection into the placeholder, then finds the toolbar and applies the theme flags. The loaded
 * fragment then receives activity results and non-home menu clicks, and back presses when it is a
 * BaseFragment. When it is a MenuFragment it also supplies the menu that is inflated on each
 * prepare.
 */
package com.ss.common.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ss.common.ColorRes
import com.ss.common.IdRes
import com.ss.common.LayoutRes
import com.ss.common.Logger

open class TerminalActivity2 : BaseActivity() {

    /**
     * Zero means no menu of its own; set only when the loaded fragment is a MenuFragment.
     */
    private var menuRes: Int = 0
    /**
     * Stays null when loading the fragment failed.
     */
    private var fragment: Fragment? = null
    private var toolbar: Toolbar? = null

    private fun applyTransparentTheme() {
        ThemeUtils.applyTransparentTheme(this)
    }

    private fun applyNoToolbarTheme() {
        log("applyNoToolBarTheme")
        ThemeUtils.applyNoToolbarTheme(this)
        applyTransparentBackground()
    }

    // The "theme" extra is a bit mask; each flag below selects one adjustment.
    private fun applyTheme(theme: Int) {
        log("applyTheme: $theme")
        if (hasThemeFlag(1048576, theme)) {
            hideToolbar()
        }

        // This flag is checked but has no effect here.
        if (hasThemeFlag(256, theme)) {
        }

        if (hasThemeFlag(16, theme)) {
            // applyNoToolbarTheme also clears the toolbar background and placeholder padding, so
            // flag 1 adds nothing on top of flag 16.
            applyNoToolbarTheme()
        }

        if (hasThemeFlag(4096, theme)) {
            applyTransparentTheme()
        }

        if (hasThemeFlag(1, theme)) {
            applyTransparentBackground()
        }

    }

    /**
     * True only when every bit of flag is set. For example, theme 4097 (4096 + 1) passes for 4096
     * and 1 but not for 16.
     */
    private fun hasThemeFlag(flag: Int, theme: Int) = flag != 0 && theme and flag == flag

    override fun log(s: String?) {
        Logger.d("BaseTerminalActivity", s)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (fragment is BaseFragment && (fragment as BaseFragment).handleBackPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = intent.getIntExtra("theme", 0)
        setContentView(LayoutRes.activity_terminal)
        loadFragment(intent)
        // The toolbar must be found before applyTheme, because hideToolbar and
        // applyTransparentBackground dereference it.
        toolbar = findViewById<Toolbar>(IdRes.toolbar)!!
        setSupportActionBar(toolbar)
        applyTheme(theme)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow closes the activity without consulting the fragment.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
                // Other items need a loaded fragment; if it does not consume the item, the default
                // handling runs.
                if (fragment!!.onOptionsItemSelected(item)) {
                    true
                } else super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Cleared on every prepare so items from an earlier inflation do not accumulate.
        menu.clear()
        if (menuRes == 0) {
            return super.onPrepareOptionsMenu(menu)
        }
        menuInflater.inflate(menuRes, menu)
        return true
    }

    protected fun hideToolbar() {
        log("applyNoToolBarTheme")
        toolbar!!.visibility = View.GONE
    }

    protected open fun getFragmentName(intent: Intent?): String {
        val fragment = intent?.getStringExtra("fragment")
        return fragment ?: ""
    }

    protected fun applyTransparentBackground() {
        toolbar!!.setBackgroundColor(ContextCompat.getColor(this, ColorRes.dim_transparent))
        findViewById<View>(IdRes.terminal_placeholder)?.setPadding(0, 0, 0, 0)
    }

    protected fun loadFragment(intent: Intent) {
        val f = getFragmentName(intent)
        var fragment: Fragment? = null
        try {
            // An empty name from getFragmentName throws ClassNotFoundException, which is caught
            // and leaves fragment null.
            fragment = Class.forName(f).newInstance() as Fragment
            // The fragment receives every extra of the intent, including the "fragment" and
            // "theme" entries.
            fragment.arguments = intent.extras
            showFragment(fragment)
            this.fragment = fragment

            if (fragment is MenuFragment) {
                menuRes = fragment.menuRes()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    fun showFragment(fragment: Fragment) {
        // replace drops whatever fragment was in the placeholder; commit only schedules the
        // transaction.
        supportFragmentManager.beginTransaction().replace(IdRes.terminal_placeholder, fragment).commit()
    }

    companion object Launcher {
        fun start(context: Context, activityClass: Class<out TerminalActivity2>?, target: Class<out Fragment>, bundle: Bundle?, theme: Int) {
            val intent = Intent(context, activityClass)
            intent.putExtra("fragment", target.name)
            intent.putExtra("theme", theme)
            // Added after the two entries, so a bundle key named "fragment" or "theme" overrides
            // them.
            bundle?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }
    }

}
