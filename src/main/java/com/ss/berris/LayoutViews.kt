/*
 * Supplies a top View and a bottom View from whatever implements it.
 */
package com.ss.berris

import android.view.View

interface LayoutViews {
    fun getTopView(): View
    fun getBottomView(): View
}
