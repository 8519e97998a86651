/*
 * Hosts a launcher home whose visible theme is a plugin activity loaded from another installed
 * APK, and wraps that plugin with billing, update prompts and package-change handling. onCreate
 * builds the managers, registers the package receiver, starts billing setup, may show the
 * landscape promo, then calls initTheme, which reads the plugin package and class and passes them
 * to loadTheme. loadTheme loads the APK and either creates the proxy at once or first runs the
 * boot sequence and update check. Once createProxy has run, proxyImpl supplies assets, class
 * loader, resources and theme, and remotePlugin receives forwarded lifecycle, key, menu and result
 * callbacks. Purchases wait on isReady, which the SKU query callback sets before it runs any
 * queued pendingAction.
 */
package com.ss.berris.home

import android.app.Activity
import android.app.Dialog
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.AssetManager
import android.content.res.Resources
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import billing.BillingManager
import billing.BillingHelper
import billing.BillingSetupListener
import billing.PurchaseAttemptLogger
import billing.PurchaseFlow
import com.aris.launcher.red2.R
import com.ryg.dynamicload.DLPlugin
import com.ryg.dynamicload.internal.DLPluginManager
import com.ryg.dynamicload.internal.DLProxyImpl
import com.ss.aris.open.console.Console
import com.ss.berris.BillingClient
import com.ss.berris.DialogFactory
import com.ss.berris.analytics.Analytics
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.configs.WallpaperSelectActivity
import com.ss.berris.impl.AdClassNames
import com.ss.berris.settings.BrowserLauncher
import com.ss.berris.settings.HomeLauncher
import com.ss.berris.store.GoPremiumFreeActivity
import com.ss.berris.themes.Theme
import com.ss.berris.themes.ThemeFiles
import com.ss.common.Logger
import com.ss.common.base.ThemeUtils
import analytics.RemoteConfig
import fcm.FcmPayload
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bridge.IAnalysisBridge
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pro.checker.ProChecker
import promo.AppInfoHelper

abstract class BaseHome : WallpaperSelectActivity(), DLProxyImpl.DLProxy, DialogFactory,
    IAnalysisBridge, BillingClient {

    /**
     * Set only through attach and null until then, so every forwarded callback checks it before
     * calling the plugin.
     */
    var remotePlugin: DLPlugin? = null
        private set
    /**
     * Filled by initTheme from the launcher intent; loadTheme dereferences it with !!, so
     * initTheme must run first.
     */
    var targetPackage: String? = null
        private set
    /**
     * Stays null until createProxy runs; while it is null, the overridden getters fall back to the
     * host activity's own values.
     */
    private var proxyImpl: DLProxyImpl? = null

    lateinit var billingManager: BillingManager
    lateinit var launcherHolder: LauncherHolder
    lateinit var internalConfigs: InternalConfigs
    lateinit var statusManager: HomeLauncher
    private var isForeground = false
    private var isInitialized = false

    /**
     * Stays 0 until the SoundPool load listener reports the loaded sample's id.
     */
    private var soundId = 0
    private var soundPool: SoundPool? = null

    /**
     * onActivityResult matches this code to lock the screen when the result is OK.
     */
    private val ADMIN_REQUEST_CODE = 1023

    /**
     * Read by verify for the payment method and by checkUpdate for the update link, limit and
     * cancel option.
     */
    protected val remoteConfig = RemoteConfig()

    // skus
    val skuItems = HashMap<String, SkuItem>()
    /**
     * Turns true only at the end of the subscription SKU callback; isAvailable reports it.
     */
    private var isReady = false
    /**
     * Holds at most one deferred purchase; a second verify call before readiness replaces the
     * first.
     */
    private var pendingAction: () -> Unit = {}

    /**
     * Finishes and relaunches with the same intent, forcing flag to 0 so loadTheme does not treat
     * the relaunch as a notification launch; a null preview or method is stored as a null extra.
     */
    fun restart(action: Int = 0, preview: String? = null, method: String? = null) {
        Logger.d(logTag, "restart")
        finish()
        startActivity(intent.putExtra("flag", 0).putExtra("preview", preview)
            .putExtra("method", method)
            .putExtra("action", action))
    }

    /**
     * When the showBootLog remote flag is set, the config text is split into lines and handed with
     * a Handler and the continuation to InitSequence; otherwise the continuation runs at once.
     */
    private fun runInitSequence(then: () -> Unit) {
        log("init initialize")

        // A fresh local RemoteConfig shadows the field of the same name.
        val remoteConfig = RemoteConfig()
        if (remoteConfig.getBoolean(RemoteConfig.showBootLog)) {
            val list = if (AdClassNames.isTestBuild()) {
                NginxConfigs.getTestConfig().split("\n")
            } else {
                NginxConfigs.getNginxConfig().split("\n")
            }

            val integers = arrayOf(10, 30, 57)

            var index = 0
            val builder = StringBuilder()
            val handler = Handler()

            InitSequence(handler, list, integers, builder, this, index, then).run()


        } else {
            log("init then2")
            then()
        }
    }

    /**
     * Any action counts, so a launch with an action string, such as a HOME intent, makes this
     * true.
     */
    private fun hasIntentAction(): Boolean {
        return intent?.action != null
    }

    /**
     * Animation is on only for a plain launch, e.g. no other active home, no action, no script and
     * flag 0 (assuming 0 differs from the notification flag) gives animate = true; any one of
     * these conditions being present turns it off.
     */
    private fun loadTheme(bundle: Bundle?, theme: Theme) {

        Logger.d(logTag, "load: ${theme.className}")

        val className = theme.className

        // When another home instance is active, a LevelHolder carrying this hashCode is posted so
        // the other instances finish in onDestroyHomeEvent.
        val shouldAnimate = HomeInstances.hasActive()
        if (shouldAnimate) {
            EventBus.getDefault().post(LevelHolder(hashCode()))
        }

        val hasAction = hasIntentAction()
        val hasScript = intent.hasExtra("extra.script")
        val script = intent.getStringExtra("extra.script")
        val flag = intent.getIntExtra("flag", 0)

        val animate =
            !shouldAnimate && !hasAction && !hasScript && flag != FcmPayload.notificationFlag()

        Logger.d(logTag, "script: $script")
        Logger.d(
            logTag,
            "should animate: $shouldAnimate, $hasAction, $hasScript -> $animate, $flag"
        )


        val extras = intent.extras
        Logger.d(logTag, extras?.toString())

        // These extras travel with the intent that createProxy later passes to proxyImpl.onCreate.
        intent.putExtra("extra.package", targetPackage)
        intent.putExtra("extra.class", className)
        intent.putExtra("extra.should.animate", animate)
        intent.putExtras(intent.extras ?: Bundle())
        val pm = DLPluginManager.getInstance(this)
        // The theme APK must be loaded before the proxy is created; the !! throws if the launcher
        // intent gave no plugin package.
        pm.loadApk(ThemeFiles.getPublicSourceDir(targetPackage!!, this@BaseHome))

        Logger.d(logTag, "initialize")

        // Animated path: boot log, then the update check, then a ThenAction built from this
        // activity; otherwise the proxy is created immediately.
        if (animate) {
            val launchTime = System.currentTimeMillis()
            runInitSequence {
                checkUpdate(ThenAction(this))
            }

        } else {
            createProxy()
        }
    }

    private fun reportTutorial(tutorial: String, report: String) {
        report("Tutorials_${tutorial}_${report}")
    }

    /**
     * Only delivered while this object is registered with the default EventBus. The posting
     * instance sees its own hashCode and stays, while every other instance finishes.
     */
    @Subscribe
    fun onDestroyHomeEvent(event: LevelHolder) {
        Logger.d("Home", "DestroyHomeEvent: [${hashCode()}], [${event.level}]")
        if (hashCode() != event.level) {
            finish()
        }
    }

    /**
     * Issues two independent queries, one for the premium product and one for both subscriptions,
     * merging results into skuItems by sku. Readiness and the queued purchase are handled only in
     * the subscription callback, whether or not the premium callback has run.
     */
    private fun querySkus() {
        billingManager.querySkuDetails(
            listOf(
                BillingHelper.premiumSku()
            ), BillingHelper.premiumSkuType()) {
            // A null result leaves skuItems unchanged.
            if (it != null) {
                for (item in it) {
                    skuItems[item.sku] = item
                }
            }
        }
        billingManager.querySkuDetails(
            listOf(
                BillingHelper.firstSubscriptionSku(),
                BillingHelper.secondSubscriptionSku()
            ), BillingHelper.subscriptionSkuType()) {
            if (it != null) {
                for (item in it) {
                    skuItems[item.sku] = item
                    if (item.sku == BillingHelper.secondSubscriptionSku()) {
                        // Subscription prices are also cached in BillingHelper so other screens
                        // can read them.
                        BillingHelper.setSecondSubscriptionPrice(item.price)
                    } else if (item.sku == BillingHelper.firstSubscriptionSku()) {
                        BillingHelper.setFirstSubscriptionPrice(item.price)
                    }
                }
            }

            // A recorded purchase attempt without premium leads a logged-in user to LoginActivity
            // and any other user to a failure dialog; the flag is cleared in both cases, so the
            // prompt appears once per recorded attempt.
            if (settings.hasAttemptedPurchase()) {
                if (!settings.isPremium()) {

                    val user = UserManager(this).user
                    if (user != null) {
                        LoginActivity.start(this)
                        PurchaseAttemptLogger.log(this, "attempt1")
                    } else {
                        PurchaseAttemptLogger.log(this, "attempt2")

                        AlertDialog.Builder(this)
                            .setTitle(R.string.purchase_failed)
                            .setMessage(R.string.has_purchase_attempt)
                            .setPositiveButton(R.string.ok) { di, i ->
                                if (AdClassNames.useWebSupport()) {
                                    BrowserLauncher.openUrl(
                                        this,
                                        "https://link.example/a"
                                    )
                                } else {
                                    BrowserLauncher.sendEmail(
                                        this,
                                        "support@mail.example",
                                        "Purchase Has Failed(code 109)",
                                        ""
                                    )
                                }
                                di.dismiss()
                            }
                            .show()
                    }
                }

                settings.setHasAttemptPurchase(false)
            }

            // The queued purchase runs once and is then replaced by a no-op, because setupBilling
            // can trigger this callback more than once.
            isReady = true
            pendingAction()
            pendingAction = {}
        }
    }

    lateinit var appInfoHelper: AppInfoHelper

    /**
     * Only the plugin is kept; the plugin manager argument is not stored.
     */
    override fun attach(remoteActivity: DLPlugin, pluginManager: DLPluginManager) {
        this.remotePlugin = remoteActivity
    }

    /**
     * The dismiss label comes from getBaseResources because getResources returns plugin resources
     * once the proxy exists, where host ids may not resolve.
     */
    override fun createViewDialog(view: View?): DialogInterface {
        return AlertDialog.Builder(HomeContextWrapper(this, R.style.Dialog))
            .setView(view)
            .setPositiveButton(getBaseResources().getString(R.string.dismiss), null)
            .show()
    }

    override fun createMessageDialog(
        view: View?,
        positive: String,
        listener: DialogInterface.OnClickListener
    ): DialogInterface {
        return AlertDialog.Builder(HomeContextWrapper(this, R.style.Dialog))
            .setView(view)
            .setPositiveButton(positive, listener)
            .show()
    }

    override fun getAssets(): AssetManager {
        return proxyImpl?.assets ?: super.getAssets()
    }

    override fun getClassLoader(): ClassLoader {
        return proxyImpl?.classLoader ?: super.getClassLoader()
    }

    override fun getRemoteActivity(): DLPlugin? {
        return remotePlugin
    }

    /**
     * After createProxy, every resource lookup through this activity, including host R ids, goes
     * to the plugin's resources.
     */
    override fun getResources(): Resources {
        return proxyImpl?.resources ?: super.getResources()
    }

    override fun getTargetPackageName(): String? {
        return targetPackage
    }

    override fun getTheme(): Resources.Theme {
        return proxyImpl?.theme ?: super.getTheme()
    }

    override fun createTwoButtonDialog(
        title: Int,
        message: Int,
        btnP: Int,
        listenerP: DialogInterface.OnClickListener,
        btnN: Int,
        listenerN: DialogInterface.OnClickListener
    ): DialogInterface {
        return AlertDialog.Builder(HomeContextWrapper(this, R.style.Dialog))
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(btnP, listenerP)
            .setNegativeButton(btnN, listenerN)
            .show()
    }

    override fun createDialog(): Dialog {
        return Dialog(this, R.style.MGDialog)
    }

    override fun isAvailable() = isReady

    /**
     * The purchase result is discarded through an empty callback.
     */
    override fun requestPurchase(payload: String) = verify(false, payload) {}

    override fun isPurchased(): Boolean {
        return settings.isPremium()
    }

    /**
     * When the remote payment method equals the billing method, a PurchaseFlow reports to
     * PurchaseAction wrapping then, queued if billing is not ready. Otherwise the free premium
     * screen opens with "EP" prefixed, e.g. "landscape" becomes "EPlandscape", and then is not
     * called on that path.
     */
    override fun verify(flag: Boolean, name: String, then: (BillingClient.PurchaseResult) -> Unit) {
        if (remoteConfig.getInt(RemoteConfig.paymentMethodKey()) == RemoteConfig.billingPaymentMethod()) {
            val action: () -> Unit = {
                val flow = PurchaseFlow(this, billingManager, name)
                flow.setCallback(PurchaseAction(this, then))
                flow.start()
            }
            if (!isReady) {
                pendingAction = action
            } else {
                action()
            }
        } else {
            GoPremiumFreeActivity.start(this, "EP$name")
        }
    }

    /**
     * Throws IllegalArgumentException if the proxy rejects the intent; onThemeLoaded is a subclass
     * hook that runs only after a successful onCreate.
     */
    open fun createProxy() {
        Logger.d(logTag, "create theme")
        proxyImpl = DLProxyImpl(this);
        val result = proxyImpl!!.onCreate(intent)
        if (!result) {
            throw IllegalArgumentException("Load theme failed[onCreate]. ")
        }

        onThemeLoaded()

    }

    open fun onThemeLoaded() {

    }

    /**
     * The plugin sees the result first; a successful device-admin request then locks the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        remotePlugin?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ADMIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val dpm =
                    getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                dpm.lockNow()
            }
        }
    }

    /**
     * The plugin is notified first and the activity's own back handling still runs afterward.
     */
    override fun onBackPressed() {
        if (remotePlugin != null) {
            remotePlugin!!.onBackPressed()
        }
        super.onBackPressed()
    }

    /**
     * The managers are built before registerPackageReceiver, setupBilling and initTheme, which
     * depend on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.applyTheme(this)
        overridePendingTransition(0, 0)
        setContentView(R.layout.layout_home)
        statusManager = HomeLauncher(this)
        billingManager = BillingManager(this)
        internalConfigs = InternalConfigs(this)
        appInfoHelper = AppInfoHelper(this, billingManager)
        ProChecker.check(this)

        registerPackageReceiver()
        setupBilling()
        showLandscapePromo()

        if (hasIntentAction()) {
            reportTutorial("setDefaultLauncher", "start_home")
        }

        initTheme(savedInstanceState)

        // The landscape promo's button stores this flag on the intent, and restart reuses that
        // intent, so the purchase starts on the next creation; resetting it to false stops a
        // repeat.
        val premiumL = intent.getBooleanExtra("goPremiumLandscape", false)
        log("goPremiumLandscape: $premiumL")
        if (premiumL) {
            setIntent(intent.putExtra("goPremiumLandscape", false))
            verify(false, "landscape", LandscapeAction)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (remotePlugin != null) {
            remotePlugin!!.onCreateOptionsMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases billing and unregisters the receiver that onCreate registered.
     */
    override fun onDestroy() {
        if (remotePlugin != null) {
            remotePlugin!!.onDestroy();
        }
        super.onDestroy()
        billingManager.release()
        unregisterReceiver(packageReceiver)
    }

    /**
     * HOME is swallowed by returning true. BACK goes to the plugin first; if the plugin does not
     * handle it, onBackAction runs when this is not the default home and onBackForceAction runs
     * otherwise, and BACK never reaches super. Other keys go to the plugin, then super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_HOME -> {

            }
            KeyEvent.KEYCODE_BACK -> {
                if (remotePlugin == null || !remotePlugin!!.onKeyDown(keyCode, event)) {
                    if (!statusManager.isDefaultHome) {
                        onBackAction()
                    } else {
                        onBackForceAction()
                    }
                }
            }
            else -> {
                return if (remotePlugin != null && remotePlugin!!.onKeyDown(keyCode, event)) {
                    true
                } else super.onKeyDown(keyCode, event);
            }
        }
        return true
    }

    open fun onBackAction() {

    }

    /**
     * Bypasses the proxy override to return the host APK's own resources.
     */
    fun getBaseResources(): Resources {
        return super.getResources()
    }

    open fun onBackForceAction() {

    }

    /**
     * Activity.onNewIntent does not replace getIntent, so restart() relaunches with the activity's
     * current intent, not this new one. A script runs only when the plugin implements
     * IScriptExecutor.
     */
    override fun onNewIntent(intent: Intent) {
        if (remotePlugin != null) {
            remotePlugin!!.onNewIntent(intent);
        }
        super.onNewIntent(intent)
        val extras = intent.extras

        Logger.d(logTag, "onNewIntent: ${extras?.toString()}")

        if (intent.hasExtra("restart")) {
            restart()
        }

        if (intent.hasExtra("extra.script")) {
            val script = intent.getStringExtra("extra.script")
            if (remotePlugin is IScriptExecutor) {
                (remotePlugin as IScriptExecutor).execute(script)
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (remotePlugin != null) {
            remotePlugin!!.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }


    override fun onPause() {
        Analytics.onPause(this)
        if (remotePlugin != null) {
            remotePlugin!!.onPause();
        }
        super.onPause();
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (remotePlugin != null) {
            remotePlugin!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onRestart() {
        if (remotePlugin != null) {
            remotePlugin!!.onRestart();
        }
        super.onRestart();
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (remotePlugin != null) {
            remotePlugin!!.onRestoreInstanceState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    override fun onResume() {
        Analytics.onResume(this)
        if (remotePlugin != null) {
            remotePlugin!!.onResume();
        }
        super.onResume();
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (remotePlugin != null) {
            remotePlugin!!.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    override fun onStart() {
        if (remotePlugin != null) {
            remotePlugin!!.onStart();
        }
        super.onStart();
    }

    override fun onStop() {
        if (remotePlugin != null) {
            remotePlugin!!.onStop();
        }
        super.onStop();
    }

    /**
     * Super still sees the event, but its return value is ignored; the plugin's answer is
     * returned, or false without a plugin.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return if (remotePlugin != null) {
            remotePlugin!!.onTouchEvent(event);
        } else false;

    }

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams) {
        if (remotePlugin != null) {
            remotePlugin!!.onWindowAttributesChanged(params);
        }
        super.onWindowAttributesChanged(params);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (remotePlugin != null) {
            remotePlugin!!.onWindowFocusChanged(hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    override fun log(message: String?) {
        Logger.d(logTag, message)
    }

    override fun report(event: String?) {
        Analytics.logEvent(this, event)
    }

    val logTag = "BaseHome"

    /**
     * The launcher intent supplies the plugin package and class; a SoundPool is created and a raw
     * sample queued before the theme loads.
     */
    private fun initTheme(bundle: Bundle?) {
        launcherHolder = LauncherHolder(this)
        val intent = launcherHolder.launcherIntent()
        targetPackage = intent.pluginPackage

        // init sound pool
        soundPool = this.createSoundPool()
        soundPool!!.load(this, R.raw.stdout, 1)

        val theme = Theme()
        theme.packageName = intent.pluginPackage
        theme.className = intent.pluginClass

        loadTheme(bundle, theme)
    }

    /**
     * API 21 and later use the builder with media attributes; older versions use the legacy
     * constructor. Both allow ten streams.
     */
    private fun createSoundPool(): SoundPool {
        val soundPool: SoundPool
        if (Build.VERSION.SDK_INT >= 21) {
            soundPool = SoundPool.Builder().setMaxStreams(10)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA).build()
                ).build()
        } else {
            soundPool = SoundPool(10, AudioManager.STREAM_MUSIC, 1)
        }

        soundPool.setOnLoadCompleteListener { sp: SoundPool, id: Int, status: Int ->
            onSoundLoaded(
                sp,
                id,
                status
            )
        }
        return soundPool
    }

    /**
     * Each completed load overwrites soundId with that sample's id.
     */
    private fun onSoundLoaded(sp: SoundPool, id: Int, status: Int) {
        soundId = id
        Logger.d("SkullWidget", "sound load complete: $id")
    }

    /**
     * Until the load listener fires, soundId is still 0.
     */
    private fun playSound() {
        soundPool!!.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f)
    }

    /**
     * Shown only for landscape builds without premium; returns false when the dialog is shown and
     * true otherwise. Any dismissal, whether through go, cancel or otherwise, forces portrait
     * orientation.
     */
    private fun showLandscapePromo(): Boolean {
        if (resources.getBoolean(R.bool.landscape) && !isPurchased()) {
            Analytics.logEventValue(this, "landscape", "show")

            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_go_premium_carmode)
            dialog.findViewById<View>(R.id.btn_go_premium).setOnClickListener {
                Analytics.logEventValue(this, "landscape", "go")

                // The flag is only stored here; onCreate reads it on a later creation of the
                // activity.
                setIntent(intent.putExtra("goPremiumLandscape", true))
                dialog.dismiss()
            }
            dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
            dialog.setOnDismissListener { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
            dialog.show()
            return false
        }

        return true
    }

    /**
     * SKUs are queried both when setup finishes, even unsuccessfully, and on disconnect, so
     * querySkus can run several times.
     */
    private fun setupBilling() {
        billingManager = BillingManager(this)
        billingManager.setup(this, object : BillingSetupListener {
            override fun onDisconnected() {
                querySkus()
            }

            override fun onSetupFinished(isSetupSuccess: Boolean) {
                querySkus()
            }
        })
    }

    /**
     * The link key includes the channel, e.g. channel c reads updateUrl2 + "_c". The prompt
     * appears when the link is non-empty and the stored display count is below the remote maximum,
     * e.g. max 3 and count 2 shows it, while count 3 skips straight to then.
     */
    private fun checkUpdate(then: () -> Unit) {
        val channel = AdClassNames.getChannel(this)
        val updateLink = remoteConfig.getString("${RemoteConfig.updateUrl2}_$channel")
        val times = remoteConfig.getInt(RemoteConfig.updateMax)
        val currentTimes = internalConfigs.getCampaignDisplayTimes("update_show_count")

        log("update: $channel, $updateLink, $currentTimes, $times")

        if (updateLink.isNotEmpty() && currentTimes < times) {
            // Recorded under the same key that getCampaignDisplayTimes reads above.
            internalConfigs.updateCampaignLastDisplayTime("update_show_count")


            val cancelable = remoteConfig.getBoolean(RemoteConfig.updateUrlCancellable)
            Analytics.logEvent(this, "update_${channel}_show")
            val update = Dialog(this, R.style.MGDialog)
            update.setContentView(R.layout.dialog_update_required)
            // Back cannot dismiss the dialog, so only the two buttons can continue or finish.
            update.setCancelable(false)
            // Any exception from show is swallowed, and the click listeners are still attached
            // afterward.
            try {
                update.show()
            } catch (e: Exception) {
            }
            update.findViewById<View>(R.id.btn_update).setOnClickListener {
                Analytics.logEvent(this, "update_${channel}_click")
                BrowserLauncher.openUrl(
                    this, updateLink
                )

                // A non-cancelable update finishes the home after opening the link; a cancelable
                // one continues with then.
                if (!cancelable) {
                    finish()
                } else {
                    then()
                }
            }
            update.findViewById<View>(R.id.btn_cancel).setOnClickListener {
                update.dismiss()
                Analytics.logEvent(this, "update_${channel}_cancel")
                if (!cancelable) {
                    finish()
                } else {
                    then()
                }
            }
        } else {
            then()
        }
    }

    /**
     * Matches installs and removals of any package; onDestroy unregisters the receiver.
     */
    private fun registerPackageReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter.addDataScheme("package")
        registerReceiver(packageReceiver, filter)
    }

    private val packageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A data string such as "package:com.a" becomes "com.a"; a missing data string gives
            // null.
            val s = intent.dataString?.replace("package:", "")
            Logger.d(logTag, "$s installed")
            // Pipe id 2 is looked up only when the plugin is a Console, and nothing happens if it
            // is not an ApplicationPipe.
            val apps = (remotePlugin as? Console)?.pipeManager?.getBasePipeById(2) as? ApplicationPipe
            apps?.onPackageChanged(s, intent.action == Intent.ACTION_PACKAGE_ADDED)
            // Only an install of the current theme's own package triggers a relaunch; removals
            // never do.
            if (intent.action == Intent.ACTION_PACKAGE_ADDED && s == targetPackage) {
                Logger.d(logTag, "theme $s updated")
                // relaunch this home with its own intent so the updated theme is loaded
                startActivity(this@BaseHome.intent)
                finish()
            }
        }
    }
}
