/*
 * Shows a ladder of premium features that the user unlocks with points earned from rewarded video
 * ads, with a paid purchase offered as the alternative. onCreate builds one PremiumItem per rung
 * from parallel arrays and reads the stored point total. Every award goes through addPoints, which
 * saves the new total, plays a "+N" overlay and then calls refreshUnlocks to record the highest
 * rung reached and redraw the list. The adapter compares the shared points field with each item's
 * cost to draw a locked, partly filled or unlocked row, and unlockedPositions keeps the unlock
 * animation from playing twice. Pressing back early offers a lucky wheel that awards a larger
 * random amount after one ad.
 */
package com.ss.berris.store

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import billing.PurchaseFlow

import com.aris.launcher.red2.R
import com.bluehomestudio.luckywheel.LuckyWheel
import com.bluehomestudio.luckywheel.WheelItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.arison.views.AutoTypeTextView
import com.ss.berris.ads.AdSlots
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AdClassNames
import com.ss.berris.impl.AppPrefs
import com.ss.berris.settings.BrowserLauncher
import com.ss.berris.premium.PremiumFlags
import com.ss.common.ads.AdsFactory
import com.ss.common.ads.RewardedAdListener
import com.ss.common.base.BaseActivity
import com.ss.common.base.ThemeUtils
import com.ss.common.util.RandomValues
import com.ss.views.ProgressLineView
import org.greenrobot.eventbus.EventBus
import promo.AppInfoHelper

class GoPremiumFreeActivity : BaseActivity() {
    /**
     * Launches the screen; the "from" extra becomes source, which is part of every analytics event
     * name.
     */
    public companion object Starter {
        fun start(context: Context, from: String) {
            context.startActivity(
                Intent(context, GoPremiumFreeActivity::class.java)
                    .putExtra("from", from)
            )
        }
    }

    /**
     * Persistent store for the watched-ad point total, the unlocked item keys and the premium
     * flag.
     */
    private lateinit var rewardStore: AppPrefs
    /**
     * Point thresholds per rung, loaded from a resource array; index i lines up with premiumKeys,
     * icons, plans and titles, so all of them must have the same length.
     */
    private lateinit var costs: IntArray
    private lateinit var source: String
    /**
     * Points earned during this visit only; it decides whether back opens the lucky wheel, and it
     * is reported when the screen is destroyed.
     */
    private var gainedTotal: Int = 0
    /**
     * Cached copy of the stored total, read in onCreate and replaced after every award; the
     * adapter reads it on each bind.
     */
    private var points: Int = 0
    private var rewardPending: Boolean = false
    /**
     * Adapter positions already drawn as unlocked; onCreate seeds it with rungs that are already
     * paid for, so only rungs crossed during this visit animate.
     */
    private val unlockedPositions = HashSet<Int>()

    /**
     * Keys saved as unlocked items, one per rung in ladder order; refreshUnlocks treats the last
     * index as full premium.
     */
    private val premiumKeys = arrayOf("color", "textSize", "typeface",
        "result", "console", "keyboard",
        "widget", "plugin", "plugin",
        "premium")

    /**
     * Binds one rung; a rung counts as unlocked when points >= cost.
     */
    private val adapter = object : BaseQuickAdapter<PremiumItem, BaseViewHolder>(R.layout.item_go_premium_free) {
        override fun convert(helper: BaseViewHolder, item: PremiumItem) {
            helper.setImageResource(R.id.banner, item.iconRes)
            helper.setText(R.id.title, item.title)

            val title = helper.getView<TextView>(R.id.title)
            val subtitle = helper.getView<AutoTypeTextView>(R.id.subtitle)
            val icon = helper.getView<ImageView>(R.id.icon)
            val progressLineView = helper.getView<ProgressLineView>(R.id.progressLineView)

            // Percentage toward this rung, capped at 100: with 3 points and a cost of 5, 3f / 5 *
            // 100 gives 60.
            val progress = if (points >= item.cost) 100 else (points.toFloat() / item.cost * 100).toInt()
            if (points >= item.cost) {
                // First bind after the threshold is crossed: mark the position, show the lock
                // cover fully opaque and fade it out over 700 ms; UnlockAnimatorListener receives
                // the views and the progress to finish the unlocked look.
                if (!unlockedPositions.contains(helper.adapterPosition)) {
                    unlockedPositions.add(helper.adapterPosition)
                    val lockedCover = helper.getView<View>(R.id.locked_cover)
                    lockedCover.visibility = View.VISIBLE
                    lockedCover.alpha = 1f
                    val unlockAnimator = lockedCover.animate()
                        .alpha(0f)
                        .setDuration(700)
                        .setListener(
                            UnlockAnimatorListener(
                                lockedCover,
                                progressLineView,
                                progress,
                                subtitle,
                                this@GoPremiumFreeActivity,
                                title, icon
                            )
                        )
                    unlockAnimator.start()
                } else {
                    // Unlocked earlier, so the final unlocked look is applied at once with no
                    // animation.
                    helper.setVisible(R.id.locked_cover, false)
                    title.setTextColor(resources.getColor(R.color.white))
                    subtitle.setText(R.string.item_unlock)
                    icon.setImageResource(R.drawable.ic_tick)
                    progressLineView.setUpProgress(progress)
                }
            } else {
                // Still locked: show the cover, dim the title, state the cost in ads and animate
                // the bar toward the partial progress.
                helper.setVisible(R.id.locked_cover, true)
                title.setTextColor(resources.getColor(R.color.white_trans))
                title.setCompoundDrawables(null, null, null, null)
                subtitle.setText(getString(R.string.watch_x_ad, item.cost))
                icon.setImageResource(R.drawable.ic_locked)
                progressLineView.animateProgressTo(progress, ProgressEndListener)
            }

            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            // Only rungs that have plans show a horizontal strip of reward icons.
            if (item.plans != null) {
                // The strip receives the points earned beyond the previous rung's cost: with 12
                // points and a previous cost of 10, it receives 2. This reads the row above, so
                // plans must never sit on the first rung.
                val previousCost = data[helper.adapterPosition - 1].cost
                val current = points - previousCost
                recyclerView.visibility = View.VISIBLE
                recyclerView.layoutManager = LinearLayoutManager(this@GoPremiumFreeActivity, LinearLayoutManager.HORIZONTAL, false)

                recyclerView.adapter = RewardIconAdapter(current, item.plans)
            } else {
                recyclerView.visibility = View.GONE
            }
        }
    }

    /**
     * One icon in a rung's reward strip; refreshUnlocks joins its points value to the rung id to
     * form an unlock key.
     */
    class RewardIcon(val points: Int, val imageRes: Int)

    /**
     * Scans the rungs from the most expensive down, acts only on the first one whose cost the
     * current points meet, then stops, so lower rungs are not stored again here.
     */
    private fun refreshUnlocks() {
        for(index in premiumKeys.indices.reversed()) {
            val cost = costs[index]
            log("check cost: $cost")
            if(points < cost) {
                continue
            }

            // Reaching the last rung grants premium: it stores the flag, broadcasts PremiumFlags
            // over EventBus and opens the dialog, and the key below is still recorded.
            if(index == premiumKeys.size - 1) {
                rewardStore.setPremiumVip(true)
                EventBus.getDefault().post(PremiumFlags(true))
                report("premium")
                showBecomePremiumDialog()
            }

            val key = premiumKeys[index]
            // addUnlockedItem is called inside the log string, so building this log line is the
            // step that stores the key.
            log("onRewarded. update $key, $cost, ${rewardStore.addUnlockedItem(key)}")
            val datas = adapter.data

            // When the next rung has a reward strip, the points beyond this rung's cost unlock its
            // icons two at a time.
            if(index < premiumKeys.size - 1) {
                val next = datas[index + 1]
                if(next.plans != null) {
                    val id = next.id
                    // Example: the widget rung (index 6) is met with 2 points to spare, so diff is
                    // 2. The next rung is "plugin", whose plans[4] and plans[5] hold points 11 and
                    // 12, and the stored key is "plugin11;plugin12". If there is no second icon,
                    // the empty string is appended.
                    val diff = (points - cost)
                    if(diff > 0) {
                        val firstReward = next.plans[diff * 2].points
                        val secondReward = if(diff * 2 + 1 < next.plans.size) next.plans[diff * 2 + 1].points else ""
                        log("onRewarded. update $key, $diff, $cost, ${rewardStore.addUnlockedItem(id + firstReward + ";" + id + secondReward)}")
                    }
                }
            }
            // Scrolls the list to the highest rung reached.
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(index)
            break
        }
        /**
         * Rebinds every row so the adapter sees the new points value and starts any unlock
         * animations.
         */
        adapter.notifyDataSetChanged()
    }

    /**
     * Shown once premium is granted; the OK button opens a share link for this package in the
     * browser, and any dismissal closes the whole screen.
     */
    private fun showBecomePremiumDialog() {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_become_premium2)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            val packageName = packageName
            BrowserLauncher.openUrl(this@GoPremiumFreeActivity, AppInfoHelper.buildShareUrl(this@GoPremiumFreeActivity, packageName))
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setOnDismissListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is applied before the layout is inflated so the views pick it up.
        ThemeUtils.applyTheme(this)
        setContentView(R.layout.activity_get_free_premium)

//        fetch source
        source = intent.getStringExtra("from") ?: ""

        rewardStore = AppPrefs(this)
        // Point total saved across visits.
        points = rewardStore.getWatchedAdCount()
        findViewById<TextView>(R.id.current_points_tv).text = points.toString()

        costs = resources.getIntArray(R.array.free_premium_cost)

        // Banner images per rung in ladder order, indexed alongside costs.
        val icons = arrayOf(
            R.drawable.free_premium_1,
            R.drawable.free_premium_2,
            R.drawable.free_premium_3,
            R.drawable.free_premium_4,
            R.drawable.free_premium_5,
            R.drawable.free_premium_6,
            R.drawable.free_premium_bcg,
            R.drawable.free_premium_bcg,
            R.drawable.free_premium_bcg,
            R.drawable.free_premium_10
        )

        // Reward strips per rung. Only the widget rung and the two plugin rungs have one, and each
        // entry's points value, not its position, names the item it unlocks.
        val plans = arrayOf(
            null,
            null,
            null,
            null,
            null,
            null,
            arrayListOf(
                RewardIcon(2, R.drawable.c_widget_matrix),
                RewardIcon(3, R.drawable.c_widget_map),
                RewardIcon(4, R.drawable.c_widget_notification),
                RewardIcon(5, R.drawable.c_widget_ironman),
                RewardIcon(7, R.drawable.c_widget_ironman2),
                RewardIcon(8, R.drawable.world_map1),
                RewardIcon(9, R.drawable.world_map2),
                RewardIcon(10, R.drawable.world_map4)
            ),
            arrayListOf(
                RewardIcon(20, R.drawable.plugin_linear0),
                RewardIcon(21, R.drawable.plugin_linear1),
                RewardIcon(5, R.drawable.plugin_matrix),
                RewardIcon(9, R.drawable.plugin_hacker),
                RewardIcon(11, R.drawable.plugin_beth),
                RewardIcon(12, R.drawable.plugin_cyber),
                RewardIcon(22, R.drawable.plugin_h2ck),
                RewardIcon(13, R.drawable.plugin_seth),
                RewardIcon(14, R.drawable.plugin_blue),
                RewardIcon(7, R.drawable.plugin_code),
                RewardIcon(8, R.drawable.plugin_terminal),
                RewardIcon(15, R.drawable.plugin_h2d),
                RewardIcon(3, R.drawable.plugin_folder),
                RewardIcon(16, R.drawable.plugin_h2d0),
                RewardIcon(6, R.drawable.plugin_memory),
                RewardIcon(4, R.drawable.plugin_map),
                RewardIcon(17, R.drawable.plugin_h2d1),
                RewardIcon(18, R.drawable.plugin_h3d),
                RewardIcon(19, R.drawable.plugin_hud),
                RewardIcon(23, R.drawable.plugin_tech)
            ),
            arrayListOf(
                RewardIcon(25, R.drawable.plugin_ironman),
                RewardIcon(10, R.drawable.plugin_radar),
                RewardIcon(26, R.drawable.plugin_agent),
                RewardIcon(1, R.drawable.plugin_my_location),
                RewardIcon(2, R.drawable.plugin_globe),
                RewardIcon(24, R.drawable.plugin_irm2),
                RewardIcon(27, R.drawable.plugin_bat),
                RewardIcon(28, R.drawable.plugin_bat_plane),
                RewardIcon(29, R.drawable.plugin_bat_suit),
                RewardIcon(30, R.drawable.plugin_wakanda),
                RewardIcon(31, R.drawable.plugin_bp),
                RewardIcon(33, R.drawable.plugin_scan_body),
                RewardIcon(34, R.drawable.plugin_encrypt),
                RewardIcon(35, R.drawable.plugin_edex),
                RewardIcon(36, R.drawable.plugin_world_map),
                RewardIcon(37, R.drawable.plugin_camo),
                RewardIcon(38, R.drawable.plugin_p38),
                RewardIcon(39, R.drawable.plugin_p39),
                RewardIcon(40, R.drawable.plugin_p40),
                RewardIcon(41, R.drawable.plugin_p41)
            ),
            null
        )

        // Rungs already paid for on entry are marked so the adapter draws them unlocked without
        // playing the animation.
        for (index in premiumKeys.indices) {
            val cost = costs[index]
            if (points >= cost) {
                unlockedPositions.add(index)
            }
        }

        val titles = resources.getStringArray(R.array.free_premium_titles)

        val list = ArrayList<PremiumItem>(costs.size)

        // Builds one item per cost entry, taking the same index from every parallel array.
        for (index in costs.indices) {
            val id = premiumKeys[index]
            val icon = icons[index]
            val title = titles[index]
            val cost = costs[index]
            val plan = plans[index]
            list.add(PremiumItem(id, icon, title, cost, plan))
        }
        adapter.setNewData(list)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@GoPremiumFreeActivity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // When rewards are bypassed, a point is granted at once; otherwise an ad is loaded and the
        // point comes from its close callback.
        findViewById<LinearLayout>(R.id.btn_earn_points).setOnClickListener {
            if (AdClassNames.isRewardBypassed()) {
                addPoints(1)
            } else {
                loadRewardVideo()
            }
        }

        // Paid route: starts the purchase flow tagged "freePremium".
        findViewById<TextView>(R.id.btn_go_premium).setOnClickListener {
            PurchaseFlow.manager.start(this@GoPremiumFreeActivity, "freePremium")
        }

        report("show")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event name records the points earned this visit, e.g. "leave_3".
        report("leave_$gainedTotal")
    }

    /**
     * While this visit has earned 3 points or fewer, back opens the lucky wheel instead of
     * leaving; above that, back behaves normally.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (gainedTotal <= 3) {
                showLuckyWheel()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Single path for every award, whether from ads, the bypass or the wheel: it counts the points
     * for this visit, saves them, and refreshes unlocks only after the overlay finishes.
     */
    private fun addPoints(amount: Int) {
        report("gained$amount")
        gainedTotal += amount
        // The store returns the new total, which replaces the cached points.
        points = rewardStore.addWatchedAdCount(amount)
        log("onRewarded. watchedAdCount: $points")
        showRewardedPoints(amount) {
            refreshUnlocks()
        }
    }

    /**
     * Resets the overlay to transparent and visible, sets the "+N" text and fades it in over 450
     * ms; RewardedPointsListener receives the views and the callback to run afterwards.
     */
    private fun showRewardedPoints(amount: Int, onFinished: (() -> Unit)?) {
        val layout = findViewById<View>(R.id.layout_rewarded_points)
        val background = findViewById<View>(R.id.bcg_rewarded_points)
        background.alpha = 1f
        layout.alpha = 0f
        layout.visibility = View.VISIBLE
        val textView = findViewById<TextView>(R.id.rewarded_points_text)
        textView.alpha = 1f
        val pointText = findViewById<TextView>(R.id.rewarded_points_number)
        pointText.text = "+$amount"
        val anim = layout.animate()
        anim.alpha(1f)
            .setDuration(450)
            .setListener(RewardedPointsListener(textView, background, this, pointText, layout, onFinished))
            .start()
    }

    /**
     * Offers a wheel whose stopping slice is chosen in code after one rewarded ad; the slice index
     * also selects the award from the parallel points array.
     */
    private fun showLuckyWheel() {
        report("LD_show")
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_wheel)
        dialog.show()

        val luckyWheel: LuckyWheel = dialog.findViewById(R.id.luckyWheel)
        // Two colours alternate so that neighbouring slices differ.
        val cola = Color.parseColor("#ffd38d")
        val cola2 = Color.parseColor("#dc8e10")

        // Points per slice, in the same order as the pieces below; slice 7 shows point_20 and
        // awards 20.
        val points = arrayOf(2, 5, 2, 5, 2, 10, 2, 20)

        val pieces = arrayListOf(
            WheelItem(
                cola,
                BitmapFactory.decodeResource(resources, R.drawable.point_2),
                ""
            ),
            WheelItem(
                cola2,
                BitmapFactory.decodeResource(resources, R.drawable.point_5),
                ""
            ),
            WheelItem(
                cola,
                BitmapFactory.decodeResource(resources, R.drawable.point_2),
                ""
            ),
            WheelItem(
                cola2,
                BitmapFactory.decodeResource(resources, R.drawable.point_5),
                ""
            ),
            WheelItem(
                cola,
                BitmapFactory.decodeResource(resources, R.drawable.point_2),
                ""
            ),
            WheelItem(
                cola2,
                BitmapFactory.decodeResource(resources, R.drawable.point_10),
                ""
            ),
            WheelItem(
                cola,
                BitmapFactory.decodeResource(resources, R.drawable.point_2),
                ""
            ),
            WheelItem(
                cola2,
                BitmapFactory.decodeResource(resources, R.drawable.point_20),
                ""
            )
        )
        luckyWheel.addWheelItems(pieces)

        val button = dialog.findViewById<View>(R.id.btn_go)
        // Disables the button and shows the loading state until the ad loads, so one tap starts
        // one load.
        button.setOnClickListener {
            report("LD_click")
            log("loadRewardVideo")
            button.isEnabled = false
            dialog.findViewById<TextView>(R.id.btn_go_text).setText(R.string.loading)
            dialog.findViewById<View>(R.id.progress_earn_point).visibility = View.VISIBLE

            // Uses the same exit ad slot as the main earn button.
            val rewardVideo = AdsFactory.createRewardedAd()
            val alternativeIds = AdSlots.AdIdResolver
            val index = alternativeIds.getExitSlot()
            val id = alternativeIds.getAdId(this, index)

            rewardVideo?.load(this, id, object : RewardedAdListener {
                // Set by onRewarded and cleared on close, so each closed ad can spin the wheel at
                // most once, and only after a reward.
                private var rewarded = false
                override fun onRewarded(amount: Int) {
                    log("onRewarded:$amount")
                    rewarded = true
                }

                override fun onRewardedVideoStarted() {
                    log("onRewardedVideoStarted")
                }

                override fun onRewardedVideoCompleted() {
                    log("onRewardedVideoCompleted")
                }

                override fun onRewardedVideoAdOpened() {
                    log("onRewardedVideoAdOpened")
                }


                override fun onRewardedVideoAdLoaded() {
                    log("onRewardedVideoAdLoaded")
                    report("LD_show")
                    dialog.findViewById<TextView>(R.id.btn_go_text).setText(R.string.lucky_draw)
                    dialog.findViewById<View>(R.id.progress_earn_point).visibility = View.GONE
                    button.isEnabled = true
                    rewardVideo.show()
                }

                override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                    log("onRewardedVideoAdFailedToLoad:$errorCode")
                    button.isEnabled = false
                    Toast.makeText(this@GoPremiumFreeActivity, "Error: $errorCode", Toast.LENGTH_LONG).show()
                }

                override fun onRewardedVideoAdClosed() {
                    log("onRewardedVideoAdClosed")
                    rewardPending = false
                    // Only a closed ad that earned a reward spins the wheel.
                    if (rewarded) {
                        rewarded = false
                        //add points to user
                        //the last piece (20 points) only stays with a 1 in 10 chance, otherwise the piece before it is used
                        var next = RandomValues.nextInt(8, 0)
                        // Slice 7 is the 20-point slice. A second draw keeps it only when that
                        // draw equals 5; otherwise the spin lands on slice 6, worth 2.
                        if (next == 7) {
                            val boom = RandomValues.nextInt(10, 0)
                            if (boom != 5) {
                                next = 6
                            }
                        }
                        report("LD_rewarded")
                        luckyWheel.rotateWheelTo(next)
                        // The dialog closes and the points are added only once the wheel stops;
                        // next is captured, so the award matches the slice shown.
                        luckyWheel.setLuckyWheelReachTheTarget {
                            dialog.dismiss()
                            addPoints(points[next])
                        }
                    }
                }
            })
        }

        // Cancelling the wheel dialog, for example with back, closes the screen, so a declined
        // wheel leads out of the screen.
        dialog.setOnCancelListener {
            finish()
        }
    }

    /**
     * One rung: its key, banner, title, cost in points and optional reward strip.
     */
    class PremiumItem(val id: String, val iconRes: Int, val title: String, val cost: Int, val plans: ArrayList<RewardIcon>?)

    /**
     * Main earn flow: locks the button while an ad loads and awards one point when a rewarded ad
     * is closed.
     */
    private fun loadRewardVideo() {
        log("loadRewardVideo")
        findViewById<LinearLayout>(R.id.btn_earn_points).setEnabled(false)
        findViewById<TextView>(R.id.button_ctv).setText(R.string.loading)
        findViewById<View>(R.id.progress_earn_point).visibility = View.VISIBLE

        val rewardVideo = AdsFactory.createRewardedAd()
        val alternativeIds = AdSlots.AdIdResolver
        val index = alternativeIds.getExitSlot()
        val id = alternativeIds.getAdId(this, index)

        /**
         * The rewarded flag is set only by onRewarded, so closing the ad before the reward grants
         * nothing.
         */
        rewardVideo?.load(this, id, object : RewardedAdListener {
            private var rewarded = false
            override fun onRewarded(amount: Int) {
                log("onRewarded:$amount")
                rewarded = true
            }

            override fun onRewardedVideoStarted() {
                log("onRewardedVideoStarted")
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                log("onRewardedVideoAdFailedToLoad:$errorCode")
                report("error")
                resetEarnState()
                Toast.makeText(this@GoPremiumFreeActivity, "Error: $errorCode", Toast.LENGTH_LONG).show()
            }

            override fun onRewardedVideoCompleted() {
                log("onRewardedVideoCompleted")
            }

            override fun onRewardedVideoAdClosed() {
                log("onRewardedVideoAdClosed")
                rewardPending = false
                if (rewarded) {
                    rewarded = false
                    addPoints(1)
                }
            }

            override fun onRewardedVideoAdOpened() {
                log("onRewardedVideoAdOpened")
            }


            // The button is restored before the ad is shown, so it is usable again once the ad
            // closes.
            override fun onRewardedVideoAdLoaded() {
                log("onRewardedVideoAdLoaded")
                resetEarnState()
                report("showVideo")
                rewardVideo.show()
            }
        })
    }

    /**
     * Returns the earn button to its idle state; called both when the ad loads and when it fails
     * to load.
     */
    private fun resetEarnState() {
        findViewById<LinearLayout>(R.id.btn_earn_points).setEnabled(true)
        findViewById<TextView>(R.id.button_ctv).setText(R.string.watch_ad)
        findViewById<View>(R.id.progress_earn_point).setVisibility(View.GONE)
    }

    /**
     * Event names join the entry source and the category: source "menu" with "show" gives
     * "p4free_menu_show".
     */
    private fun report(category: String) {
        Analytics.logEvent(this, "p4free_" + source + "_" + category)
    }
}
