/*
 * Combines a spinning globe, a realtime column chart and a fixed block of code text. Unlike the
 * other widgets, getView inflates a new layout on every call and rebinds every lateinit field, so
 * the other methods act on the most recently inflated view. enter starts the globe and the chart
 * animator, while onPause and onResume forward only to the chart animator. Every method other than
 * getView fails with UninitializedPropertyAccessException if getView has not run first.
 */
package com.ss.arison.widget2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.chart.RealtimeColumnChart
import com.ss.arison.views.BoundaryView
import com.ss.globe.view.GlobeView
import com.ss.views.ProgressLineView
import lecho.lib.hellocharts.view.ColumnChartView

class GlobeWidget : ArisWidget() {

    lateinit var globeView: GlobeView
    private lateinit var columnChart: ColumnChartView
    private lateinit var columnBackground: View
    private lateinit var columnBoundary: BoundaryView
    private lateinit var columnProgress: ProgressLineView
    private lateinit var chartAnimator: RealtimeColumnChart
    override fun enter(then: () -> Unit, animated: Boolean) {
        globeView.start()
        chartAnimator.start()
        then()
    }

    override fun getView(group: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(LayoutRes.widget_console_globe, group, false)

        globeView = view.findViewById(IdRes.globeView)
        columnChart = view.findViewById(IdRes.column1)
        columnBackground = view.findViewById(IdRes.column1_background)
        columnBoundary = view.findViewById(IdRes.column1_boundary)
        columnProgress = view.findViewById(IdRes.column1_progress)
        // Fixed display text, set on each inflate; setTextColor does not theme it.
        view.findViewById<TextView>(IdRes.codeView).setText("structgroup_infoinit_groups\n" +
                "};\n" +
                "structgroup_info * groups_alloc{\n" +
                "  structgroup_info * group_info;\n" +
                "  intnblocks;\n" +
                "  inti;\n" +
                "  nblocks =  NGROUPS_PER_BLOCK;\n" +
                "  nblocks = nblocks ? : 1;\n" +
                "  group_info = kmalloc(gid_, GFP_USER);\n" +
                "  if (!group_info)\n" +
                "    return NULL;")

        // Built from the chart just looked up, so each getView call replaces the animator that
        // pause and resume control.
        chartAnimator = RealtimeColumnChart(context, columnChart)
        return view
    }

    override fun onPause() {
        super.onPause()
        chartAnimator.pause()
    }

    override fun onResume() {
        super.onResume()
        chartAnimator.resume()
    }

    override fun setTextColor(color: Int) {

        globeView.setThemeColor(color)

        // 136 of 255 gives the boundary about 53% alpha; 0.2 × 255 = 51.0 gives the background an
        // alpha of 51 (20%), and the progress line keeps the full colour.
        val color2 = ColorUtils.setAlphaComponent(color, 136)
        val color3 = ColorUtils.setAlphaComponent(color, 0.2f.times(255).toInt())

        columnBackground.setBackgroundColor(color3)
        columnBoundary.setBoundaryColor(color2)
        columnProgress.setColor(color)
    }
}
