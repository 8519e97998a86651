/*
 * Adds a slide-up app drawer: an app list sorted by first letter with an A–Z side bar, a banner
 * slot that shows a set-default-home prompt, a rate prompt or a campaign/ad, and long-press
 * handling that drags an icon out or opens a menu. onSystemReady wires the panel, buttons and list
 * only when the layout has a sliding panel. Panel state changes call onDrawerShown/onDrawerHidden,
 * which choose and count banners and may load an ad. letterIndex maps each letter key to the start
 * of its run in the adapter. The default-home flow shares homeKey, homeCallback and
 * pendingHomeSetting across goSetDefaultHomeApp and onResume.
 */
package com.ss.arison

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.quicksidebar.QuickSideBarTipsView
import com.bigkoo.quicksidebar.QuickSideBarView
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.textfield.TextInputEditText
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.a3is.BaseDockLauncher
import com.ss.arison.a3is.SetHomeHintActivity
import com.ss.arison.multiple.BaseThemePreviewLauncher
import com.ss.berris.DialogFactory
import com.ss.berris.ThemeArgs
import com.ss.berris.analytics.Analytics
import com.ss.berris.ads.AdSlots
import com.ss.berris.impl.BuildFlags
import com.ss.berris.settings.HomeLauncher
import com.ss.common.AdsInitializer
import com.ss.common.Logger
import com.ss.common.ads.AdsFactory
import com.ss.common.ads.IAdSourceProvider
import analytics.RemoteConfig

import indi.shinado.piping.abstraction.TerminalHelper
import indi.shinado.piping.bridge.ICampaignBridge
import indi.shinado.piping.bridge.ISwipe
import indi.shinado.piping.bridge.ITutorial
import indi.shinado.piping.pipes.impl.search.applications.AppHiddenEvent
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.pipes.system.AppInstallChangeEvent
import indi.shinado.piping.pipes.system.AppManager
import indi.shinado.piping.utils.DisplayUtil
import indi.shinado.piping.utils.WebsiteUtil

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlin.math.sqrt
import org.greenrobot.eventbus.Subscribe

abstract class BaseAppDrawerLauncher : BaseThemePreviewLauncher(), DrawerController, ITutorial, Callback, ISwipe {
    private var slidingPanel: SlidingUpPanelLayout? = null
    private var drawerView: View? = null
    private var appRecycler: RecyclerView? = null
    /**
     * Distance in pixels a finger must move from the long-press point before a drag begins;
     * onInitCreate replaces 50 with 16 dp converted to pixels.
     */
    private var touchSlop = 50
    private var dragLayer: View? = null
    private var dragLayerBackground: View? = null
    private var dragIcon: ImageView? = null
    /**
     * Banner identifiers, appended to the remote banner key prefix to form per-banner config and
     * display keys; bannerState holds the one last chosen, with -1 meaning none chosen yet.
     */
    private var bannerSetHome = 0
    private val bannerRateUs = 1
    private val bannerCampaign = 2
    private var bannerState = -1
    /**
     * First adapter position for each letter key from getLetterKey ("A" to "Z" or "*").
     * setupSideBar fills it and onAppInstallChange shifts it, so side-bar touches scroll to the
     * matching row.
     */
    private val letterIndex = HashMap<String, Int>()
    /**
     * A single worker thread loads icons one at a time, and in convert iconCache, a plain HashMap,
     * is read and written only on that thread.
     */
    val iconExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val iconCache = HashMap<String, Drawable>()

    /**
     * Binds each Pipe row: the label is set at once, and the icon is set later on the UI handler
     * after the executor fetches it.
     */
    private val appAdapter = object : BaseQuickAdapter<Pipe, BaseViewHolder>(R.layout.item_drawer) {
        override fun convert(helper: BaseViewHolder, item: Pipe) {
            helper.setText(R.id.drawer_label, item.displayName)
            try {
                // icons are loaded off the main thread and cached by executable
                iconExecutor.execute {
                    // A cache hit skips defaultIconDrawable; the first lookup for an executable
                    // stores its drawable for later rows with the same executable.
                    var drawable = iconCache[item.executable]
                    if (drawable == null) {
                        drawable = item.defaultIconDrawable
                        iconCache[item.executable] = drawable
                    }
                    // Views may only be touched on the main thread, so the drawable is posted back
                    // through the UI handler.
                    getUiHandler().post { helper.setImageDrawable(R.id.drawer_icon, drawable) }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A banner may show while the remote-config integer for its key is greater than the value
     * configurations returns for the same key; e.g. config 3 with a stored 2 returns true, and
     * with a stored 3 returns false.
     */
    private fun isBannerAvailable(state: Int): Boolean {
        val key = RemoteConfig.getBannerKeyPrefix() + state
        val fp = getRemoteConfig().getInt(key)
        val time = configurations.getCampaignDisplayTimes(key)
        debug("isBannerAvailable: $state, $fp, $time")
        return fp > time
    }

    /**
     * State for one set-default-home attempt: homeKey tags analytics events, homeCallback receives
     * the outcome, and pendingHomeSetting tells onResume to check the result when the user comes
     * back.
     */
    private var homeKey = ""
    private var homeCallback = { _: Boolean -> }
    private var pendingHomeSetting = false
    var hasMultipleLaunchers = false
        private set
    /**
     * Slot used for requests, tracking and the ad id lookup; drawerAd keeps an ad that loaded
     * while the panel was not expanded, and adLoading blocks overlapping requests.
     */
    private var adPlacement = AdSlots.getFeedOnEnterSlot()
    private var drawerAd: IAdSourceProvider? = null
    /**
     * While true, back closes the info layout before anything else.
     */
    private var infoLayerShown = false
    private var infoLayout: View? = null
    private var menuGroup: ViewGroup? = null
    private var adLoading = false
    private var homeSettingCount = 0

    /**
     * Returns before any drawer setup when the layout has no slidingUpPanel view.
     */
    override fun onSystemReady() {
        super.onSystemReady()
        slidingPanel = findViewById(R.id.slidingUpPanel)
        if (slidingPanel == null) return
        if (!BuildFlags.noRating()) configurations.isFirstTimeWith("rate_us")
        LayoutInflater.from(that)
        slidingPanel?.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(view: View, f: Float) {
                // Maps the slide offset to a black overlay alpha clamped to 0..255: offset 0.5
                // gives 100 and fully open (1.0) gives 200, so the overlay never becomes opaque.
                val alpha = 0.coerceAtLeast(255.coerceAtMost((f * 200).toInt()))
                try {
                    drawerView?.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, alpha))
                } catch (ex: Exception) {
                    drawerView?.setBackgroundColor(0)
                }
            }

            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                // Only the two resting states fire hooks; DRAGGING, ANCHORED and HIDDEN call
                // neither.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) onDrawerHidden() else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) onDrawerShown()
            }
        })
        drawerView = findViewById(R.id.drawer)
        // drag_layer is optional: when it is missing, a long press opens the app menu instead of
        // starting a drag.
        dragLayer = findViewById(R.id.drag_layer)
        dragLayerBackground = findViewById(R.id.drag_layer_background)
        dragIcon = findViewById(R.id.drag_icon)
        //setup infoLayout
        bindInfoLayout()
        //setup list
        setupDrawerList()
    }

    /**
     * Second half of the default-home flow: on return, a home status of 1 counts as success and
     * calls the callback with true; any other value shows the guide dialog, whose retry button
     * sets pendingHomeSetting again so the check repeats on the next resume.
     */
    override fun onResume() {
        super.onResume()
        if (pendingHomeSetting) {
            pendingHomeSetting = false
            val settingResult = HomeLauncher(that).getHomeStatus()
            debug("settingHomeApp: $settingResult")
            if (settingResult == 1) {
                trackHomeEvent(homeKey, "succeed")
                homeCallback(true)
            } else {
                showSetDefaultHomeDialog()
            }
            homeSettingCount++
        }
    }

    /**
     * Event names are built as T6_<key>_<value>; e.g. key setH2_banner with value succeed logs
     * T6_setH2_banner_succeed.
     */
    fun trackHomeEvent(key: String, value: String) {
        Analytics.logEvent(that, "T6_" + key + "_" + value)
    }

    /**
     * Guide dialog after a failed attempt. The callback gets false on the negative button or on
     * cancel; the positive button opens settings again without the hint screen and waits for the
     * next onResume.
     */
    private fun showSetDefaultHomeDialog() {
        // Requires the host activity to implement DialogFactory; otherwise this cast throws.
        val dialog = (that as DialogFactory).createDialog()
        dialog.setContentView(R.layout.dialog_set_default_home_guide)
        dialog.show()
        (dialog.findViewById<View>(R.id.message1) as TextView).text = Html.fromHtml(that.getString(R.string.default_home_app_message1, that.getString(R.string.app_name)))
        (dialog.findViewById<View>(R.id.message2) as TextView).text = Html.fromHtml(that.getString(R.string.default_home_app_message2, that.getString(R.string.app_name)))
        dialog.findViewById<View>(R.id.btn_positive).setOnClickListener { trackHomeEvent(homeKey, "try2");launchHomeSettings(false);pendingHomeSetting = true;dialog.dismiss() }
        dialog.findViewById<View>(R.id.btn_negative).setOnClickListener { homeCallback.invoke(false);dialog.dismiss() }
        dialog.setOnCancelListener { homeCallback.invoke(false) }
    }

    /**
     * Starts the flow: stores the callback and a key prefixed with setH2_, opens home settings
     * with the hint enabled, and logs the goHome result code, e.g. click_-1 when the hint screen
     * was scheduled.
     */
    override fun goSetDefaultHomeApp(key: String, then: (Boolean) -> Unit) {
        homeKey = "setH2_$key"
        pendingHomeSetting = true
        homeCallback = then
        val result = launchHomeSettings(true)
        trackHomeEvent(homeKey, "click_$result")
    }

    /**
     * When goHome returns -1, SetHomeHintActivity starts after 1000 ms on the UI handler; other
     * codes return with no hint.
     */
    private fun launchHomeSettings(showHint: Boolean): Int {
        val result = HomeLauncher(that).goHome()
        debug("launchHomeSettings: $result")
        if (result == -1) {
            getUiHandler().postDelayed({ SetHomeHintActivity.start(that, showHint) }, 1000L)
        }
        return result
    }

    /**
     * Called each time the panel settles fully open. bannerState is whatever showBanner last set,
     * or -1 before any choice; a chosen banner is logged and gets a display recorded under its
     * key.
     */
    open fun onDrawerShown() {
        Analytics.logAction(that, "drawer", "show")
        showBanner()
        if (bannerState != -1) {
            // Campaign banners log under an empty key, which yields the event name T6__show.
            trackHomeEvent(if (bannerState == bannerRateUs) "RateUs" else if (bannerState == bannerSetHome) "banner" else "", "show")
            configurations.updateCampaignLastDisplayTime(
                    RemoteConfig.getBannerKeyPrefix() + bannerState.also { debug("banner update: $it") })
        }
        // The long-tap tutorial appears once, after 300 ms, and only when no other launcher
        // answers the start action.
        if (!hasMultipleLaunchers && configurations.isFirstTimeUsing("long_tap_to_add"))
            getUiHandler().postDelayed({ showLongTapTutorial() }, 300L)
        // Ads load only for the campaign slot, after the banner bookkeeping above.
        if (bannerState == bannerCampaign) {
            loadDrawerAd()
        }
    }

    /**
     * Spotlights the icon of the first attached row with a circle whose radius equals the icon
     * width; if no row is attached, nothing is shown.
     */
    private fun showLongTapTutorial() {
        val icon = appRecycler!!.getChildAt(0)?.findViewById<View>(R.id.drawer_icon)
        if (icon != null) {
            val radius = icon.width.toFloat()
            val target = com.takusemba.spotlight.target.SimpleTarget.Builder(that)
                    .setPoint(icon)
                    .setShape(com.takusemba.spotlight.shape.Circle(radius))
                    .setTitle(getString(R.string.tutorial_long_tap_title))
                    .setDescription(Html.fromHtml(getString(R.string.tutorial_long_tap_content)))
                    .build()
            val spotlight = com.takusemba.spotlight.Spotlight.with(that)
            spotlight.setOverlayColor(R.color.background)
            spotlight.setDuration(200L)
            spotlight.setAnimation(DecelerateInterpolator(2.0f))
            spotlight.setTargets(target)
            spotlight.setClosedOnTouchedOutside(true)
            spotlight.start()
        }
    }

    /**
     * Priority: the set-home prompt when this app is not the default home and its key still has
     * budget, then the rate prompt unless rating is disabled, then a campaign for non-premium
     * users. The slot is made visible first, and when none applies its current content stays.
     */
    private fun showBanner() {
        drawerView ?: return
        val parent = drawerView!!.findViewById<ViewGroup>(R.id.drawer_banner)
        parent.visibility = View.VISIBLE
        if (!isDefaultHome() && isBannerAvailable(bannerSetHome)) {
            showSetHomeBanner(parent)
            return
        }
        if (!BuildFlags.noRating() && isBannerAvailable(bannerRateUs)) {
            showRateUsBanner(parent)
            return
        }
        if (!isPremium()) {
            bannerState = bannerCampaign
            parent.removeAllViews()
            showCampaign(parent)
        }
        debug("isBannerAvailable, banner = $bannerState")
    }

    /**
     * Both buttons clear the slot and call updateCampaignLastDisplayTime with 100 for this
     * banner's key; positive opens the store page, negative opens an email draft.
     */
    private fun showRateUsBanner(parent: ViewGroup) {
        bannerState = bannerRateUs
        val view = LayoutInflater.from(that).inflate(R.layout.drawer_banner_rate_us, parent, false)
        view.findViewById<View>(R.id.btn_positive).setOnClickListener {
            Analytics.logAction(that, "RateUs", "perfect")
            openStorePage()
            parent.removeAllViews()
            val key = RemoteConfig.getBannerKeyPrefix() + bannerState
            debug("banner update: $bannerState")
            configurations.updateCampaignLastDisplayTime(key, 100)
        }
        view.findViewById<View>(R.id.btn_negative).setOnClickListener {
            Analytics.logAction(that, "RateUs", "bad")
            WebsiteUtil.sendEmail(that, "support@mail.example",
                    "Aris feedback(" + that.packageName + ")", "")
            parent.removeAllViews()
            val key = RemoteConfig.getBannerKeyPrefix() + bannerState
            configurations.updateCampaignLastDisplayTime(key, 100)
        }
        parent.removeAllViews()
        parent.addView(view)
    }

    /**
     * The key is fixed when the banner is built. Positive starts the default-home flow and writes
     * 100 only when its callback runs, with either outcome; negative hides the slot and writes 100
     * at once.
     */
    private fun showSetHomeBanner(parent: ViewGroup) {
        bannerState = bannerSetHome
        val view = LayoutInflater.from(that).inflate(R.layout.drawer_banner_set_home, parent, false)
        val key = RemoteConfig.getBannerKeyPrefix() + bannerState
        view.findViewById<View>(R.id.btn_positive).setOnClickListener {
            goSetDefaultHomeApp("banner") { configurations.updateCampaignLastDisplayTime(key, 100) }
        }
        view.findViewById<View>(R.id.btn_negative).setOnClickListener {
            parent.removeAllViews()
            parent.visibility = View.GONE
            configurations.updateCampaignLastDisplayTime(key, 100)
        }
        parent.removeAllViews()
        parent.addView(view)
    }

    /**
     * Delegates to the host activity when it implements ICampaignBridge, passing the remote drawer
     * campaign key, the label "drawer" and 3; the first callback shows the slot and the other two
     * hide it. Hosts without the bridge get a hidden slot.
     */
    private fun showCampaign(parent: ViewGroup) {
        if (that is ICampaignBridge) {
            (that as ICampaignBridge).displayCampaign(parent, RemoteConfig.getDrawerCampaignKey(), "drawer", 3,
                    { parent.visibility = View.VISIBLE },
                    { parent.visibility = View.GONE },
                    { parent.visibility = View.GONE })
        } else {
            parent.visibility = View.GONE
        }
    }

    private fun openStorePage() {
        WebsiteUtil.start(that, "https://play.google.com/store/apps/details?id=" + that.packageName)
    }

    /**
     * Premium users get no ad. An ad kept from an earlier load is shown first and a fresh request
     * is still made; its result is shown only if the panel is expanded when it arrives, otherwise
     * it is kept in drawerAd.
     */
    private fun loadDrawerAd() {
        if (isPremium()) return
        if (drawerAd != null) {
            trackMo3D("redisplay")
            showAdInBanner(drawerAd!!)
        }
        trackMo3D("trigger")
        logAd("loadDrawerAd")
        val provider = AdsFactory.createDrawerAd()
        val id = AdSlots.getAdId(that, adPlacement)
        requestDrawerAd(provider, adPlacement, id, {
            if (slidingPanel?.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                trackMo3D("display")
                showAdInBanner(it)
            } else {
                drawerAd = it
                trackMo3D("collapsed")
                logAd("not expanded")
            }
        }, {
            logAd("onFeedAdFailed")
        })
    }

    /**
     * Retries every second until the ad SDK reports it is initiated, ignores the call while
     * another load runs, and clears drawerAd before starting. A null provider only logs.
     */
    private fun requestDrawerAd(provider: IAdSourceProvider?, slot: Int, id: String,
                                then: (IAdSourceProvider) -> Unit, fail: () -> Unit) {
        if (!AdsInitializer.getInstance().isInitiated) {
            logAd("mopub not initiated yet")
            getUiHandler().postDelayed({ requestDrawerAd(provider, slot, id, then, fail) }, 1000L)
            return
        }
        if (adLoading) {
            logAd("ad is being loaded")
            return
        }
        logAd("loadDrawerAd $slot")
        adLoading = true
        drawerAd = null
        getAdTracker().onRequest(slot)
        if (provider != null) {
            logAd("init: $id")
            provider.init(that, id)
            provider.setListener(object : IAdSourceProvider.Listener {
                override fun onError(source: IAdSourceProvider?, error: String?) {
                    adLoading = false
                    trackMo3D("error")
                    logAd("onError:$error")
                    // A null error message is reported as the text NULL.
                    getAdTracker().onFailed(slot, error ?: "NULL")
                    fail()
                }

                override fun onAdLoaded(source: IAdSourceProvider?) {
                    adLoading = false
                    trackMo3D("loaded")
                    logAd("onAdLoaded:" + source?.javaClass?.simpleName)
                    getAdTracker().onLoaded(slot)
                    // then runs only with a non-null source.
                    if (source != null) {
                        then(source)
                    }
                }
            })
            trackMo3D("load")
            provider.load()
        } else {
            logAd("null")
        }
    }

    /**
     * Replaces the slot content with the ad view, styled by the remote drawer-ad style integer;
     * the trailing lambda given to createView is empty.
     */
    private fun showAdInBanner(provider: IAdSourceProvider) {
        getAdTracker().onShown(adPlacement)
        val parent = drawerView!!.findViewById<ViewGroup>(R.id.drawer_banner)
        val view = provider.createView(that, parent, getRemoteConfig().getInt(RemoteConfig.getDrawerAdStyleKey())) { }
        parent.removeAllViews()
        parent.addView(view)
        parent.visibility = View.VISIBLE
    }

    private fun logAd(s: String) {
        Logger.d("AppDrawerAd", s)
    }

    private fun trackMo3D(type: String) {
        Analytics.logAction(this, "Mo3D", type)
    }

    @Subscribe
    fun onAppHidden(event: AppHiddenEvent) {
        appAdapter.remove(event.pipe)
    }

    /**
     * Flag 2 inserts the app at the start of its letter's run or, when that letter has no run,
     * before the next letter that has one; any other flag removes it. E.g. "Cab" with no "C" key
     * and D=7 goes in at 7, D and every later start shift by one, then C=7. With no later letter,
     * or key "Z", it goes at the end.
     */
    @Subscribe
    @SuppressLint("Range")
    fun onAppInstallChange(event: AppInstallChangeEvent) {
        val flag = event.flag
        val app = event.app
        if (flag == 2) {
            var letterTag = getLetterKey(app)
            val ownTag = letterTag
            var position = letterIndex[letterTag] ?: -1
            //find next key
            while (position < 0) {
                // "*" steps to 'A' because it sorts before every letter; other keys step to the
                // next character.
                val nextKey = if (letterTag == "*") 'A' else letterTag[0] + 1
                if (nextKey > 'Z') {
                    position = appAdapter.data.size
                    break
                }
                letterTag = "" + nextKey
                position = letterIndex[letterTag] ?: -1
            }
            appAdapter.addData(position, app)
            for (entry in letterIndex.entries) if (entry.value >= position && entry.key != ownTag) entry.setValue(entry.value + 1)
            letterIndex[ownTag] = position
        } else appAdapter.remove(app)
    }

    /**
     * Wires the three drawer buttons: themes and settings go through TerminalHelper, settings
     * passing theme args built for this launcher and package; wallpaper opens a system chooser for
     * ACTION_SET_WALLPAPER.
     */
    private fun bindInfoLayout() {
        drawerView ?: return
        infoLayout = drawerView!!.findViewById(R.id.drawer_info_layout)
        menuGroup = infoLayout!!.findViewById(R.id.menu_app_group)
        drawerView!!.findViewById<View>(R.id.btn_themes).setOnClickListener {
            TerminalHelper.go(that, 2, 0x00100010)
        }
        drawerView!!.findViewById<View>(R.id.btn_wallpaper).setOnClickListener {
            val intent = Intent(Intent.ACTION_SET_WALLPAPER)
            that.startActivity(Intent.createChooser(intent, "Select Wallpaper"))
        }
        drawerView!!.findViewById<View>(R.id.btn_setting).setOnClickListener {
            TerminalHelper.go(that,
                    null,
                    1,
                    ThemeArgs().buildArgs(that, this@BaseAppDrawerLauncher, packageName),
                    0x00100010)
        }
    }

    /**
     * Builds the list on the calling thread and hides the progress bar first; the recycler and the
     * side bar get the same sorted list, so letterIndex positions match adapter rows.
     */
    private fun setupDrawerList() {
        drawerView ?: return
        drawerView!!.findViewById<View>(R.id.progressBar).visibility = View.GONE
        val appList = loadAppList()
        appRecycler = drawerView!!.findViewById(R.id.app_drawer)
        setupRecycler(appRecycler!!, appList)
        setupSideBar(appRecycler!!, appList)
    }

    /**
     * Takes every app from the base pipe with id 2 and sorts the list in place by letter key only;
     * the sort is stable, so order within one letter is the source order, and "*" comes before
     * "A".
     */
    private fun loadAppList(): List<Pipe> {
        val list = (pipeManager.getBasePipeById(2) as ApplicationPipe).all
        list.sortWith { app1, app2 ->
            val string1 = getLetterKey(app1)
            val string2 = getLetterKey(app2)
            string1.compareTo(string2)
        }
        return list
    }

    /**
     * Upper-cases the first character of the searchable name, falling back to the display name;
     * returns "*" when both are empty or the character is outside A–Z. E.g. "maps" gives "M",
     * while "7zip" and "évent" give "*".
     */
    private fun getLetterKey(pipe: Pipe): String {
        var name = pipe.searchableName.toString()
        if (name.isEmpty()) {
            name = pipe.displayName
        }
        if (name.isEmpty()) {
            return "*"
        }
        val letter = ("" + name[0]).toUpperCase()
        return if (letter >= "A" && letter <= "Z") letter else "*"
    }

    /**
     * A tap starts the app; a long press starts a drag when the layout has a drag layer, otherwise
     * it shows the app menu.
     */
    private fun setupRecycler(recyclerView: RecyclerView, list: List<Pipe>) {
        appAdapter.setNewData(list)
        recyclerView.adapter = appAdapter
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adpt: BaseQuickAdapter<*, *>, view: View, i: Int) {
                appAdapter.getItem(i)?.startExecution()
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int, event: MotionEvent) {
                if (dragLayer != null) startAppDrag(appAdapter.data[position], event) else onAppLongPress(position, view, event)
            }
        })
    }

    /**
     * Records, for each letter key, the index of its first app and builds the side-bar letters in
     * that order; e.g. keys *, A, A, C give letters *, A, C with indexes 0, 1, 3. Touching a
     * letter scrolls that row to the top.
     */
    private fun setupSideBar(recyclerView: RecyclerView, list: List<Pipe>) {
        val sideBar = drawerView!!.findViewById<QuickSideBarView>(R.id.quickSideBarView)
        val sideBarTip = drawerView!!.findViewById<QuickSideBarTipsView>(R.id.quickSideBarTipsView)
        val sideBarLetters: MutableList<String> = ArrayList()
        var i = 0
        for (app in list) {
            val letter = getLetterKey(app)
            if (!letterIndex.containsKey(letter)) {
                sideBarLetters.add(letter)
                letterIndex[letter] = i
            }
            i++
        }
        sideBar.setLetters(sideBarLetters)
        sideBar.setOnQuickSideBarTouchListener(object : OnQuickSideBarTouchListener {
            override fun onLetterChanged(letter: String, position: Int, y: Float) {
                sideBarTip.setText(letter, position, y)
                letterIndex[letter]?.let {
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(it, 0)
                }
            }

            override fun onLetterTouching(touching: Boolean) {
                sideBarTip.visibility = if (touching) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    /**
     * Hides the panel, shows the drag layer with the app icon under the finger, and opens the
     * popup anchored to that icon. The recycler's touch listener then owns the gesture: moving
     * past touchSlop closes the popup and starts dragging; release then hands off to onDragRelease
     * and collapses the panel.
     */
    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    private fun startAppDrag(pipe: Pipe, ev: MotionEvent) {
        slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN)
        moveDragIcon(ev)
        dragLayer!!.visibility = View.VISIBLE
        dragLayerBackground!!.visibility = View.VISIBLE
        val menu = createAppPopupMenu(pipe, dragIcon!!)
        dragIcon!!.setImageDrawable(pipe.iconDrawable)

        // Mutable flag shared by every event of this one gesture.
        val startDragging = Ref.BooleanRef()
        appRecycler!!.setOnTouchListener { view: View?, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    // Distance is measured from the original long-press event, not the previous
                    // move, so slow moves add up.
                    val touch = touchDistance(ev, event)
                    debug("touch: $touch")
                    moveDragIcon(event)
                    if (!startDragging.element && touch > touchSlop) {
                        startDragging.element = true
                        hideDragBackground(ev)
                        menu.dismiss()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (startDragging.element) {
                        debug("release icon 1")
                        onDragRelease(pipe, event)
                        slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
                    } else {
                        // With no drag, the popup stays and the layer hides only when it is
                        // dismissed; the recycler gets a listener that passes events through
                        // again.
                        menu.setOnDismissListener { dragLayer!!.visibility = View.GONE }
                        appRecycler!!.setOnTouchListener { _: View?, _: MotionEvent -> false }
                    }
                }
            }
            // Consuming every event keeps the recycler from scrolling while the icon follows the
            // finger.
            true
        }
    }

    open fun hideDragBackground(ev: MotionEvent) {
        dragLayerBackground?.visibility = View.GONE
        moveDragIcon(ev)
    }

    /**
     * Needs RelativeLayout params; margins place the icon's top-left 1.5 icon sizes up and left of
     * the finger, e.g. raw x 300 with a 40 px wide icon gives a left margin of 240.
     */
    open fun moveDragIcon(ev: MotionEvent) {
        val params = dragIcon!!.layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = (ev.rawX.toInt() - dragIcon!!.width * 1.5f).toInt()
        params.topMargin = (ev.rawY.toInt() - dragIcon!!.height * 1.5f).toInt()
        dragIcon!!.layoutParams = params
    }

    /**
     * touchSlop becomes 16 dp in pixels, and the multiple-launcher check runs once at creation.
     */
    override fun onInitCreate() {
        super.onInitCreate()
        touchSlop = DisplayUtil.dip2px(that, 16f).toInt()
        hasMultipleLaunchers = checkMultipleLaunchers()
    }

    /**
     * Unlocked builds always return false; otherwise more than one activity matching the
     * com.ss.aris.start action in the default category returns true.
     */
    private fun checkMultipleLaunchers(): Boolean {
        if (BuildFlags.isUnlocked()) return false
        val intent = Intent("com.ss.aris.start")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val resolveInfoList = that.packageManager.queryIntentActivities(intent, 0)
        return resolveInfoList.size > 1
    }

    /**
     * Compares the package of the default HOME handler with this app's; when nothing resolves, the
     * result is false.
     */
    fun isDefaultHome(): Boolean {
        val packageManager = that.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val homePackage = info?.activityInfo?.packageName ?: ""
        Logger.d("HOME_INTENT_PKG", homePackage)
        return that.packageName == homePackage
    }

    /**
     * Shows the popup at the top end of the drag icon, handling the uninstall, info and hide
     * items, and returns the helper so startAppDrag can dismiss it or set a dismiss listener.
     */
    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    private fun createAppPopupMenu(pipe: Pipe, view: View): MenuPopupHelper {
        val menu = MenuBuilder(that)
        MenuInflater(that).inflate(R.menu.menu_app_popup2, menu)
        val phone = MenuPopupHelper(that, menu, view)
        phone.setGravity(Gravity.TOP or Gravity.END)
        phone.setForceShowIcon(true)
        menu.setCallback(object : MenuBuilder.Callback {
            override fun onMenuModeChange(menu: MenuBuilder) {}
            override fun onMenuItemSelected(menuBuilder: MenuBuilder, item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.uninstall -> AppManager.uninstall(that, pipe.executable)
                    R.id.info -> AppManager.info(that, pipe.executable)
                    R.id.hide -> showHideDialog(pipe)
                }
                // Returning true marks every selection as consumed, handled or not.
                return true
            }
        })
        phone.show()
        return phone
    }

    /**
     * Menu for layouts without a drag layer; the panel collapses right after the popup opens, and
     * the item is read at the position captured at long-press time.
     */
    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    private fun onAppLongPress(position: Int, view: View, ev: MotionEvent) {
        val menu = MenuBuilder(that)
        MenuInflater(that).inflate(R.menu.menu_app_popup, menu)
        val popup = MenuPopupHelper(that, menu, view)
        popup.setForceShowIcon(true)
        menu.setCallback(object : MenuBuilder.Callback {
            override fun onMenuItemSelected(menuBuilder: MenuBuilder, item: MenuItem): Boolean {
                val pipe = appAdapter.data[position]
                when (item.itemId) {
                    R.id.add -> {
                        // addToFolder runs first; the panel hides only when it succeeds, this is a
                        // BaseDockLauncher, and either add_app_to_folder is used for the first
                        // time or the build is unlocked.
                        if (addToFolder(pipe) && (configurations.isFirstTimeUsing("add_app_to_folder") || BuildFlags.isUnlocked())) {
                            if (this@BaseAppDrawerLauncher is BaseDockLauncher) {
                                slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN)
                            }
                        }
                    }
                    R.id.uninstall -> AppManager.uninstall(that, pipe.executable)
                    R.id.info -> AppManager.info(that, pipe.executable)
                }
                return true
            }

            override fun onMenuModeChange(menu: MenuBuilder) {}
        })
        popup.show()
        slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
    }

    /**
     * Sets a hide code only when both fields match: the pipe is renamed to the code through its
     * ApplicationPipe. A mismatch keeps the dialog open with a toast; a non-ApplicationPipe base
     * closes it with no toast.
     */
    private fun showHideDialog(pipe: Pipe) {
        val dialog = Dialog(that, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_hide_app)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            val pwd = dialog.findViewById<TextInputEditText>(R.id.input_pwd).text.toString()
            if (pwd == dialog.findViewById<TextInputEditText>(R.id.input_pwd2).text.toString()) {
                if (pipe.basePipe is ApplicationPipe) {
                    (pipe.basePipe as ApplicationPipe).rename(pipe, pwd)
                    Toast.makeText(that, R.string.hide_code_set, Toast.LENGTH_LONG).show()
                }
                dialog.dismiss()
            } else {
                Toast.makeText(that, R.string.hide_code_not_match, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Straight-line distance between the two raw screen points, truncated to whole pixels; e.g.
     * offsets of 30 and 40 give 50.
     */
    private fun touchDistance(start: MotionEvent, end: MotionEvent): Int {
        val x = start.rawX - end.rawX
        val y = start.rawY - end.rawY
        return sqrt(x.pow(2) + y.pow(2)).toInt()
    }

    private fun hideInfoLayer() {
        infoLayerShown = false
        infoLayout!!.visibility = View.GONE
    }

    /**
     * Back first closes the info layer, then hides an expanded drawer (HIDDEN, so onDrawerHidden
     * is not called), and otherwise defers to the parent.
     */
    override fun onBackKeyPressed(): Boolean {
        if (infoLayerShown) {
            hideInfoLayer()
            return true
        }
        if (slidingPanel != null && slidingPanel!!.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN)
            return true
        }
        return super.onBackKeyPressed()
    }

    /**
     * Default handling only hides the layer and restores a pass-through touch listener; overrides
     * can act on the dropped pipe and the release point.
     */
    open fun onDragRelease(pipe: Pipe, ev: MotionEvent) {
        dragLayer!!.visibility = View.GONE
        appRecycler!!.setOnTouchListener { _: View?, _: MotionEvent -> false }
    }

    /**
     * Releases the ad held in drawerAd, if any.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (drawerAd != null) drawerAd!!.destroy()
    }

    /**
     * Empty hook, called when the panel settles COLLAPSED.
     */
    open fun onDrawerHidden() {}
    /**
     * Does nothing when the layout has no sliding panel; onDrawerShown follows once the panel
     * settles EXPANDED.
     */
    override fun expandDrawer() {
        if (slidingPanel != null) slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
    }

    /** Callback: the app drawer pipe and a fling on the feed open the drawer. */
    override fun run2() = expandDrawer()

    /** The settings' swipe switches ("keyboard", "up", "down") for flings on the feed. */
    override fun isSwipeEnabled(swipe: String) = configurations.isSwipeEnabled(swipe)
}
