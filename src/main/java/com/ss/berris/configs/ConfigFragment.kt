/*
 * Builds a settings screen as a fragment, with the values stored behind InternalConfigs and
 * AppPrefs. onViewCreated reads those values, assembles a flat list of ConfigItem rows one section
 * at a time and gives the list to ConfigItemAdapter. Each row carries a callback that writes the
 * new value back and often posts an EventBus event for other components. Some callbacks insert or
 * remove follow-up rows next to an anchor row, which they find by its title. Premium rows start
 * locked unless premium or unlocked, and a JSON snapshot taken at startup is compared on back
 * press.
 */
package com.ss.berris.configs

import android.Manifest
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.query.Select
import com.aigestudio.wheelpicker.WheelPicker
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.aris.ConsoleConfig
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.arison.a3is.ValueHolder
import com.ss.arison.model.FlagHolder
import com.ss.arison.model.CodeHolder
import com.ss.arison.TextHolder
import com.ss.arison.model.KeyboardChangeEvent
import com.ss.arison.model.NameOnly
import com.ss.arison.model.TextValue
import com.ss.arison.model.EmptyHolder
import com.ss.berris.configs.values.KeyboardHeightEvent
import com.ss.berris.configs.values.KeyboardStyleEvent
import com.ss.berris.configs.values.KeyboardSoundEffectEvent
import com.ss.berris.configs.values.KeyboardSymbolsEvent
import com.ss.berris.configs.values.KeyboardVibrateEvent
import com.ss.arison.model.PluginsHolder
import com.ss.arison.model.SelectionHolder
import com.ss.arison.model.SizeHolder
import com.ss.arison.model.TextColorEvent
import com.ss.arison.model.TextSizeEvent
import com.ss.arison.plugins.PluginInfo
import com.ss.arison.plugins.PluginRegistry
import com.ss.arison.plugins.PluginSettings
import com.ss.arison.result.horizontal.ResultIndex
import com.ss.berris.BillingClient
import com.ss.berris.ThemeArgs
import com.ss.berris.analytics.Analytics
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.accounts.RedeemTask
import com.ss.berris.configs.contacts.DisableContactEvent
import com.ss.berris.configs.contacts.EnableContactEvent
import com.ss.berris.configs.instant.InstantRunConfigPage
import com.ss.berris.dialog.ProgressDialogHelper
import com.ss.berris.premium.PremiumFlags
import com.ss.berris.impl.AppPrefs
import com.ss.berris.impl.BuildFlags
import com.ss.berris.impl.WrapContentLinearLayoutManager
import com.ss.berris.market.CampaignDisplayer
import com.ss.berris.market.ThemeListAdapter
import com.ss.berris.saas.LeanCloudObject
import com.ss.berris.settings.BrowserLauncher
import com.ss.berris.store.GoPremiumFreeActivity
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.tutorial.WindowConfigDialog.WindowTypeAdapter
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeConsumeHelper
import com.ss.berris.themes.UploadThemeActivity
import com.ss.common.base.BaseFragment

import icons.pack.loader.DefaultIconPack
import icons.pack.loader.IconPackChangedEvent
import icons.pack.loader.IconPackLoader

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.addons.icons.ArisIconPack
import indi.shinado.piping.addons.icons.IIconPack
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.pipes.system.AppManager
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory

import analytics.RemoteConfig
import billing.BillingManager
import billing.PurchaseFlow
import billing.UnlockDialog
import promo.AppInfoHelper

import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment passes itself to ConfigItemAdapter as its GoPremiumListener, so onPremiumRequested
 * below is the adapter's route into the purchase flow.
 */
class ConfigFragment : BaseFragment(), ConfigItemAdapter.GoPremiumListener {

    lateinit var userManager: UserManager

    /**
     * Set from UserManager when the view is created and replaced by every UserLoginEvent; user2
     * exposes it read-only to the row callbacks.
     */
    private var user : UserInfo?=null


    lateinit var themeManager: AppPrefs
    lateinit var internalConfigs: InternalConfigs

    /**
     * Read from AppPrefs in onViewCreated and updated by PremiumFlags events; each locked flag is
     * computed from it when a row is built, so changing it later does not relock or unlock
     * existing rows by itself.
     */
    private var premium: Boolean = false

    lateinit var billing: BillingManager

    lateinit var adapter: ConfigItemAdapter
    /**
     * JSON produced by configJson at the end of onViewCreated, after the list is built;
     * handleBackPress compares the current JSON with it to detect edits made on this screen.
     */
    private lateinit var savedConfigJson: String

    /**
     * Holds the RedeemTask started by the most recent tap on the redeem row; each tap replaces it
     * with a new task.
     */
    var redeemer : RedeemTask?=null

    /**
     * Kept as a field because the picker's result comes back through onActivityResult, which must
     * hand the Intent to the same instance that started the pick.
     */
    private var imagePicker: ImagePicker? = null


    val user2: UserInfo?
        get() = user

    val isPremium: Boolean
        get() = premium

    /**
     * Console style as it was when the screen opened; handleBackPress compares it with the stored
     * value to decide whether a restart event is needed.
     */
    private var consoleStyle: Int =0


    /**
     * Action deferred until a login succeeds; requireLogin sets it and onUserLogin runs it once
     * and clears it.
     */
    private var pendingLoginAction: (() -> Unit)? = null

    // keys of the configs that are unlocked without premium
    private var unlockedConfigs: String = ""

    /**
     * Fresh ConsoleConfig used only for its fallback typeface and wallpaper when nothing is
     * stored.
     */
    private val defaultTheme = ConsoleConfig()

    /**
     * Order matters here: the managers and the premium/unlock state must be loaded before
     * populateList, because every row's value and locked flag is computed while the list is built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        Analytics.logEvent(context!!, "config_show")

        userManager = UserManager(context!!)
        user = userManager.user

        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers only run
        // while the view exists.
        EventBus.getDefault().register(this)

        themeManager = AppPrefs(context!!)
        internalConfigs = InternalConfigs(context!!, context!!.packageName)

        adapter = ConfigItemAdapter(context!!, this)
        premium = themeManager.isPremium()
        unlockedConfigs = themeManager.getUnlockedItems()
        consoleStyle = internalConfigs.consoleStyle

        // A "config" argument of 0 (the default when absent) shows the full screen with campaign
        // and themes; any other value hides the themes group, and KEYBOARD_SECTION_ID narrows the
        // list to the keyboard section.
        val configHandleType = arguments?.getInt("config", 0) ?: 0

        if (configHandleType == 0) {
            // 活动 banner
            setupCampaignCard()

            // 主题选择
            if (RemoteConfig().getBooleanForApp(context!!, "show_themes_in_config", true)) {
                setupThemesRecycler()
            } else {
                requireView().findViewById<LinearLayout>(R.id.config_themes_group).visibility = View.GONE
            }

        } else {
            requireView().findViewById<LinearLayout>(R.id.config_themes_group).visibility = View.GONE
        }

        // Also creates the BillingManager, which onPause and onResume rely on being initialised.
        populateList(configHandleType)


        // Snapshot taken last so it reflects the stored settings before the user touches any row.
        savedConfigJson = configJson
    }

    /**
     * The campaign card stays in its layout state until CampaignDisplayer calls the first
     * callback, which makes it visible; the trailing lambda does nothing.
     */
    private fun setupCampaignCard() {


        CampaignDisplayer(
            activity!!,
            themeManager,
            null
        ).showCampaignBanner(
            activity!!,
            RemoteConfig.configCampaignKey(),
            this.requireView().findViewById<CardView>(R.id.campaign_cardview),
            CampaignDisplayer.getLargeType(),
            "config",
            {
                // Looked up again from the view at callback time instead of captured, so it uses
                // whatever view the fragment holds when the banner is ready.
                this.requireView().findViewById<CardView>(R.id.campaign_cardview).visibility = View.VISIBLE
            }) { }
    }

    /**
     * Fills a horizontal strip with locally stored themes, newest lastUpdateTime first; with no
     * themes the whole themes group is hidden instead.
     */
    private fun setupThemesRecycler() {
        if (BuildFlags.shouldLogStore()) {
            Analytics.logEvent(context!!, "store_config", "show")
        }

        // ActiveAndroid query on the local Theme2 table; a null result is treated the same as an
        // empty one by the size check below.
        val themes = Select().from(Theme2::class.java).orderBy("lastUpdateTime DESC").execute<Theme2>()
        if ((themes?.size ?: 0) > 0) {
            RemoteConfig().getBoolean(RemoteConfig.themesInConfigKey())

            val themesRv = requireView().findViewById<RecyclerView>(R.id.themesRv)
            themesRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Each theme card gets 4 dp of top margin and half of that on each side, so
            // neighbouring cards end up 4 dp apart; at density 2, space is 8 px, giving top 8 and
            // left/right 4 each.
            themesRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val space = DisplayUtil.dip2px(context, 4f).toFloat()

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.top = space.toInt()
                    outRect.left = (space / 2).toInt()
                    outRect.right = (space / 2).toInt()
                }
            })
            themesRv.adapter = ThemeListAdapter(themes)
            themesRv.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val theme = adapter.getItem(position) as Theme2
                    // Tapping a theme hands it to ThemeConsumeHelper with the current premium
                    // state and the "config" source tag; the completion callback is empty.
                    ThemeConsumeHelper(activity!!, isPremium).handleThemeClick(null, theme, "config", false) { }
                }
            })
        } else {
            requireView().findViewById<LinearLayout>(R.id.config_themes_group).visibility = View.GONE
        }
    }

    /**
     * Stores the action and opens the login screen; the action runs later from onUserLogin, not
     * from here. A second call before login replaces the first action.
     */
    private fun requireLogin(action: () -> Unit) {
        pendingLoginAction = action
        LoginActivity.starter.start(context!!)
    }

    /**
     * Arrives through EventBus; the pending action only runs when the event carries a user, so a
     * login event with a null user keeps the action waiting for the next event.
     */
    @Subscribe
    fun onUserLogin(login : UserLoginEvent){
        user = login.user
        if (user != null){
            pendingLoginAction?.invoke()
            pendingLoginAction = null
        }
    }

    /**
     * A console style change takes priority: it posts RestartEvent and skips the JSON comparison.
     * Otherwise, if any field of configJson differs from the snapshot, the snapshot is passed to
     * internalConfigs.restoreTheme.
     */
    override fun handleBackPress(): Boolean {

        if (consoleStyle != internalConfigs.consoleStyle) {
            EventBus.getDefault().post(RestartEvent())
        } else {
            val now = configJson

            //restore theme
            if (savedConfigJson != now) {
                internalConfigs.restoreTheme(savedConfigJson)
            }
        }

        return super.handleBackPress()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_configurations, container, false)
    }

    /**
     * Pairs with the register call in onViewCreated so no event is delivered to a fragment without
     * a view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result of the image picker
        if (requestCode == 3111) {
            // imagePicker is only set by pickLocalWindowImage; if it was never created, the result
            // is ignored.
            imagePicker?.submit(data)
        }
    }

    /**
     * Request code 0 is the one used by requestContactPermissions.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var granted = true
        for (result in grantResults) {
            granted = granted and (result == PackageManager.PERMISSION_GRANTED)
        }
        // granted stays true only if every entry in grantResults equals PERMISSION_GRANTED; one
        // denial of the three contact permissions is enough to skip the enable event.
        if (granted && requestCode == 0) {
            postContactsGranted()
        }
    }


    /**
     * Value stored in InternalConfigs, with the theme argument as fallback; Bundle.getInt returns
     * 0 for a missing key. The arguments!! calls here and below rely on start always passing a
     * Bundle.
     */
    private val textSize: Int
        get() {
            return internalConfigs.getTextSize(
                internalConfigs.getTextSize(
                    arguments!!.getInt(ThemeArgs.textSizeKey)
                )
            )
        }

    /**
     * Like the other keyboard getters below, this is re-read on each access, so configJson always
     * reports the stored value, not the value captured when the rows were built.
     */
    private val keyboardBackground: Int
        get() = internalConfigs
            .getKeyboardBackground(arguments!!.getInt(ThemeArgs.keyboardBackgroundColorKey))

    private val keyboardTextColor: Int
        get() = internalConfigs
            .getKeyboardTextColor(arguments!!.getInt(ThemeArgs.keyboardTextColorKey))

    private val keyboardButtonColor: Int
        get() = internalConfigs
            .getKeyboardButtonColor(arguments!!.getInt(ThemeArgs.keyboardButtonColorKey))

    private val keyboardStyle: Int
        get() = internalConfigs
            .getKeyboardStyle(arguments!!.getInt(ThemeArgs.keyboardStyleKey))

    private val inputMethod: Int
        get() = internalConfigs
            .getInputMethod(arguments!!.getInt(ThemeArgs.keyboardMethodKey))

    /**
     * The argument key is the text colour key with the ColorType appended, so each colour type has
     * its own fallback entry in the arguments.
     */
    private fun getTextColor(type: ColorType): Int {
        return internalConfigs.getTextColor(
            type,
            arguments!!.getInt(ThemeArgs.textColorKey + type)
        )
    }

    /**
     * billing is created in populateList, which runs from onViewCreated before the first onPause
     * or onResume.
     */
    override fun onPause() {
        super.onPause()


        billing.onPause()
    }

    override fun onResume() {
        super.onResume()


        billing.onResume()

        // Unlocked items may change while another screen is on top; the list is only rebound when
        // the stored string actually differs from the cached one.
        val before = unlockedConfigs
        unlockedConfigs = themeManager.getUnlockedItems()
        if (before != unlockedConfigs) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * EventBus handler; the event's premium flag goes through the same path as a local change.
     */
    @Subscribe
    fun onPremiumChange(pc: PremiumFlags) {
        updatePremiumState(pc.premium)
    }

    /**
     * Becoming premium unlocks every row in place; losing premium only updates the field and
     * rebinds.
     */
    private fun updatePremiumState(premium: Boolean) {
        this.premium = premium

        if (premium) {
            applyPremium()
            clearSelections()
        }

        // Detaching and reattaching the same adapter makes the RecyclerView drop its current views
        // and bind every row again.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = null
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun applyPremium() {}

    /**
     * Mutates the existing ConfigItem objects rather than rebuilding the list, so row order,
     * values and any rows inserted later are kept.
     */
    private fun clearSelections() {

        for (datum in adapter.data) {
            if (datum.locked) {
                datum.locked = false
            }
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Section order in the data list is the on-screen order. Rows added after the list is set
     * (icon packs, auto input, keyboard layout) are placed relative to anchor titles added here,
     * so those anchors must stay in this list.
     */
    private fun populateList(defConfig: Int) {

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager =
            WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val data = ArrayList<ConfigItem>()

        // A new BillingManager is created on every populateList call and set up with the hosting
        // activity.
        billing = BillingManager(context!!)
        billing.setup(activity)

        if (premium) {
            applyPremium()
        }


        // KEYBOARD_SECTION_ID (1) shows only the keyboard section; any other value builds all
        // sections plus the account and admin rows.
        if (defConfig == KEYBOARD_SECTION_ID) {
            addKeyboardSettings(data)
        } else {
            addDisplaySettings(data)
            addResultSettings(data)
            addPluginSettings(data)
            addWindowSettings(data)
            addConsoleSettings(data)
            addGestureSettings(data)
            addStartupSettings(data)
            addKeyboardSettings(data)
            addStatusBarSettings(data)



            data.add(ConfigItem(R.string.title_config_is_run))
            val id = ConfigItem.TYPE_ACTION
            // Opens the instant-run editor with the "instantRuns" argument; when that argument is
            // missing, null is passed to the editor.
            val instantRunConfig = ConfigItem(id, R.string.title_config_config_is_run, R.string.desc_config_config_is_run, "",
                    { _, _ ->
                        InstantRunConfigPage.launchEditor(context!!, arguments?.getSerializable("instantRuns") as ArrayList<InstantEntity>?)
                    })
            data.add(instantRunConfig)


            addSyncSettings(data)



            data.add(ConfigItem(R.string.account))

            // Shown only to non-premium users and only when the remote flag is on; tapping it
            // opens an email composer with the app's package name in the subject.
            if (!premium && RemoteConfig().getBoolean(RemoteConfig.requestPremiumKey())) {
                val requestPremiumAction = { _: Int, _: String ->
                    BrowserLauncher.sendEmail(
                            context!!,
                            "dev@mail.example",
                            "Request premium(" + context!!.packageName + ")",
                            ""
                    )
                }

                val preAction = ConfigItem.TYPE_ACTION
                data.add(ConfigItem(preAction, R.string.request_premium, R.string.request_premium_content, "", requestPremiumAction))
            }

            // Captured once while the list is built; a user who is logged out at that time gets an
            // empty value shown on the row.
            val invitationCode: String = if (user == null) "" else user!!.invitationCode
            // When no user is known, the copy is deferred until login and then reads the code from
            // the freshly logged-in user; otherwise the code captured above is copied.
            val copyInvitationCode = { _: Int, _: String ->
                if (user2 == null) {
                    requireLogin {
                        copyToClipboard(user2!!.invitationCode)
                    }
                } else {
                    copyToClipboard(invitationCode)
                    Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
                }
            }
            val iCode = ConfigItem.TYPE_ACTION
            data.add(ConfigItem(iCode, R.string.invitation_code, R.string.empty_string, invitationCode, copyInvitationCode))


            // Redeem row exists only for non-premium users; each tap starts a new RedeemTask with
            // an empty completion callback.
            if (!premium) {
                val redeemPremiumCodeAction = { _: Int, _: String ->
                    redeemer = RedeemTask(context!!)
                    redeemer!!.start { }
                }

                val id1 = ConfigItem.TYPE_ACTION
                data.add(ConfigItem(id1, R.string.redeem, R.string.premium_code, "", redeemPremiumCodeAction))
            }

            val uninstallAction = { _: Int, _: String ->
                AppManager.uninstall(context, context!!.packageName + ",")
            }
            val id2 = ConfigItem.TYPE_ACTION
            data.add(ConfigItem(id2, R.string.uninstall, R.string.desc_config_config_uninstall, "", uninstallAction))


            // Rows from AppInfoHelper are appended after the account rows.
            data.addAll(AppInfoHelper.buildItems(context!!))

            // The admin flag is checked first, so an admin sees the admin upload rows even if the
            // theme-uploader flag is also set.
            val showUpload = BuildFlags.isAdmin()
            val showUpload2 = BuildFlags.isThemeUploader()

            // Both admin upload rows share the same title; the boolean passed to uploadTheme
            // chooses the test (true) or production (false) server.
            if (showUpload) {

                data.add(ConfigItem(R.string.upload))
                val titleId = ConfigItem.TYPE_ACTION
                data.add(ConfigItem(
                        titleId,
                        R.string.title_config_extract_theme,
                        R.string.doger_test,
                        "",
                        { _, _ -> uploadTheme(true) }, false))
                val productionId = ConfigItem.TYPE_ACTION
                data.add(ConfigItem(
                        productionId,
                        R.string.title_config_extract_theme,
                        R.string.doger_production,
                        "",
                        { _, _ -> uploadTheme(false) }, false
                ))
                val removeId = ConfigItem.TYPE_ACTION
                data.add(ConfigItem(removeId, R.string.remove, 0, "", { _, _ -> }, false))

            } else if (showUpload2) {

                data.add(ConfigItem(R.string.upload))
                val uploadId = ConfigItem.TYPE_ACTION
                data.add(ConfigItem(
                        uploadId,
                        R.string.title_config_extract_theme,
                        R.string.doger_test,
                        "",
                        { _, _ -> uploadTheme(true) }, false
                ))

                val storeThemeId = ConfigItem.TYPE_ACTION
                data.add(ConfigItem(
                        storeThemeId,
                        R.string.store_theme,
                        R.string.doger_test,
                        "",
                        { _, _ ->
                            uploadTheme(true)
                        }, false
                ))


                val goPremiumId = ConfigItem.TYPE_ACTION
                data.add(ConfigItem(
                        goPremiumId,
                        R.string.go_premium,
                        R.string.go_premium,
                        "",
                        { _, _ -> GoPremiumFreeActivity.start(context!!, "config") }, false
                ))

                val payForUploadId = ConfigItem.TYPE_ACTION
                data.add(ConfigItem(
                        payForUploadId,
                        R.string.x,
                        R.string.x,
                        "",
                        { _, _ ->
                            val dialog = Dialog(context!!, R.style.MGDialog)
                            dialog.setContentView(R.layout.dialog_enter_emial)
                            dialog.show()
                            dialog.findViewById<View>(R.id.btn_go).setOnClickListener { emailVipSubmit(dialog) }
                        }, false
                ))


            }
        }


        // The full list replaces any earlier data and the adapter is attached only after every
        // section has been added.
        adapter.setNewData(data)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Finds the first row whose title equals item and removes the removeAmount rows right after
     * it; nothing happens when no row has that title.
     */
    private fun removeItemsAfter(item:Int, removeAmount:Int){
        val position = adapter.data.indexOfFirst { it.title == item }
        if (position >= 0) {
            repeat(removeAmount) {
                // Always removes at position + 1 because each removal shifts the next row up;
                // anchor at 5 with amount 3 removes the rows that were at 6, 7 and 8.
                adapter.remove(position + 1)
            }
        }
    }

    /**
     * Inserts items directly after the first row with the given title; titles used as anchors must
     * be unique, since a duplicate earlier in the list would receive the insert. Nothing is
     * inserted when no row matches.
     */
    private fun insertItemsAfter(item:Int, items:List<ConfigItem>){
        val position = adapter.data.indexOfFirst {  it.title == item }
        if (position >= 0) {
            adapter.addData(position +1, items)
        }
    }

    /**
     * Text colour, text size, auto input and the two editable console strings.
     */
    private fun addConsoleSettings(data: MutableList<ConfigItem>) {
        val categoryTitleId = ConfigItem.TYPE_CATEGORY
        data.add(ConfigItem(categoryTitleId, R.string.title_config_console, 0, ""))

        //console data
        val defaultColor = internalConfigs.getTextColor(arguments!!.getInt(ThemeArgs.textColorKey))

        // Colour rows store the colour as an Int string because the colour pickers parse it back
        // with Integer.parseInt.
        val colorTextId = ConfigItem.TYPE_COLOR
        data.add(ConfigItem(
                colorTextId,
                R.string.title_config_text_color,
                R.string.desc_config_text_color,
                defaultColor.toString(),
                { i, _ -> showTypedColorPicker(i, ColorType.BASE) }, false
        ))


        // The text size is read once here, and the picker opens with this captured value
        // preselected.
        val base = textSize
        val textSizeAction = { id: Int, _: String -> showTextSizePicker(id, base, R.string.title_config_text_size) }
        val textSizeTitle = ConfigItem.TYPE_ACTION

        // locked unless premium or unlocked separately
        data.add(ConfigItem(
                textSizeTitle,
                R.string.title_config_text_size,
                R.string.desc_config_text_size,
                base.toString(),
                textSizeAction,
                !premium && !unlockedConfigs.contains("textSize")
        ))


        // Current state decides whether the auto-input editor row is built with the list; later
        // toggles add or remove it after the switch row.
        val autoInputEnabled = internalConfigs.isAutoInputEnabled
        // Toggling on inserts the one row from buildAutoInputItems right after the switch;
        // toggling off removes exactly one row after it, which must be that same row.
        val action = { _: Int, selection: String ->
            val flag = selection.toBoolean()
            internalConfigs.setAutoInputEnabled(flag)
            EventBus.getDefault().post(FlagHolder(flag))
            if (flag)
                insertItemsAfter(R.string.title_config_enable_auto_input, buildAutoInputItems())
            else
                removeItemsAfter(R.string.title_config_enable_auto_input, 1)
        }
        val titleId = ConfigItem.TYPE_SWITCH
        data.add(ConfigItem(titleId, R.string.title_config_enable_auto_input, R.string.desc_config_enable_auto_input, autoInputEnabled.toString(), action, false))
        // Adding the row here keeps the list consistent with the switch state, so the first
        // toggle-off has a row to remove.
        if (autoInputEnabled)
            data.addAll(buildAutoInputItems())

        // Edits the console output text; the result is saved directly without posting an event.
        val editOutputAction = { _: Int, _: String ->
            val dialog = TextInputDialog(context!!)
            dialog.showTextInput(
                    internalConfigs.consoleOutput, R.string.title_config_console_output, arrayOf(
                    R.string.desc_config_console_output,
                    R.string.config_hint_t
            )) { value -> internalConfigs.consoleOutput = value }
        }
        val titleId1 = ConfigItem.TYPE_ACTION
        data.add(ConfigItem(titleId1, R.string.title_config_console_output, R.string.desc_config_console_output, "", editOutputAction, false))


        // The hints listed in the array are the placeholders this executing text supports, shown
        // as help in the input dialog.
        val editExecutingAction = { _: Int, _: String ->
            val dialog = TextInputDialog(context!!)
            dialog.showTextInput(
                    internalConfigs.executingString, R.string.title_config_execute_text, arrayOf(
                    R.string.desc_config_execute_text,
                    R.string.config_hint_s,
                    R.string.config_hint_n,
                    R.string.config_hint_p,
                    R.string.config_hint_t
            )) { value -> internalConfigs.executingString = value }
        }
        val titleId2 = ConfigItem.TYPE_ACTION
        data.add(ConfigItem(titleId2, R.string.title_config_execute_text, R.string.desc_config_execute_text, "", editExecutingAction, false))
    }

    /**
     * Re-reads consoleStyle so the field that handleBackPress compares against matches the value
     * shown in this row.
     */
    private fun addConsoleStyleSettings(data: MutableList<ConfigItem>) {

        consoleStyle = internalConfigs.consoleStyle

        val images = arrayOf(
                "drawable://2131231565",
                "drawable://2131231569",
                "drawable://2131231568",
                "drawable://2131231570",
                "drawable://2131231566",
                "drawable://2131231567"
        )
        // Image-choice row whose value is the index of the selected image; picking one parses it
        // and stores it as the console style, which leads to a RestartEvent on back.
        val selectedStyle = ConfigItem(
                R.string.title_config_console_style,
                R.string.content_config_console_style,
                consoleStyle.toString(),
                images,
                { _, value -> internalConfigs.consoleStyle = Integer.parseInt(value) },
                !premium && !unlockedConfigs.contains("console")
        )

        data.add(selectedStyle)

        data.addAll(buildConsoleColorItems())
    }

    /**
     * The console style picker, the console colour rows, the plugin switch and the file system
     * switch.
     */
    private fun addPluginSettings(data: MutableList<ConfigItem>) {
        // Uses the same title as the category in addConsoleSettings; neither is used as an insert
        // or remove anchor.
        data.add(ConfigItem(ConfigItem.TYPE_CATEGORY, R.string.title_config_console, 0, ""))

        addConsoleStyleSettings(data)

        data.add(ConfigItem(
                ConfigItem.TYPE_SWITCH,
                R.string.title_config_plugins_enabled,
                R.string.dsec_config_plugins_enabled,
                internalConfigs.showPlugins().toString(),
                { _, value ->
                    val show = value.toBoolean()
                    internalConfigs.setShowPlugins(show)
                    EventBus.getDefault().post(PluginsHolder(show))
                },
                false
        ))

        // -1 means the file system widget is disabled
        val widgetId = internalConfigs.widgetId
        // Stored ids are -1 for off and 0 for on; the switch shows true for any id other than -1.
        data.add(ConfigItem(
                ConfigItem.TYPE_SWITCH,
                R.string.title_config_filesystem_enabled,
                R.string.dsec_config_filesystem_enabled,
                (widgetId != -1).toString(),
                { _, value ->
                    val id = if (value.toBoolean()) 0 else -1
                    // The new id is stored and then announced through CodeHolder.
                    internalConfigs.setWidgetId(id)
                    EventBus.getDefault().post(CodeHolder(id))
                },
                false
        ))
    }

    /**
     * The result view style, the plugin text colour, the contact search switch and then,
     * asynchronously, the icon pack rows.
     */
    private fun addResultSettings(data: MutableList<ConfigItem>) {

        data.add(ConfigItem(ConfigItem.TYPE_CATEGORY, R.string.title_config_result, 0, ""))

        val images = arrayOf(
                "drawable://2131231630",
                "drawable://2131231631",
                "drawable://2131231632",
                "drawable://2131231633"
        )

        // Same image-index scheme as the console style; the chosen index is stored and posted as
        // ResultIndex.
        data.add(
                ConfigItem(
                        R.string.title_config_result_view_style,
                        R.string.desc_config_result_display_view_style,
                        internalConfigs.resultView.toString(),
                        images,
                        { _, value ->
                            val index = Integer.parseInt(value)
                            internalConfigs.setResultView(index)
                            EventBus.getDefault().post(ResultIndex(index))
                        },
                        !premium && !unlockedConfigs.contains("result")
                )
        )


        val titleId = ConfigItem.TYPE_COLOR
        data.add(ConfigItem(
                titleId,
                R.string.title_config_text_color_plugins,
                R.string.desc_config_text_color_plugins,
                getTextColor(ColorType.PIPE).toString(),
                { position, _ -> showTypedColorPicker(position, ColorType.PIPE) },
                !premium && !unlockedConfigs.contains("color")
        ))

        // Shown as on only when the setting is stored as enabled and all three contact permissions
        // are currently granted.
        val enableContactSearch = internalConfigs.isContactsEnabled && hasContactPermissions
        // The enabled flag is stored before the permission outcome is known; the
        // EnableContactEvent follows either immediately (already granted) or from
        // onRequestPermissionsResult.
        val action = { _: Int, value: String ->
            val on = value.toBoolean()

            internalConfigs.setContactsEnabled(on)

            if (on) {
                // Posts the enable event itself when the permissions are already held, otherwise
                // asks the system and waits for the result callback.
                requestContactPermissions()
            } else {
                postContactsRevoked()
            }
        }
        val id = ConfigItem.TYPE_SWITCH
        data.add(ConfigItem(
                id,
                R.string.title_config_result_contact,
                R.string.desc_config_result_contact,
                enableContactSearch.toString(),
                action,
                false
        ))

        // The icon pack rows are inserted after the contact row once loading finishes, so the
        // loader must be started after that row has been added to data.
        loadIconPacks()
    }

    /**
     * Loading runs through IconPackLoader and reports back via the callback; the result is only
     * used if the view still exists then.
     */
    private fun loadIconPacks() {
        val loader = IconPackLoader()
        loader.load(context!!) { onIconPacksLoaded(loader) }
    }

    /**
     * The insert goes into the adapter's data, so it only takes effect if the contact row is
     * already there when this runs; otherwise insertItemsAfter finds no anchor and does nothing.
     */
    private fun onIconPacksLoaded(loader: IconPackLoader) {
        // The callback can arrive after the user has left the screen; returning here avoids
        // touching the view and context of a destroyed fragment.
        if (isViewDestroyed()) {
            return
        }

        val packs = ArrayList<IIconPack>()
        packs.addAll(loader.getIconPacks())
        packs.add(ArisIconPack(context, R.drawable.ic_file_1, "Icon1"))
        packs.add(ArisIconPack(context, R.drawable.ic_file_white, "Icon2"))
        packs.add(ArisIconPack(context, R.drawable.ic_file_3, "Icon3"))
        packs.add(ArisIconPack(context, R.drawable.ic_p_code, "Icon4"))
        packs.add(DefaultIconPack(context!!, "", Handler()))

        if (packs.isNotEmpty()) {
            // Maps each pack's package name to its position in packs; if two packs share a name,
            // the later index wins.
            val indexes = HashMap<String, Int>()
            // Builds the titles shown in the picker and, in the same pass, fills the index map.
            val titles = Array(packs.size) { i ->
                indexes[packs[i].packageName] = i
                packs[i].title
            }
            // A stored pack that is not in the list, such as an uninstalled one, falls back to
            // index 0.
            val selected = indexes[internalConfigs.iconPack] ?: 0

            // Inserted as two rows: the pack picker, whose selection index is turned back into a
            // package name through packs, and the colour switch; both post IconPackChangedEvent
            // after storing.
            insertItemsAfter(R.string.title_config_result_contact, arrayListOf(
                    ConfigItem(
                            R.string.title_config_icon_pack,
                            R.string.desc_config_icon_pack,
                            selected.toString(),
                            titles,
                            { _, value ->
                                internalConfigs.setIconPack(packs[Integer.parseInt(value)].packageName)
                                EventBus.getDefault().post(IconPackChangedEvent())
                            },
                            false
                    ),
                    ConfigItem(
                            ConfigItem.TYPE_SWITCH,
                            R.string.title_config_icon_pack_color,
                            R.string.desc_config_icon_pack_color,
                            internalConfigs.iconPackApplyColor().toString(),
                            { _, value ->
                                internalConfigs.setIconPackApplyColor(value.toBoolean())
                                EventBus.getDefault().post(IconPackChangedEvent())
                            },
                            false
                    )
            ))
        }
    }

    /**
     * Starts a purchase; any outcome other than a single purchase, VIP purchase or earned points
     * falls through to the rate-us or unlock dialogs below.
     */
    override fun onPremiumRequested() {
        val purchaseFlow = PurchaseFlow(activity!!, billing, "config")
        purchaseFlow.setOnResult { result ->
            if (result != BillingClient.PurchaseResult.PURCHASED_SINGLE
                && result != BillingClient.PurchaseResult.PURCHASED_VIP
                && result !=     BillingClient.PurchaseResult.EARN_POINTS){
                // The rate-us offer needs both the remote flag and a positive display count; its
                // last display time is recorded before the dialog shows.
                if (RemoteConfig().getBoolean(RemoteConfig.rateUsUnlockKey())
                    && internalConfigs.getCampaignDisplayTimes("rate_us_unlock_dialog") > 0) {
                    internalConfigs.updateCampaignLastDisplayTime("rate_us_unlock_dialog")

                    val dialog = Dialog(context!!, R.style.MGDialog)
                    dialog.setContentView(R.layout.dialog_rate_us_to_unlock)
                    dialog.show()

                    // Confirming opens the store page, marks configs as available and unlocks
                    // every row in place without waiting for anything from the store.
                    dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
                        openStoreListing()
                        dialog.dismiss()
                        themeManager.setConfigAvailable(true)
                        clearSelections()
                    }

                    dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener { dialog.dismiss() }
                } else if (RemoteConfig().getBoolean(RemoteConfig.unlockDialogKey())) {
                    // Used only when the rate-us offer was not shown and its own remote flag is
                    // on; otherwise nothing else is shown.
                    UnlockDialog(activity!!, "config", UnlockDialog.defaultMode()).show()
                }
            }
        }
        purchaseFlow.start()
    }

    /**
     * Opens the store page for this app's own package name in a browser.
     */
    private fun openStoreListing() {
        BrowserLauncher.openUrl(context!!, "https://play.google.com/store/apps/details?id=" + context!!.packageName)
    }

    /**
     * Reads the email before dismissing the input dialog, then looks up the "Users" records whose
     * email matches exactly.
     */
    private fun emailVipSubmit(dialog: Dialog) {
        val email = dialog.findViewById<EditText>(R.id.email_input).text.toString()
        dialog.dismiss()

        val progress = ProgressDialogHelper.createProgressDialog(context!!, "", "")
        // The progress dialog is dismissed on every path: query failure, no match, save success
        // and save failure.
        SaasFactory.getQuery(context!!, "Users").equalTo("email", email).find(object : IFoundCallback {
            override fun found(list: List<ISObject>?) {
                // Only the first matching record is updated, with both flags set before a single
                // save; "error:2" means no match and "error:1" means the query itself failed.
                if (list != null && list.isNotEmpty()) {
                    val account = list[0]
                    account.put("isVIP", true)
                    account.put("go_review", true)
                    account.save(object : ISucceedCallback {
                        override fun onSucceed(objectId: String?) { progress.dismiss() }
                        override fun onFail(message: String?) { progress.dismiss() }
                    })
                } else {
                    progress.dismiss()
                    Toast.makeText(context, "error:2", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailed(message: String?) {
                progress.dismiss()
                Toast.makeText(context, "error:1", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Three swipe switches keyed "keyboard", "up" and "down"; each stores its value directly
     * without posting an event.
     */
    private fun addGestureSettings(data: MutableList<ConfigItem>) {
        data.add(ConfigItem(ConfigItem.TYPE_CATEGORY, R.string.title_config_gesture, 0, ""))

        data.add(ConfigItem(ConfigItem.TYPE_SWITCH, R.string.title_config_swipe_keyboard,
                R.string.empty_string, internalConfigs.isSwipeEnabled("keyboard").toString(), {
            _, t -> internalConfigs.setSwipeEnabled("keyboard", t.toBoolean())
        }, false))

        data.add(ConfigItem(ConfigItem.TYPE_SWITCH, R.string.title_config_swipe_up,
                R.string.content_config_swipe_up, internalConfigs.isSwipeEnabled("up").toString(), {
            _, t -> internalConfigs.setSwipeEnabled("up", t.toBoolean())
        }, false))

        data.add(ConfigItem(ConfigItem.TYPE_SWITCH, R.string.title_config_swipe_down,
                R.string.content_config_swipe_down, internalConfigs.isSwipeEnabled("down").toString(), {
            _, t -> internalConfigs.setSwipeEnabled("down", t.toBoolean())
        }, false))
    }

    /**
     * Input method picker plus either the built-in keyboard's layout rows or the single status bar
     * row, depending on the stored method.
     */
    private fun addKeyboardSettings(data: MutableList<ConfigItem>){

        data.add(ConfigItem(R.string.title_config_keyboard))

        val showKeyboardOnResume = internalConfigs.showKeyboardOnResume()
        data.add(ConfigItem(ConfigItem.TYPE_SWITCH, R.string.title_config_show_keyboard_on_start,
                R.string.desc_config_show_keyboard_on_start, showKeyboardOnResume.toString(), {
            _, t -> internalConfigs.showKeyboardOnResume(t.toBoolean())
        }, false))

        // Read once so this row's value and the choice of follow-up rows below agree.
        val method = inputMethod
        val methodKeys = context!!.resources.getStringArray(R.array.input_method)
        // The value is the index into the input_method string array, with 0 being the built-in
        // keyboard.
        data.add(ConfigItem(R.string.title_config_input_method, R.string.desc_config_input_method, method.toString(), methodKeys, { _, value ->


            logDebug("keyboard -> " + value)


            // The follow-up rows are rebuilt on every selection so they reflect current stored
            // values.
            val type = value.toInt()

            val array = ArrayList<ConfigItem>()
            addKeyboardLayoutSettings(array)

            // 0 is the built-in keyboard, which has its own layout settings
            if (type == 0) {
                // Switching to 0 removes the one status bar row and inserts the eight layout rows
                // (height, three colours, style, symbols, sound, vibration).
                removeItemsAfter(R.string.title_config_input_method, 1)
                insertItemsAfter(R.string.title_config_input_method, array)
            } else {
                // inputMethod still returns the previous method here because setInputMethod runs
                // only afterwards; leaving 0 removes the eight layout rows, while moving between
                // other methods removes the single status bar row, and either way one status bar
                // row is inserted.
                removeItemsAfter(R.string.title_config_input_method, if (inputMethod == 0) array.size else 1)
                insertItemsAfter(R.string.title_config_input_method, buildStatusBarItems())
            }

            // Must come after the row swap above, which reads the previous method through
            // inputMethod.
            internalConfigs.setInputMethod(type)
            EventBus.getDefault().post(KeyboardChangeEvent(type))

        }, false))


        // Builds the same follow-up rows that the picker callback would insert, so later swaps
        // always find the row count they expect.
        if (method == 0)
            addKeyboardLayoutSettings(data)
        else
            addStatusBarSettingsOnly(data)
    }

    /**
     * Appends exactly eight rows, and the input method callback removes array.size rows on that
     * basis, so adding or removing a row here changes that count. All eight are locked by the same
     * "keyboard" unlock key.
     */
    private fun addKeyboardLayoutSettings(data: MutableList<ConfigItem>) {
        run {

            // The height index comes from the keyboard_heights array; the chosen index is stored
            // and posted as KeyboardHeightEvent.
            data.add(ConfigItem(R.string.title_config_keyboard_height, R.string.desc_config_keyboard_height, internalConfigs.keyboardLayout.toString(),
                    context!!.resources.getStringArray(R.array.keyboard_heights), { _, value ->
                val layout = Integer.parseInt(value)
                internalConfigs.setKeyboardLayout(layout)
                EventBus.getDefault().post(KeyboardHeightEvent(layout))
            }, !premium && !unlockedConfigs.contains("keyboard")))

            // The three colour rows go through colorPickerAction, which only stores the colour
            // through the given lambda and updates the row; none of them posts an event.
            val action = { position: Int, _: String ->

                colorPickerAction(position) { color ->
                    internalConfigs.setKeyboardBackground(color)
                }

            }
            val keyboardBackgroundId = ConfigItem.TYPE_COLOR
            data.add(ConfigItem(
                    keyboardBackgroundId,
                    R.string.title_config_keyboard_background,
                    R.string.desc_config_keyboard_background,
                    keyboardBackground.toString(),
                    action,
                    !premium && !unlockedConfigs.contains("keyboard")
            ))

            val textColorAction = { position: Int, _: String ->

                colorPickerAction(position) { color ->
                    internalConfigs.setKeyboardTextColor(color)
                }

            }
            val titleId = ConfigItem.TYPE_COLOR
            data.add(ConfigItem(
                    titleId,
                    R.string.title_config_keyboard_text_color,
                    R.string.desc_config_keyboard_text_color,
                    keyboardTextColor.toString(),
                    textColorAction,
                    !premium && !unlockedConfigs.contains("keyboard")
            ))

            val buttonColorAction = { position: Int, _: String ->

                colorPickerAction(position) { color ->
                    internalConfigs.setKeyboardButtonColor(color)
                }

            }
            val id1 = ConfigItem.TYPE_COLOR
            data.add(ConfigItem(
                    id1,
                    R.string.title_config_keyboard_button_color,
                    R.string.desc_config_keyboard_button_color,
                    keyboardButtonColor.toString(),
                    buttonColorAction,
                    !premium && !unlockedConfigs.contains("keyboard")
            ))

            val images = arrayOf(
                    "drawable://2131231579",
                    "drawable://2131231576",
                    "drawable://2131231577",
                    "drawable://2131231581",
                    "drawable://2131231580",
                    "drawable://2131231578"
            )

            // Image-index row; the selected index becomes the keyboard style and is posted as
            // KeyboardStyleEvent.
            val selectedKeyboardStyle = ConfigItem(
                    R.string.title_config_keyboard_style,
                    R.string.desc_config_keyboard_style,
                    keyboardStyle.toString(),
                    images,
                    { _, value ->

                        val style = Integer.parseInt(value)
                        internalConfigs.setKeyboardStyle(style)
                        EventBus.getDefault().post(KeyboardStyleEvent(style))
                    },
                    !premium && !unlockedConfigs.contains("keyboard")
            )

            data.add(selectedKeyboardStyle)


            run {

                val displaySymbols = internalConfigs.displaySymbols()
                data.add(ConfigItem(
                        ConfigItem.TYPE_SWITCH,
                        R.string.title_config_keyboard_display_symbols,
                        R.string.desc_config_keyboard_display_symbols,
                        displaySymbols.toString(),
                        { _, value ->
                            val show = java.lang.Boolean.parseBoolean(value)
                            internalConfigs.setDisplaySymbols(show)
                            EventBus.getDefault().post(KeyboardSymbolsEvent(show))
                        },
                        !premium && !unlockedConfigs.contains("keyboard")
                ))
            }

            run {

                val keyboardSoundEffectEnabled = internalConfigs.isKeyboardSoundEffectEnabled
                data.add(ConfigItem(
                        ConfigItem.TYPE_SWITCH,
                        R.string.title_config_keyboard_sound_effect,
                        R.string.desc_config_keyboard_sound_effect,
                        keyboardSoundEffectEnabled.toString(),
                        { _, value ->
                            val enabled = java.lang.Boolean.parseBoolean(value)
                            internalConfigs.setKeyboardSoundEffectEnabled(enabled)
                            EventBus.getDefault().post(KeyboardSoundEffectEvent(enabled))
                        },
                        !premium && !unlockedConfigs.contains("keyboard")
                ))
            }

            run {

                // Vibration is stored as an index into the keyboard_vibration array and posted
                // unchanged.
                val diff = internalConfigs.keyboardVibration
                data.add(ConfigItem(
                        R.string.title_config_keyboard_vibrate,
                        R.string.desc_config_keyboard_vibrate,
                        diff.toString(),
                        context!!.resources.getStringArray(R.array.keyboard_vibration),
                        { _, value ->
                            val index = Integer.parseInt(value)
                            internalConfigs.setKeyboardVibration(index)
                            EventBus.getDefault().post(KeyboardVibrateEvent(index))
                        },
                        !premium && !unlockedConfigs.contains("keyboard")
                ))
            }
        }
    }

    /**
     * Theme colour, user name and font picker.
     */
    private fun addDisplaySettings(data: MutableList<ConfigItem>) {

        data.add(ConfigItem(ConfigItem.TYPE_CATEGORY, R.string.title_config_display, 0, ""))

        // The row's position is passed through so the picker can read and update that row's
        // current value.
        val action = { i: Int, _: String -> showTypedColorPicker(i, ColorType.THEME) }

        val titleId = ConfigItem.TYPE_COLOR
        data.add(ConfigItem(
                titleId,
                R.string.title_config_theme_color,
                R.string.desc_config_theme_color,
                getTextColor(ColorType.THEME).toString(),
                action,
                !premium && !unlockedConfigs.contains("color")
        ))

        val userName = internalConfigs.userName
        // The dialog starts from the stored name rather than the row value; a null name is shown
        // as empty.
        val userNameAction = { i: Int, _: String ->
            val dialog = TextInputDialog(context!!)
            dialog.showTextInput(
                    internalConfigs.userName ?: "", R.string.title_config_user_name, arrayOf(R.string.desc_config_user_name)
            ) { value ->
                internalConfigs.userName = value
                EventBus.getDefault().post(NameOnly(value))
                // Updates the row at the tapped position in place; this assumes no row above it
                // was inserted or removed while the dialog was open.
                adapter.data[i].value = value
                adapter.notifyDataSetChanged()
            }
        }
        val eId = ConfigItem.TYPE_ACTION
        data.add(ConfigItem(
                eId,
                R.string.title_config_user_name,
                R.string.desc_config_user_name,
                userName ?: "",
                userNameAction,
                false
        ))


        val images = arrayOf(
                "drawable://2131231148",
                "drawable://2131231149",
                "drawable://2131231151",
                "drawable://2131231152",
                "drawable://2131231153",
                "drawable://2131231154",
                "drawable://2131231156",
                "drawable://2131231147",
                "drawable://2131231150",
                "drawable://2131231157",
                "drawable://2131231155"
        )
        // Parallel to the preview images above: the image at index i previews the typeface at the
        // same index, so both arrays must keep the same order and length.
        val typefaces = arrayOf(
                "Consolas.ttf",
                "digital.ttf",
                "future.ttf",
                "future2.ttf",
                "future3.ttf",
                "future4.ttf",
                "ubuntu.ttf",
                "beb.ttf",
                "expressway.ttf",
                "word.ttf",
                "playfair.ttf"
        )

        // indexOf returns -1 when the stored typeface is not one of the listed files, so the row
        // value becomes "-1".
        val index = typefaces.indexOf(internalConfigs.getTerminalTypeface(defaultTheme.typeface)).toString()


        // The typeface array is handed to TypefaceCallback so it can turn the selected index back
        // into a file name.
        data.add(
                ConfigItem(
                        R.string.title_config_font,
                        R.string.content_config_font,
                        index,
                        images,
                        TypefaceCallback(typefaces, this),
                        !premium && !unlockedConfigs.contains("typeface")
                )
        )

    }

    /**
     * Recomputed on every access from stored values; onViewCreated records it as the snapshot and
     * handleBackPress compares against it.
     */
    val configJson: String
        get() {
            val json = JSONObject()

            json.put("initText", internalConfigs.initText)
            json.put("consoleOutput", internalConfigs.consoleOutput)
            json.put("executingString", internalConfigs.executingString)
            json.put("textSize", textSize)
            json.put("colorBase", getTextColor(ColorType.BASE))
            json.put("colorApp", getTextColor(ColorType.APP))
            json.put("colorContact", getTextColor(ColorType.CONTACT))
            json.put("colorPipe", getTextColor(ColorType.PIPE))
            json.put("colorTheme", getTextColor(ColorType.THEME))
            json.put("keyboardLayout", internalConfigs.keyboardLayout)
            json.put("keyboardButtonColor", keyboardButtonColor)
            json.put("keyboardBackground", keyboardBackground)
            json.put("keyboardTextColor", keyboardTextColor)
            json.put("InputMethod", inputMethod)
            json.put("keyboardStyle", keyboardStyle)
            json.put("displaySymbols", internalConfigs.displaySymbols())

            json.put("showPlugins", internalConfigs.showPlugins())
            json.put("consoleStyle", internalConfigs.consoleStyle)
            json.put("consoleBarColor", getTextColor(ColorType.TERMINAL_BAR))
            json.put("consoleBackgroundColor", getTextColor(ColorType.TERMINAL_BACKGROUND))
            json.put("terminalTypeface", internalConfigs.getTerminalTypeface(ConsoleConfig().typeface))


            // The side folder flag is written only when it differs from the resource default, so
            // an untouched setting adds no key.
            val systemFolderValue = context!!.resources.getBoolean(R.bool.df_isSideFolderEnabled)
            val customizedSystemFolderValue = internalConfigs.isSideFolderEnabled

            // only stored when it differs from the default
            if (customizedSystemFolderValue != systemFolderValue) {
                json.put("isSideFolderEnabled", internalConfigs.isSideFolderEnabled)
            }

            // Written only when at least one startup item is stored.
            val startUpItems = internalConfigs.startUpItems
            if (startUpItems.isNotEmpty()) {
                json.put("startUpItems", startUpItems)
            }

            return json.toString()

        }

    /**
     * Builds the payload used for uploading and cloud sync: the snapshot fields plus wallpaper,
     * plugin slots 1 and 2 and the console widget id, but without the side folder and startup item
     * keys. The callback runs before this method returns.
     */
    private fun configJson(wallpaper: String, callback: (String) -> Unit) {
        val json = JSONObject()

        json.put("wallpaper", wallpaper)

        json.put("initText", internalConfigs.initText)
        json.put("consoleOutput", internalConfigs.consoleOutput)
        json.put("executingString", internalConfigs.executingString)
        json.put("textSize", textSize)
        json.put("colorBase", getTextColor(ColorType.BASE))
        json.put("colorApp", getTextColor(ColorType.APP))
        json.put("colorContact", getTextColor(ColorType.CONTACT))
        json.put("colorPipe", getTextColor(ColorType.PIPE))
        json.put("colorTheme", getTextColor(ColorType.THEME))
        json.put("keyboardLayout", internalConfigs.keyboardLayout)
        json.put("keyboardButtonColor", keyboardButtonColor)
        json.put("keyboardBackground", keyboardBackground)
        json.put("keyboardTextColor", keyboardTextColor)
        json.put("InputMethod", inputMethod)
        json.put("keyboardStyle", keyboardStyle)
        json.put("displaySymbols", internalConfigs.displaySymbols())

        json.put("showPlugins", internalConfigs.showPlugins())
        json.put("consoleStyle", internalConfigs.consoleStyle)
        json.put("consoleBarColor", getTextColor(ColorType.TERMINAL_BAR))
        json.put("consoleBackgroundColor", getTextColor(ColorType.TERMINAL_BACKGROUND))
        json.put(
            "terminalTypeface",
            internalConfigs.getTerminalTypeface(ConsoleConfig().typeface)
        )

        // Only slots 1 and 2 are exported.
        val settings = PluginSettings(context!!)
        json.put("p_slot1",settings.getSlot(1))
        json.put("p_slot2",settings.getSlot(2))

        json.put("consoleWidgetId", internalConfigs.consoleWidgetId)

        callback(json.toString())
    }

    /**
     * Opens a colour picker seeded from the row's current value, which must be an integer string;
     * the row at position has to be the one that was tapped.
     */
    private fun showTypedColorPicker(position: Int, type: ColorType) {
        val data = adapter.data[position]
        val builder = ColorPickerDialogBuilder.with(context)
        builder.initialColor(Integer.parseInt(data.value))
        builder.showAlphaSlider(true)
        builder.setPositiveButton(R.string.ok) { dialog, selectedColor, _ ->
            internalConfigs.setTextColor(type, selectedColor)
            EventBus.getDefault().post(TextColorEvent(type, selectedColor))

            // Writing the new colour back into the row means the next open starts from it rather
            // than from the value at list build time.
            data.value = "$selectedColor"
            adapter.notifyItemChanged(position)
            dialog.dismiss()
        }
        builder.build().show()

    }

    /**
     * The init text editor and the startup plugin picker.
     */
    private fun addStartupSettings(data: MutableList<ConfigItem>){

        data.add(ConfigItem(ConfigItem.TYPE_CATEGORY, R.string.title_config_startup, 0, ""))


        run {

            // The init text dialog supports the t and v placeholders listed in its hints; a saved
            // value is posted as TextHolder.
            data.add(ConfigItem(ConfigItem.TYPE_ACTION, R.string.title_config_init_text, R.string.desc_config_init_text,"", { _, _ ->

                val dialog = TextInputDialog(context!!)
                dialog.showTextInput(
                        internalConfigs.initText, R.string.title_config_init_text, arrayOf(
                        R.string.desc_config_init_text,
                        R.string.config_hint_t,
                        R.string.config_hint_v
                )) { value ->
                    internalConfigs.initText = value
                    EventBus.getDefault().post(TextHolder(value))
                }

            }, false))

            // startup items are stored as ids separated by ";"
            val pluginList = internalConfigs.startUpItems.split(";")
            // "3;7;" becomes [3, 7]; empty pieces from leading, trailing or doubled separators are
            // skipped, while a piece that is not a number makes toInt throw.
            val integerList = ArrayList<Int>()
            pluginList.forEach {
                when(it.isNotEmpty()){
                    true -> integerList.add(it.toInt())
                    false -> {}
                }
            }

            val titleId = ConfigItem.TYPE_ACTION
            // The same list instance is handed to every picker opened from this row, so selections
            // made there persist in it until the list is rebuilt.
            data.add(ConfigItem(titleId, R.string.title_config_startup_items, R.string.desc_config_startup_items, "", {
                    _, _ ->
                showPluginPicker(integerList)
            }, false))
        }
    }

    /**
     * Upload and import rows; both need a logged-in user and defer through requireLogin otherwise.
     */
    private fun addSyncSettings(data: MutableList<ConfigItem>) {
        data.add(ConfigItem(ConfigItem.TYPE_CATEGORY, R.string.title_config_sync, 0, ""))

        val lastSyncTime = internalConfigs.lastSyncTime
        // A stored time of 0 means no sync has happened yet and shows the "not yet" text;
        // otherwise the millisecond time is formatted in the device locale, for example
        // "05-Mar-2024 14:30".
        val time = if (lastSyncTime == 0L) {
            getString(R.string.not_yet)
        } else {
            SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault()).format(lastSyncTime)
        }

        // The row position is passed on to syncConfigs.
        data.add(ConfigItem(ConfigItem.TYPE_ACTION, R.string.title_config_sync_configs, R.string.desc_config_sync_configs, time, { i, _ ->
            if (user2 == null) {
                requireLogin { syncConfigs(i) }
            } else {
                syncConfigs(i)
            }
        }))

        data.add(ConfigItem(ConfigItem.TYPE_ACTION, R.string.title_config_import, R.string.desc_config_import_configs, "", { _, _ ->
            if (user2 == null) {
                requireLogin { importConfigs() }
            } else {
                importConfigs()
            }
        }))
    }

    /**
     * Merges this app's configuration into the user's cloud configs and saves the whole map to the
     * user's "Users" record; the callback gets true or false after the save and defaults to doing
     * nothing.
     */
    private fun syncConfigs(position: Int, callback: (Boolean) -> Unit = {}) {
        val dialog = ProgressDialogHelper.createProgressDialog(context!!, getString(R.string.syncing), getString(R.string.loading_in_progress))
        dialog.setCancelable(false)

        val wallpaper = themeManager.getWallpaper(context!!.packageName)
        // A missing wallpaper falls back to the ConsoleConfig default.
        configJson(wallpaper ?: defaultTheme.wallpaper) { config ->
            val json = try {
                // A null or malformed configs string starts a new empty map instead of failing the
                // sync.
                JSONObject(user2!!.configs)
            } catch (e: Exception) {
                JSONObject()
            }
            // configs of every app are kept under their package name
            json.put(context!!.packageName, JSONObject(config))
            val value = json.toString()

            // Saved under the user's object id, so only that user's configs field is written.
            val cloudObject = LeanCloudObject()
            cloudObject.setName("Users")
            cloudObject.setObjectId(user2!!.id)
            cloudObject.put("configs", value)
            cloudObject.save(object : ISucceedCallback {
                override fun onSucceed(objectId: String?) {
                    dialog.dismiss()
                    callback(true)
                }

                override fun onFail(message: String?) {
                    dialog.dismiss()
                    callback(false)
                }
            })
        }
    }

    /**
     * user!! relies on the callers: the row only calls this directly when user2 is non-null, and
     * the deferred path runs after onUserLogin has stored a non-null user.
     */
    private fun importConfigs() {
        val configs = user!!.configs
        if (configs != null && configs.isNotEmpty()) {
            val config = try {
                // A map without an entry for this package throws JSONException, which is reported
                // as having no configs.
                JSONObject(user!!.configs).getJSONObject(context!!.packageName)
            } catch (e: JSONException) {
                Toast.makeText(context, R.string.no_configs_available, Toast.LENGTH_LONG).show()
                return
            }
            // After the imported config is applied, the hosting activity is finished.
            ConfigImporter.applyTheme(context!!, config.toString(), "import")
            Toast.makeText(context, R.string.config_applied, Toast.LENGTH_LONG).show()
            activity?.finish()
        } else {
            Toast.makeText(context, R.string.no_configs_available, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Popup window switches, the window image chooser and the popup gap picker.
     */
    private fun addWindowSettings(data: MutableList<ConfigItem>){

        // Panel Title
        data.add(ConfigItem(ConfigItem.TYPE_CATEGORY, R.string.popup_windows, 0, ""))

        // The execute and input window switches store different flags but post the same
        // SelectionHolder event type.
        data.add(ConfigItem(ConfigItem.TYPE_SWITCH,
                R.string.title_config_execute_window,
                R.string.desc_config_execute_window, internalConfigs.isWindowExecuteEnabled.toString(), {
            _, t ->
            val bool = t.toBoolean()
            internalConfigs.setWindowExecuteEnabled(bool)
            EventBus.getDefault().post(SelectionHolder(bool))
        }, false))

        data.add(ConfigItem(ConfigItem.TYPE_SWITCH,
                R.string.title_config_input_window,
                R.string.desc_config_input_window, internalConfigs.isWindowTypeEnabled.toString(), {
            _, t ->
            val bool = t.toBoolean()
            internalConfigs.setWindowTypeEnabled(bool)
            EventBus.getDefault().post(SelectionHolder(bool))
        }, false))

        // The row value is a fixed drawable URI shown as the row's image.
        data.add(ConfigItem(ConfigItem.TYPE_ACTION,
                R.string.title_config_input_window_customize,
                R.string.desc_config_input_window_customize, "drawable://2131231635", {
            _, _ ->
            showWindowImageDialog()
        }, false))
        // Stored gap 3 shows index "2"; choosing index 4 stores and posts 5, so the stored range
        // is 1 to 10.
        val images = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
        // the stored gap starts at 1, the options start at index 0
        data.add(ConfigItem(
                R.string.title_config_input_window_frequency,
                R.string.desc_config_input_window_frequency,
                (internalConfigs.windowTypeGap - 1).toString(),
                images,
                { _, t ->
            val size = Integer.parseInt(t) + 1
            internalConfigs.setWindowTypeGap(size)
            EventBus.getDefault().post(SizeHolder(size))
        }, false))
    }

    /**
     * Lets the user choose popup window images from the fixed drawables plus any custom entries
     * stored in the ";"-separated window type list.
     */
    private fun showWindowImageDialog() {
       val images = listOf(
               "drawable://window_img_1",
               "drawable://window_img_2",
               "drawable://window_img_3",
               "drawable://window_img_4",
               "drawable://window_img_5",
               "drawable://window_img_6",
               "drawable://window_img_7",
               "drawable://window_img_8",
               "drawable://window_img_9",
               "drawable://window_img_10",
               "drawable://window_img_11",
               "drawable://window_img_12",
               "drawable://window_img_13",
               "drawable://window_img_14",
               "drawable://window_img_15"
       )

        val typeListString = internalConfigs.windowTypeList
        logDebug("typeListString: $typeListString")
        // Empty pieces from the split are dropped, and the list stays mutable because the add
        // dialogs append to it.
        val typeList = typeListString.split(";").filter { it.isNotEmpty() }.toMutableList()

        // built-in images first, then the custom ones
        val shouldShowList = ArrayList(images)
        // subtract yields a set, so custom entries that match a built-in image or repeat one
        // another appear only once, after the built-in images.
        shouldShowList.addAll(typeList subtract images)

        val dialog = Dialog(context!!, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_popup_windows)

        val recyclerview = dialog.findViewById<RecyclerView>(R.id.select_popup_window_rv)
        recyclerview.layoutManager = GridLayoutManager(context, 3)
        // typeList is shared by the adapter, the touch listener and the add dialog, so an addition
        // through any of them is seen by the others.
        val adapter = WindowTypeAdapter(shouldShowList, typeList)
        recyclerview.addOnItemTouchListener(WindowTouchListener(shouldShowList, typeList, this))
        dialog.findViewById<View>(R.id.btn_add).setOnClickListener { showWindowAddOptions(adapter, typeList) }
        dialog.show()

        // The adapter is attached 100 ms after the dialog is shown, not immediately.
        Handler().postDelayed({
            recyclerview.adapter = adapter
        }, 100)
    }

    /**
     * Offers two sources for a new window image: a plugin preview or a local file.
     */
    private fun showWindowAddOptions(adapter: WindowTypeAdapter, selectedList: MutableList<String>) {

        val selectDialog = Dialog(context!!, R.style.MGDialog)
        selectDialog.setContentView(R.layout.dialog_select_popup_windows_add_from)
        selectDialog.show()

        selectDialog.findViewById<View>(R.id.btn_from_plugin).setOnClickListener { pickPluginForWindow(selectDialog, adapter, selectedList) }
        selectDialog.findViewById<View>(R.id.btn_local_file).setOnClickListener { pickLocalWindowImage(selectDialog, selectedList, adapter) }
    }

    /**
     * a is the dialog's grid adapter and b the shared selection list; both receive the new entry
     * together with the stored list.
     */
    private fun pickPluginForWindow(selectDialog: Dialog, a: WindowTypeAdapter, b: MutableList<String>){
        selectDialog.dismiss()

        val d = Dialog(context!!, R.style.MGDialog)
        d.setContentView(R.layout.dialog_select_popup_windows_from_plugin)

        val rv = d.findViewById<RecyclerView>(R.id.select_plugins_rv)
        rv.layoutManager = GridLayoutManager(context, 3)

        val datum = PluginRegistry.pluginList
        rv.adapter = object : BaseQuickAdapter<PluginInfo, BaseViewHolder>(R.layout.item_plugin_preview, datum) {
            override fun convert(helper: BaseViewHolder, item: PluginInfo) {
                helper.setVisible(R.id.layer_locked, false)
                helper.setImageResource(R.id.preview_image, item.drawable)
            }
        }
        rv.addOnItemTouchListener(object : OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val pluginObj = adapter.getItem(position) as PluginInfo

                val appWidget = "plugin://show?drawable=${pluginObj.drawable}&widgetId=${pluginObj.widgetId}"

                a.addData(appWidget)
                b.add(appWidget)

                // The persisted list and the "+"-prefixed ValueHolder event carry the same string
                // that was added to the grid.
                internalConfigs.addWindowTypeList(appWidget)
                EventBus.getDefault().post(ValueHolder("+"+appWidget))

                d.dismiss()
            }

        })

        d.show()

    }

    /**
     * Picks one image from the device and adds its path as a window image in the same way plugin
     * entries are added.
     */
    private fun pickLocalWindowImage(selectDialog: Dialog, selectedList: MutableList<String>, adapter: WindowTypeAdapter){

        selectDialog.dismiss()

        // The picker is stored in the field so onActivityResult can submit the result back to this
        // same instance.
        imagePicker = ImagePicker(activity)
        imagePicker!!.shouldGenerateMetadata(false)
        imagePicker!!.shouldGenerateThumbnails(false)

        imagePicker!!.setImagePickerCallback(object : ImagePickerCallback {
            override fun onImagesChosen(list: List<ChosenImage>?) {
                logDebug("onImagesChosen: " + list?.size)

                if (list != null && list.isNotEmpty()) {
                    var path = list[0].originalPath
                    if (path != null && path.isNotEmpty()) {

                        if (!path.contains("://"))
                            path = "file://$path"
                        selectedList.add(path)
                        internalConfigs.addWindowTypeList(path)
                        EventBus.getDefault().post(ValueHolder("+"+path))
                        adapter.addData(path)
                    }
                }
            }

            override fun onError(s: String?) {
                logDebug("onImagesChosenError: $s")
            }
        })
        imagePicker!!.pick()


    }

    /**
     * Two-column grid of registered plugins; the themes view in the layout is hidden, and
     * selection changes are handled by StartupPluginClickListener on the shared list.
     */
    private fun showPluginPicker(selectedList: MutableList<Int>){
        val dialog = Dialog(context!!, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_plugin)
        dialog.show()

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        dialog.findViewById<View>(R.id.themes).visibility = View.GONE

        val pluginAdapter = StartupPluginAdapter(selectedList)
        pluginAdapter.setNewData(PluginRegistry.pluginList)
        // 5 dp top margin and half of it on each side; at density 2, that is 10 px on top and 5 px
        // on the left and right.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val space = DisplayUtil.dip2px(context, 5f).toFloat()

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = space.toInt()
                outRect.left = (space / 2).toInt()
                outRect.right = (space / 2).toInt()
            }
        })
        recyclerView.adapter = pluginAdapter
        recyclerView.addOnItemTouchListener(StartupPluginClickListener(pluginAdapter, selectedList, this))
    }

    /**
     * Single row for editing the auto-input string; the input method and auto input callbacks rely
     * on this list having exactly one row when they remove one row.
     */
    private fun buildAutoInputItems(): List<ConfigItem> {
        val setupAutoInputItemId = ConfigItem.TYPE_ACTION
        return listOf(ConfigItem(setupAutoInputItemId, R.string.title_config_setup_auto_input, R.string.desc_config_setup_auto_input, "", { _, _ ->
            val dialog = TextInputDialog(context!!)
            dialog.showTextInput(
                    internalConfigs.autoInputString, R.string.title_config_setup_auto_input,
                    arrayOf(R.string.desc_config_setup_auto_input)
            ) { value ->
                internalConfigs.autoInputString = value
                EventBus.getDefault().post(TextValue(value))
            }
        }, false))
    }


    /**
     * Returns exactly one switch row, which is what the input method callback removes when moving
     * between non-built-in methods.
     */
    private fun buildStatusBarItems(): ArrayList<ConfigItem> {

        val immerseInputMethod = internalConfigs.shouldImmerseWithSystemInput()
        val id = ConfigItem.TYPE_SWITCH

        return arrayListOf(ConfigItem(id, R.string.title_config_show_status_bar, R.string.desc_config_show_status_bar, immerseInputMethod.toString(), { _, t -> internalConfigs.shouldImmerseWithSystemInput(java.lang.Boolean.parseBoolean(t)) }, false))

    }

    /**
     * The colour rows fall back to resource colours when nothing is stored.
     */
    private fun buildConsoleColorItems(): List<ConfigItem> {
        return listOf(
                ConfigItem(
                        ConfigItem.TYPE_COLOR,
                        R.string.title_config_console_bar_color,
                        R.string.desc_config_console_bar_color,
                        internalConfigs.getTextColor(ColorType.TERMINAL_BAR,
                                context!!.resources.getColor(R.color.terminal_bar_color)).toString(),
                        { i, _ -> showTypedColorPicker(i, ColorType.TERMINAL_BAR) },
                        false
                ),
                ConfigItem(
                        ConfigItem.TYPE_COLOR,
                        R.string.title_config_console_background_color,
                        R.string.desc_config_console_background_color,
                        internalConfigs.getTextColor(ColorType.TERMINAL_BACKGROUND,
                                context!!.resources.getColor(R.color.terminal_console_color)).toString(),
                        { i, _ -> showTypedColorPicker(i, ColorType.TERMINAL_BACKGROUND) },
                        false
                )
        )
    }

    private fun addStatusBarSettingsOnly(data: MutableList<ConfigItem>) {
        data.addAll(buildStatusBarItems())
    }

    /**
     * The notification category, the feed switch, the clickable switch and the whitelist editor.
     */
    private fun addStatusBarSettings(data: MutableList<ConfigItem>) {
        data.add(ConfigItem(R.string.title_config_notification))
        val enabled = internalConfigs.isFeedEnabled
        val id = ConfigItem.TYPE_SWITCH
        // Turning the feed on stores the flag, shows a hint naming the app and opens the
        // notification listener settings; turning it off only stores the flag.
        val action = { _: Int, t: String ->

            val notificationEnabled = java.lang.Boolean.parseBoolean(t)
            internalConfigs.setFeedEnabled(notificationEnabled)

            if (notificationEnabled) {
                Toast.makeText(
                        context,
                        getString(
                                R.string.please_enable_notification,
                                getString(R.string.app_name)
                        ),
                        Toast.LENGTH_LONG
                ).show()
                // The settings action string is passed as a literal; starting it needs the context
                // to be attached.
                context!!.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
            }
        }
        data.add(ConfigItem(
                id,
                R.string.title_config_notification_enable,
                R.string.desc_config_notification_enable,
                enabled.toString(),
                action
        ))

        // Stores the clickable flag with no event.
        val clickAction = { _: Int, t: String ->
            internalConfigs.setNotificationClickSupported(t.toBoolean())
        }
        data.add(ConfigItem(
                ConfigItem.TYPE_SWITCH,
                R.string.title_config_notification_clickable,
                R.string.desc_config_notification_clickable,
                internalConfigs.isNotificationClickSupported.toString(),
                clickAction,
                false
        ))


        val id1 = ConfigItem.TYPE_ACTION
        data.add(ConfigItem(
                id1,
                R.string.title_config_notification_whitelist,
                R.string.desc_config_notification_whitelist,
                "",
                { _, _ -> showNotificationWhitelist() }
        ))
    }

    /**
     * Shows the notification whitelist: installed apps from a fixed suggestion list first, then
     * installed whitelisted apps that are not already shown.
     */
    private fun showNotificationWhitelist() {

        val dialog = Dialog(context!!, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_notification_white_list)
        dialog.show()

        val packageManager = context!!.packageManager
        val whiteListString = internalConfigs.notificationWhiteList
        // An empty stored string gives an empty list rather than a list holding one empty entry.
        val list: MutableList<String> = if (whiteListString.isEmpty()) ArrayList() else whiteListString.split(";").toMutableList()

        // suggested apps are shown first when installed
        val suggested = arrayOf("com.whatsapp", "com.tencent.mm", "com.tencent.mobileqq", "com.facebook.katana",
                "com.instagram.android")
        // getApplicationInfo throws for packages that are not installed, so the catch blocks
        // simply skip them.
        val packages = ArrayList<String>()
        for (pkg in suggested) {
            try {
                packageManager.getApplicationInfo(pkg, 0)
                packages.add(pkg)
            } catch (e: Exception) {
            }
        }
        // Whitelisted entries that are already in the suggestion list are not added a second time.
        for (pkg in list) {
            try {
                packageManager.getApplicationInfo(pkg, 0)
                if (!packages.contains(pkg)) {
                    packages.add(pkg)
                }
            } catch (e: Exception) {
            }
        }

        // list is the whitelist itself, shared with the click listener and the add dialog so their
        // edits appear in the same list.
        val adapter = WhitelistAdapter(packages, packageManager, list)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(WhitelistClickListener(adapter, this, list))
        dialog.findViewById<View>(R.id.btn_add).setOnClickListener { showAddWhitelistDialog(packageManager, list, adapter) }
        // EmptyHolder is posted on dismissal so listeners can reload the whitelist after edits.
        dialog.setOnDismissListener {
            EventBus.getDefault().post(EmptyHolder())
        }
    }

    private fun showAddWhitelistDialog(packageManager: PackageManager, list: MutableList<String>, adapter: WhitelistAdapter) {
        val array = arrayOf(
                R.string.desc1_config_add_whitelist,
                R.string.desc2_config_add_whitelist,
                R.string.desc3_config_add_whitelist
        )
        val dialog = TextInputDialog(context!!)
        dialog.showTextInput("", R.string.title_config_add_whitelist, array) {input: String ->

            val targetString = if (input.contains(";")) input.split(";") else listOf(input)
            // "a.b;;c.d" becomes ["a.b", "c.d"]; empty pieces are dropped before any package
            // lookup.
            val filteredString = targetString.filter { it ->
                it.isNotEmpty()
            }

            // Each installed package is stored, added to the shared list and shown in the dialog;
            // packages that are not installed make getApplicationInfo throw and are left out of
            // the count in the toast.
            val succeedString = filteredString.filter { it ->
                try{
                    packageManager.getApplicationInfo(it, 0)
                    internalConfigs.addToNotificationWhiteList(it)
                    list.add(it)
                    adapter.addData(it)
                    return@filter true
                }catch (ignore: Exception){
                    return@filter false
                }
            }

            Toast.makeText (
                    context,
                    context!!.getString(R.string.added_to_notification_whitelist, succeedString.size),
                    Toast.LENGTH_LONG
            ).show()


       }

    }

    /**
     * resId is used as the adapter position of the tapped row; unlike showTypedColorPicker,
     * storing the colour is left to then and no event is posted here.
     */
    private fun colorPickerAction(resId: Int, then: (Int) -> Unit) {
        val data = adapter.data[resId]
        val builder = ColorPickerDialogBuilder.with(context)
        // The row value must be an integer colour string, which the keyboard colour rows supply.
        builder.initialColor(Integer.parseInt(data.value))
        builder.showAlphaSlider(true)
        builder.setPositiveButton(R.string.ok) {
            dialog, selectedColor, _ ->

            then(selectedColor)

            data.value = "$selectedColor"
            adapter.notifyItemChanged(resId)
            dialog.dismiss()
        }
        builder.build().show()
    }

    /**
     * Offers sizes "5" to "14"; current 9 preselects index 4.
     */
    private fun showTextSizePicker(position: Int, current: Int, title: Int) {

        // sizes from 5 to 14
        val sizes = ArrayList<String>(10)
        run {
            var i = 0
            while (i < 10) {
                sizes.add((i + 5).toString())
                i++
            }
        }

        // A current size outside 5 to 14 gives indexOf -1 as the preselected position.
        showWheelPickerAction(position, sizes.indexOf(current.toString()), title, sizes, {
            size -> onTextSizeSelected(size)
        })
    }

    /**
     * Parses the chosen string, stores the size and posts TextSizeEvent.
     */
    private fun onTextSizeSelected(size: String) {
        val value = Integer.parseInt(size)
        internalConfigs.setTextSize(value)
        EventBus.getDefault().post(TextSizeEvent(value))
    }

    /**
     * Generic wheel dialog: the value at the wheel's current position goes to then, and its
     * toString becomes the row value at position.
     */
    private fun <T> showWheelPickerAction(position: Int, selected: Int, title: Int, values: List<T>, then: (T) -> Unit) {
        val layout = LayoutInflater.from(context!!).inflate(R.layout.layout_wheel_picker, null)
        val wheelPicker = layout.findViewById<WheelPicker>(R.id.wheelPicker)
        wheelPicker.setData(values)
        wheelPicker.selectedItemPosition = selected

        AlertDialog.Builder(context!!)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    val selectedValue = values[wheelPicker.currentItemPosition]
                    // then runs before the row is updated, so the stored value is set before the
                    // list shows the new text.
                    then(selectedValue)
                    adapter.data[position].value = selectedValue.toString()
                    adapter.notifyItemChanged(position)
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * True only when all three contact and phone permissions are currently granted.
     */
    private val hasContactPermissions: Boolean
        get() {
            val permissions = arrayOf(
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.CALL_PHONE
            )
            val builder = StringBuilder()
            for (permission in permissions) {
                builder.append(permission)
            }
            var granted = true
            for (permission in permissions) {
                granted = granted and (androidx.core.content.ContextCompat.checkSelfPermission(context!!, permission) == PackageManager.PERMISSION_GRANTED)
            }
            return granted
        }

    private fun requestContactPermissions() {

        if (!hasContactPermissions) {
            // The request code 0 is what onRequestPermissionsResult checks before posting the
            // enable event.
            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.CALL_PHONE
                ), 0
            )
        } else {
            postContactsGranted()
        }
    }

    /**
     * Posting only; the stored enabled flag has already been written by the switch callback.
     */
    private fun postContactsRevoked() {
        EventBus.getDefault().post(DisableContactEvent())
    }

    private fun postContactsGranted() {
        EventBus.getDefault().post(EnableContactEvent())
    }

    /**
     * Opens the upload screen with the fragment's arguments plus the server flag, then builds the
     * config JSON; the default callback copies that JSON to the clipboard.
     */
    private fun uploadTheme(isTestServer: Boolean, callback: (String) -> Unit = { copyToClipboard(it) }) {

        context!!.startActivity(
            Intent(context, UploadThemeActivity::class.java).putExtras(
                arguments!!
            ).putExtra("isTestServer", isTestServer)
        )

        // A missing stored wallpaper falls back to the ConsoleConfig default, as in syncConfigs.
        val wallpaper = themeManager.getWallpaper(context!!.packageName) ?: defaultTheme.wallpaper

        configJson(wallpaper, callback)
    }

    private fun copyToClipboard(content: String) {
        // API levels below 11 only have the text-based ClipboardManager; newer ones take a
        // ClipData with a plain-text label.
        if (Build.VERSION.SDK_INT < 11) {
            val clipboard = context!!.getSystemService("clipboard") as android.text.ClipboardManager
            clipboard.text = content
        } else {
            val clipboard = context!!.getSystemService("clipboard") as android.content.ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("text label", content))
        }
        Toast.makeText(context, "content to clipboard", Toast.LENGTH_SHORT).show()
    }

    companion object {

        /**
         * Value of the "config" argument that limits the screen to the keyboard section.
         */
        val KEYBOARD_SECTION_ID = 1

        /**
         * Opens this fragment inside TerminalActivity; handleType becomes the "config" argument.
         */
        fun start(context: Context, args: Bundle? = null, handleType: Int = 0) {
            // Written only into a supplied Bundle; when args is null, a fresh Bundle is passed
            // without "config", so onViewCreated reads 0 and shows the full screen.
            args?.putInt("config", handleType)
            TerminalActivity.start(context, ConfigFragment::class.java, args ?: Bundle(), 1048592)
        }
    }
}
