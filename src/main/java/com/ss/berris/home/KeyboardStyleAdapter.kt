/*
 * Shows each keyboard style, in list order, as its preview picture in the item_image view of a
 * tutorial item layout.
 */
package com.ss.berris.home

import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talsavia.piping.keyboard.KeyboardStyle

/** The keyboard presets as their preview pictures. */
class KeyboardStyleAdapter(list: List<KeyboardStyle>) :
    BaseQuickAdapter<KeyboardStyle, BaseViewHolder>(R.layout.layout_tutorial_item, list) {

    /**
     * previewRes is set as an image resource id, and nothing else of the style is shown.
     */
    override fun convert(helper: BaseViewHolder, item: KeyboardStyle) {
        helper.setImageResource(R.id.item_image, item.previewRes)
    }
}
