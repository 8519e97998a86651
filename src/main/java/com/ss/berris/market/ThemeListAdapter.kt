/*
 * Binds each Theme2 in the given list to a fixed-height row, filling only its screenshot view from
 * the theme's image URL through the shared image loader.
 */
package com.ss.berris.market

import android.widget.ImageView
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.berris.themes.Theme2
import com.ss.common.WrapImageLoader

class ThemeListAdapter(list: MutableList<Theme2>) : BaseQuickAdapter<Theme2, BaseViewHolder>(R.layout.item_theme_fixed_height, list) {
    override fun convert(helper: BaseViewHolder, item: Theme2) {
        // The placeholder resource is handed to the loader together with the URL and the target
        // view.
        WrapImageLoader.getInstance().displayImage(item.getImageUrl(), R.drawable.theme_placeholder, helper.getView<ImageView>(R.id.screenshot))
    }
}
