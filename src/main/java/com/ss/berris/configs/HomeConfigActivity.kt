/*
 * Shows a themed, animated menu of home configuration entries and reports which one the user
 * picks. onCreate reads the theme color first, because the adapter tints every row's icon and
 * label with it while binding. It then builds the list and fades the screen in. Tapping an entry
 * logs it, posts a ConfigSelectedEvent with the row position over the default EventBus, and closes
 * at once. The close button, a tap outside and Back instead run the fade-out and finish only after
 * it ends.
 */
package com.ss.berris.configs

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.ss.aris.ConsoleConfig
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.analytics.Analytics
import com.ss.berris.settings.HomeLauncher
import com.ss.common.Logger
import com.ss.common.base.BaseActivity
import com.ss.common.base.ThemeUtils
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import androidx.core.view.ViewCompat

class HomeConfigActivity : BaseActivity() {

    /**
     * Used both as the analytics event name and as the log tag in the adapter.
     */
    val configKey = "HomeConfig4"

    /**
     * Shared by the enter and exit animations, and by the delay in animateOutAndFinish, so finish
     * waits for the fade-out.
     */
    private val animDuration = 240L

    /**
     * The list positions of these fixed entries become the index in ConfigSelectedEvent;
     * setupRecycler may append one exit entry after them, at position items.size.
     */
    val items = listOf(
            ConfigEntry(R.drawable.ic_config_wallpaper, R.string.config_wallpaper),
            ConfigEntry(R.drawable.ic_config_console_style, R.string.title_config_console),
            ConfigEntry(R.drawable.ic_config_typeface, R.string.title_config_text_appearance),
            ConfigEntry(R.drawable.ic_config_results, R.string.title_config_result_view_style),
            ConfigEntry(R.drawable.ic_config_keyboard, R.string.title_config_keyboard_style),
            ConfigEntry(R.drawable.ic_config_color, R.string.color_templates),
            ConfigEntry(R.drawable.ic_settings, R.string.all_settings))

    /**
     * Set once in onCreate before the list is built; the adapter reads it on every bind, so it
     * must be ready first.
     */
    @ColorInt
    var themeColor: Int = Color.WHITE
        private set

    /**
     * Binds each ConfigEntry, using startIndex as the icon drawable and endIndex as the label
     * string, and plays a staggered slide-in for each row.
     */
    class HomeConfigAdapter(list: ArrayList<ConfigEntry>, private val activity: HomeConfigActivity) : BaseQuickAdapter<ConfigEntry, BaseViewHolder>(R.layout.layout_item_home_config, list){

        override fun convert(helper: BaseViewHolder, item: ConfigEntry) {
            Logger.d(activity.configKey, "convert->${item.endIndex}")
            helper.setVisible(R.id.home_config_locked, false)
            helper.setImageResource(R.id.home_config_icon, item.startIndex)
            helper.getView<ImageView>(R.id.home_config_icon).setColorFilter(activity.themeColor)

            helper.setText(R.id.home_config_label, item.endIndex)
            helper.setTextColor(R.id.home_config_label, activity.themeColor)

            helper.itemView.tag = helper.adapterPosition

            helper.addOnClickListener(-1)

            // Rows start 100dp to the right and fully transparent.
            val translationX = 100
            helper.itemView.translationX = DisplayUtil.dip2px(helper.itemView.context, translationX.toFloat()).toFloat()

            helper.itemView.alpha = 0f

            val objectShaker = ViewCompat.animate(helper.itemView)

            objectShaker.setDuration(240)
            objectShaker.translationX(0F)
            objectShaker.alpha(1F)
            // Staggers rows by 50 ms each: row 0 starts at once, and row 3 starts after 150 ms and
            // ends around 390 ms with the 240 ms duration.
            objectShaker.setStartDelay(50L * helper.adapterPosition)
            objectShaker.setInterpolator(DecelerateInterpolator())
            objectShaker.start()
        }
    }

    @SuppressLint("WrongViewCast")
    private fun animateIn() {
        // Fades the whole layout from transparent to opaque while the close button spins two turns
        // down to upright and overshoots into full size.
        val root = findViewById<View>(R.id.root)
        root.alpha = 0f
        root.animate()
                .alpha(1f)
                .setDuration(animDuration)
                .start()


        val btnClose = findViewById<ImageView>(R.id.btn_close)
        btnClose.scaleX = 0f
        btnClose.scaleY = 0f
        btnClose.alpha = 0f
        btnClose.rotation = 720f
        btnClose.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(animDuration)
                .setInterpolator(OvershootInterpolator())
                .rotation(0f)
                .start()

    }

    @SuppressLint("WrongViewCast")
    private fun animateOutAndFinish() {
        // The exit animations run on their own, and the delayed post closes the activity once
        // animDuration has passed. The zero transition turns off the window animation, so only the
        // fade is seen.
        this.animateOut()
        Handler().postDelayed({
            overridePendingTransition(0, 0)
            finish()
        }, animDuration)
    }

    /**
     * Reverses animateIn: the root fades out and the close button shrinks while spinning back to
     * 720 degrees.
     */
    private fun animateOut() {
        val root = findViewById<View>(R.id.root)
        root.animate()
                .alpha(0f)
                .setDuration(animDuration)
                .start()


        val btnClose = findViewById<ImageView>(R.id.btn_close)
        btnClose.animate()
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(animDuration)
                .setInterpolator(DecelerateInterpolator())
                .rotation(720f)
                .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_config)
        ThemeUtils.applyTo(this)

        Analytics.logEvent(this, configKey, "display")

        // Theme text color from the stored configs, falling back to the console hint color.
        themeColor = InternalConfigs(this).getTextColor(ITextureAris.ColorType.THEME, ConsoleConfig().hintColor)

        (findCachedView(R.id.btn_close) as ImageView).setColorFilter(themeColor)

        (findCachedView(R.id.btn_close) as ImageView).setOnClickListener {
            animateOutAndFinish()
        }

        // Tapping outside the panel closes the same way as the close button; the view must exist
        // in the layout, or the !! throws.
        findCachedView(R.id.touch_outside)!!.setOnClickListener {
            animateOutAndFinish()
        }

        setupRecycler()

        animateIn()
    }

    private fun setupRecycler() {
        val data = arrayListOf<ConfigEntry>()
        data.addAll(items)
        // The exit entry is only added when this app is the default home, so only then can a click
        // land on position items.size.
        if(HomeLauncher(this).isDefaultHome){
            data.add(ConfigEntry(R.drawable.ic_note_exit, R.string.exit))
        }


        findViewById<RecyclerView>(R.id.recyclerView)
                .apply {
                    adapter = HomeConfigAdapter(data, this@HomeConfigActivity)
                    layoutManager = LinearLayoutManager(this@HomeConfigActivity, LinearLayoutManager.VERTICAL, false)
                    itemAnimator = HomeConfigItemAnimator()
                    addOnItemTouchListener(object: SimpleClickListener(){
                        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        }

                        override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        }

                        override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        }

                        // With seven fixed items, position 7 is the exit row: it opens the system
                        // home settings and asks the user to pick another home app, without
                        // posting an event or finishing. Any other position is logged, its index
                        // is posted, and the activity closes without a transition.
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                            if(position == items.size){
                                //last item
                                HomeLauncher(this@HomeConfigActivity).openHomeSettings()
                                Toast.makeText(this@HomeConfigActivity, R.string.select_another_home_app, Toast.LENGTH_LONG).show()
                                return
                            }
                            Analytics.logEvent(this@HomeConfigActivity, configKey, "click_${position}")
                            EventBus.getDefault().post(ConfigSelectedEvent(position))


                            overridePendingTransition(0, 0)
                            finish()
                        }

                    })
                }

    }

    /**
     * Views cached by id; only found views are stored, so a missing id is searched again on each
     * call.
     */
    val viewCache = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Back is consumed and runs the animated close instead of the default immediate finish.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animateOutAndFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
