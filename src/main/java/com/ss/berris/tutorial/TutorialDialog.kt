/*
 * Base dialog for one tutorial step: a grid of images in which the user picks one. Subclasses
 * supply the images, the grid width, the set number and the subtitle array, and react to steps,
 * reset and finish. display must be called to store the result callback and build the views; until
 * then, complete reports to a no-op. Each tap selects one tile, advances step and enables the
 * finish button. Skipping resets the selection, dismisses the dialog and calls complete, which
 * hands skipAll, finished and step to the stored callback.
 */
package com.ss.berris.tutorial

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BaseDialog
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.ss.common.ads.InterstitialAd
import com.ss.views.CodingTextView
import indi.shinado.piping.config.InternalConfigs

abstract class TutorialDialog(activity: Activity,
                              from: String,
                              cancelable: Boolean,
                              val allowSkip: Boolean,
                              showAds : Boolean,
                              interstitial : InterstitialAd?): BaseDialog(activity, from, cancelable, R.style.MGDialog_Tutorial, showAds, interstitial) {

    /**
     * Default no-op, so complete() can run before display() without a null check.
     */
    private object EmptyCallback : (Boolean, Boolean, Int) -> Unit {
        override fun invoke(skipAll: Boolean, finished: Boolean, step: Int) {

        }
    }

    /**
     * Becomes true only in onDismiss; complete passes its current value to the callback.
     */
    private var finished = false

    /**
     * Counts tile taps, including repeat taps on the same tile.
     */
    var step = 0

    private var callback: (skipAll: Boolean, finished : Boolean, step: Int) -> Unit = EmptyCallback

    private val adapter = object: BaseQuickAdapter<Int, BaseViewHolder>(R.layout.layout_tutorial_item){
        override fun convert(helper: BaseViewHolder, item: Int) {
            helper.setImageResource(R.id.item_image, item)
            val tick = helper.getView<View>(R.id.item_tick)
            // Only the selected tile shows its boundary and a tick that pops in from zero scale
            // and alpha with overshoot over 200 ms; the pop replays each time that row is bound
            // again.
            if(selectedPosition == helper.adapterPosition) {

                helper.setVisible(R.id.item_boundary, true)

                tick.alpha = 0f
                tick.scaleX = 0f
                tick.scaleY = 0f

                tick.visibility = View.VISIBLE
                tick.animate()
                        .alpha(1f)
                        .scaleY(1f)
                        .scaleX(1f)
                        .setDuration(200)
                        .setInterpolator(OvershootInterpolator())
                        .start()
            }
            else {
                helper.setVisible(R.id.item_boundary, false)
                tick.visibility = View.GONE
            }
        }
    }

    val configs = InternalConfigs(activity)

    /**
     * -1 means no tile is selected.
     */
    var selectedPosition = -1

    /**
     * Clears the selection and rebinds every tile so the tick and boundary vanish, then lets the
     * subclass undo its preview.
     */
    private fun resetSelection(){
        selectedPosition = -1
        adapter.notifyDataSetChanged()
        onReset()
    }

    abstract fun onReset()

    abstract fun getTutorialImages(): List<Int>

    abstract fun getSpanCount(): Int

    abstract fun getSetCount(): Int

    abstract fun getSubtitleRes(): Int

    abstract fun onTutorialFinished()

    abstract fun onStepAdvanced()

    override fun onDismiss() {
        finished = true
    }

    open fun setupViews() {
        applyLayout()

        // Skippable dialogs hide the header; the others show the footer.
        if(allowSkip){
            setHeaderVisible(false)
        }
        else{
            setFooterVisible(true)
        }

        findViewById<TextView>(R.id.tutorial_title)?.apply {
            // Shows the tutorial string followed by the set count out of five, for example (2/5)
            // when getSetCount returns 2.
            text = this@TutorialDialog.context.getString(R.string.tutorial) + "(${getSetCount()}/5)"
        }

        //tutorial_subtitle
        val subtitles = context.resources.getStringArray(getSubtitleRes())
        // The array from getSubtitleRes must hold at least two strings, or reading index 1 throws.
        findViewById<TextView>(R.id.tutorial_subtitle)?.apply {
            text = subtitles[0]
        }
        findViewById<TextView>(R.id.tutorial_subtitle2)?.apply {
            text = subtitles[1]
        }

        // The finish button stays disabled until the first tile tap.
        val earnButton = findViewById<View>(R.id.btn_earn_points)
        earnButton?.apply {
            isEnabled = false
        }

        val applyButton = findViewById<CodingTextView>(R.id.button_ctv)
        applyButton?.apply {
            setCodingText(this@TutorialDialog.context.getString(R.string.apply)){

            }
        }

        val rv = findViewById<RecyclerView>(R.id.tutorial_rv)
        rv?.apply {
            layoutManager = GridLayoutManager(this@TutorialDialog.context, getSpanCount())
        }

        adapter.setNewData(getTutorialImages())

        rv?.adapter = adapter

        // Spacing based on 3dp converted to pixels: 6dp above each tile and 1.5dp on each side,
        // truncated to whole pixels. At density 2 that is 12px on top and 3px left and right.
        val space = object : RecyclerView.ItemDecoration(){

            private val space = DisplayUtil.dip2px(this@TutorialDialog.context, 3f).toFloat()

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.top = (space * 2).toInt()
                outRect.left = (space / 2).toInt()
                outRect.right = (space / 2).toInt()
            }
        }

        rv?.addItemDecoration(space)

        rv?.addOnItemTouchListener(object: OnItemClickListener() {

            // Both the new and the former row are rebound, so the tick moves from one tile to the
            // other.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                val formerIndex = selectedPosition
                selectedPosition = position
                earnButton?.apply {
                    isEnabled = true
                }

                adapter.notifyItemChanged(position)
                adapter.notifyItemChanged(formerIndex)

                TtrlLogger.instance.logMessage(context, "${from}_preview")
                step++
                onStepAdvanced()
            }

        })

        earnButton?.setOnClickListener {
            onTutorialFinished()
        }

        // Skipping a single step reports skipAll as false; display may replace this listener.
        findViewById<View>(R.id.btn_skip)?.setOnClickListener {
            resetSelection()
            dismiss()
            complete(false)
        }

        setupAds()

        // Runs after the subtitles were set, so the first subtitle is overwritten here with the
        // config string.
        if(!allowSkip){
            findViewById<View>(R.id.btn_skip)?.apply {
                visibility = View.GONE
            }

            findViewById<View>(R.id.tutorial_title)?.apply {
                visibility = View.GONE
            }

            findViewById<TextView>(R.id.tutorial_subtitle)?.apply {
                setText(R.string.config)
            }

        }

    }

    open fun applyLayout() {
        setContentView(R.layout.dialog_tutorial_selections_rv)
    }

    /**
     * Cancelling only lets the subclass undo its preview; the callback is not invoked.
     */
    override fun onCancel() {
        onReset()
    }

    override fun onLoad() {
        super.onLoad()
        // The load event name is from with every TTRL removed.
        TtrlLogger.instance.logMessage(context, "${from.replace("TTRL", "")}_load")
    }

    /**
     * The callback is stored before setupViews. With showSkipAll, the skip button's text and
     * listener are replaced, so skipping reports skipAll as true.
     */
    fun display(showSkipAll: Boolean, then: (skipAll: Boolean, finished : Boolean, step: Int) -> Unit) {
        callback = then

        this.setupViews()

        if(showSkipAll){
            findViewById<TextView>(R.id.btn_skip)?.apply {
                setText(R.string.skip_all)
            }?.setOnClickListener {
                resetSelection()
                dismiss()
                TtrlLogger.instance.logMessage(context, "${from}_skip_all")
                complete(true)
            }
        }

    }

    /**
     * Reports whether all steps were skipped, whether the dialog was dismissed, and how many taps
     * were made.
     */
    fun complete(skipAll: Boolean) {
        callback(skipAll, finished, step)
    }
}
