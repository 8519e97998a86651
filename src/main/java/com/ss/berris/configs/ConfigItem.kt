/*
 * Models one row of a settings list for BaseMultiItemQuickAdapter, where type picks the row's
 * layout through getItemType. The companion keeps the raw type codes private and exposes them
 * through getters and aliases. The secondary constructors build group headers and text-cycle rows.
 * value holds the row's current state as a string, and lambda receives the adapter position and
 * the new text when the row changes.
 */
package com.ss.berris.configs

import com.chad.library.adapter.base.entity.MultiItemEntity

class ConfigItem(
    val type: Int,
    val title: Int,
    val descRes: Int,
    var value: String,
    val lambda: (position: Int, text: String) -> Unit = { _, _ -> },
    var locked: Boolean = false
) : MultiItemEntity {
    // Read only for text-cycle rows, where value is an index into this array. Other row types
    // leave it null.
    var options : Array<String>? = null
    var iconRes: Int = 0

    companion object {
        const val TYPE_COLOR = 1
        private const val TYPE_TEXT = 2
        private const val TYPE_BOOLEAN = 3
        private const val TYPE_TEXT_CYCLE = 4

        private const val TYPE_GROUP = 10
        private const val TYPE_COPYRIGHT = 11
        private const val TYPE_TEXT_ICON = 12

        // The names ConfigFragment and WindowConfigDialog use for the same view types.
        const val TYPE_ACTION = TYPE_TEXT
        const val TYPE_SWITCH = TYPE_BOOLEAN
        const val TYPE_CATEGORY = TYPE_GROUP
        val toggleType: Int get() = TYPE_GROUP
        val switchType: Int get() = TYPE_BOOLEAN
        val iconType: Int get() = TYPE_TEXT

        val colorType: Int
            get() = TYPE_COLOR

        val textType: Int
            get() = TYPE_TEXT

        val textIconType: Int
            get() = TYPE_TEXT_ICON

        val booleanType: Int
            get() = TYPE_BOOLEAN

        val groupType: Int
            get() = TYPE_GROUP

        val textCycleType: Int
            get() = TYPE_TEXT_CYCLE

        val copyrightType: Int
            get() = TYPE_COPYRIGHT

        fun createEmpty(): ConfigItem {
            return ConfigItem(copyrightType, 0, 0, "")
        }
    }

    // Builds a group header that shows only the title resource.
    constructor(title: Int) : this(groupType, title, 0, "")

    // Builds a text-cycle row. value must be a decimal index into s, for example "0" shows s[0],
    // and locked blocks cycling.
    constructor(title: Int, descRes: Int, value: String, s: Array<String>, lambda: (Int, String) -> Unit, locked: Boolean) : this(
        textCycleType, title, descRes, value, lambda ){
        this.options = s
        this.locked = locked
    }

    override fun getItemType(): Int {
        return type
    }
}
