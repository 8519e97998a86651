/*
 * Binds icon-set choices into list rows that show either a text label or a file and folder icon
 * pair, and ticks the row whose id equals the selected id.
 */
package com.ss.arison.tutorial

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.arison.IdRes
import com.ss.arison.StringResources

internal class IconSetAdapter(
    private val selectedId: Int,
    layoutId: Int,
    list: ArrayList<BaseBottomWidgetLauncher.IconSet>
) : BaseQuickAdapter<BaseBottomWidgetLauncher.IconSet, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder, item: BaseBottomWidgetLauncher.IconSet) {
        // A nonzero textRes, as on the disable entry, hides both icons; otherwise the subtitle is
        // set to the empty string resource.
        if (item.textRes != 0) {
            helper.setVisible(IdRes.config_file, false)
            helper.setVisible(IdRes.config_folder, false)
            helper.setText(IdRes.config_subtitle, item.textRes)
        } else {
            helper.setVisible(IdRes.config_file, true)
            helper.setVisible(IdRes.config_folder, true)
            helper.setText(IdRes.config_subtitle, StringResources.empty_string)
            helper.setImageResource(IdRes.config_file, item.fileIcon)
            helper.setImageResource(IdRes.config_folder, item.folderIcon)
        }

        // INVISIBLE rather than GONE keeps the tick's space so rows stay aligned.
        helper.getView<View>(IdRes.config_tick).visibility =
            if (selectedId != item.id) View.INVISIBLE else View.VISIBLE
    }
}
