/*
 * Base view type requiring text recoloring and an entry step that takes a completion callback.
 */
package com.ss.aris.open.widget

import com.ss.aris.open.view.BaseArisView

abstract class ArisWidget() : BaseArisView() {
    abstract fun setTextColor(color: Int)

    abstract fun enter(then: () -> Unit, fromCenter: Boolean)
}
