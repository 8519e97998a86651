/*
 * Draws each colour template as a swatch: its theme colour fills the item_color view, and the
 * other colours of the option are not shown.
 */
package com.ss.berris.home

import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.berris.configs.ColorOption

/** The colour templates as swatches of their theme colour. */
class ColorTemplateAdapter(list: List<ColorOption>) :
    BaseQuickAdapter<ColorOption, BaseViewHolder>(R.layout.item_color_template, list) {

    /**
     * Only themeColor is read from the option.
     */
    override fun convert(helper: BaseViewHolder, item: ColorOption) {
        helper.setBackgroundColor(R.id.item_color, item.themeColor)
    }
}
