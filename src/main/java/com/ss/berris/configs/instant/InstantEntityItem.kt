package com.ss.berris.configs.instant

import com.chad.library.adapter.base.entity.MultiItemEntity
import indi.shinado.piping.pipes.impl.action.text.InstantEntity

/**
 * A row of the instant-run editor: a run (view type 1) or the add row (0). The selected runs are
 * the saved ones, in the order they were saved.
 */
class InstantEntityItem private constructor(val viewType: Int, private val e: InstantEntity?) : MultiItemEntity {

    constructor(entity: InstantEntity) : this(1, entity)

    /**
     * Only for the add row: entity, title and typeName throw when read on it.
     */
    constructor(viewType: Int) : this(viewType, null)

    /**
     * Throws on an item made with the viewType constructor.
     */
    val entity: InstantEntity get() = e!!
    val title: String get() = entity.name ?: ""
    val typeName: String get() = entity.type ?: ""

    fun select() {
        entity.save()
    }

    fun unselect() {
        entity.delete()
    }

    /** Saved again as the newest row: called in list order, the rows end up in that order. */
    fun updateIndex(index: Int) {
        // index is not stored; the order comes from the order of the calls, each save becoming the
        // newest.
        entity.delete()
        entity.save()
    }

    override fun getItemType(): Int = viewType
}
