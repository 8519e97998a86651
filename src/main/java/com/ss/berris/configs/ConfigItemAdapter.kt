package com.ss.berris.configs

import android.content.Context
import android.content.res.Resources
import android.widget.ImageView
import android.widget.TextView
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.common.Logger
import com.ss.common.WrapImageLoader

class ConfigItemAdapter(context: Context, private val iGoPremium: GoPremiumListener) :
    BaseMultiItemQuickAdapter<ConfigItem, BaseViewHolder>() {

    /**
     * Kept so that convert can look up the text color for each bind.
     */
    private val resources: Resources = context.getResources()

    /**
     * Text-cycle rows reuse the plain text layout, so both types need the same view ids.
     */
    init {
        addItemType(ConfigItem.colorType, R.layout.item_config_color)
        addItemType(ConfigItem.booleanType, R.layout.item_config_boolean)
        addItemType(ConfigItem.textType, R.layout.item_config_text)
        addItemType(ConfigItem.textIconType, R.layout.item_config_text_icon)
        addItemType(ConfigItem.textCycleType, R.layout.item_config_text)
        addItemType(ConfigItem.groupType, R.layout.item_config_group)
        addItemType(ConfigItem.copyrightType, R.layout.item_config_copyright)
    }

    override fun convert(helper: BaseViewHolder, item: ConfigItem) {
        // Group rows have only a group label, so they skip all title, lock and value binding.
        if (item.type == ConfigItem.groupType) {
            helper.setText(R.id.config_group, item.title)
            return
        }

        if (item.type == ConfigItem.copyrightType) {
            return
        }

        helper.setText(R.id.config_title, item.title)

        // A zero descRes leaves the description view as it is, which on a recycled holder may show
        // an earlier row's text.
        if (item.descRes != 0) {
            helper.setText(R.id.config_desc, item.descRes)
        }

        val configTitle: TextView = helper.getView(R.id.config_title)
        // Every bind sets both branches of colors and drawables, so a recycled holder never keeps
        // the lock styling of an earlier row.
        if (item.locked) {
            helper.setTextColor(R.id.config_title, resources.getColor(R.color.disabledTextColor))
            helper.setTextColor(R.id.config_desc, resources.getColor(R.color.disabledTextColor))
            configTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0)
        } else {
            helper.setTextColor(R.id.config_title, resources.getColor(R.color.baseTextColor))
            helper.setTextColor(
                R.id.config_desc,
                resources.getColor(R.color.secondaryTextColor)
            )
            configTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }


        if (item.type == ConfigItem.colorType) {
            // value must parse as an Int color. A non-numeric value throws NumberFormatException
            // here.
            helper.setBackgroundColor(R.id.config_value, item.value.toInt())
        } else if (item.type == ConfigItem.booleanType) {
            // The old listener is removed before setChecked. Otherwise the listener a recycled
            // holder had for another item would fire when this item's value is applied.
            helper.setOnCheckedChangeListener(R.id.config_value, null)
            helper.setChecked(R.id.config_value, item.value.toBoolean())
            helper.setOnCheckedChangeListener(R.id.config_value) { buttonView, isChecked ->
                if (item.locked) {
                    // This puts the switch back to its earlier state, so a locked row's stored
                    // value never changes.
                    buttonView.setChecked(!isChecked)
                    iGoPremium.onPremiumRequested()
                    return@setOnCheckedChangeListener
                }
                item.value = "" + isChecked
                item.lambda(helper.adapterPosition, "" + isChecked)
            }
        } else if (item.type == ConfigItem.textType) {
            setValueText(helper, item.value)
        } else if (item.type == ConfigItem.textIconType) {
            helper.setOnClickListener(R.id.root) { v -> item.lambda(helper.adapterPosition, "") }
            helper.setImageResource(R.id.config_icon, item.iconRes)
        } else if (item.type == ConfigItem.textCycleType) {
            // An index below zero shows no option text. Any other index must be within options.
            val index = item.value.toInt()
            if (index >= 0) {
                val text = item.options!![index]
                Logger.d("configs", "display " + helper.adapterPosition + " -> " + text)
                setValueText(helper, text)
            }
            helper.setOnClickListener(R.id.root) { v ->
                if (item.locked) {
                    iGoPremium.onPremiumRequested()
                    return@setOnClickListener
                }
                // The index steps forward and wraps around. With 3 options and value "2", (2 + 1)
                // % 3 gives 0.
                val newIndex = (item.value.toInt() + 1) % item.options!!.size
                val newValue = "" + newIndex
                Logger.d("configs", "change " + helper.adapterPosition + " -> " + newValue)
                // lambda receives the new index before item.value is updated. The
                // notifyItemChanged that follows re-binds the row so it shows the new option text.
                item.lambda(
                     helper.adapterPosition,
                    newValue
                )
                item.value = newValue
                notifyItemChanged(helper.adapterPosition)
            }
        }

        // Text and color rows share one click handler. It passes empty text, so the callback has
        // to open its own editor or picker.
        if (item.type == ConfigItem.textType || item.type == ConfigItem.colorType) {
            helper.setOnClickListener(R.id.root) {
                if (item.locked) {
                    iGoPremium.onPremiumRequested()
                    return@setOnClickListener
                }
                item.lambda(helper.adapterPosition, "")
            }
        }

    }

    private fun setValueText(helper: BaseViewHolder, text: String) {
        if (text.startsWith("drawable://")) {
            helper.setText(R.id.config_value, "")
            helper.setVisible(R.id.config_value_image, true)
            WrapImageLoader.getInstance()
                .displayImage(text, helper.getView<ImageView>(R.id.config_value_image))
        } else {
            helper.setText(R.id.config_value, text)
            helper.setVisible(R.id.config_value_image, false)
        }
    }

    interface GoPremiumListener {
        fun onPremiumRequested()
    }

}
