package com.ss.aris.open.console.impl

/**
 * The frame of an overlay window: title bar, buttons, lock cover, size.
 */
interface FrisGameOverlay {

    fun addButton(res: Int, onClick: () -> Unit)

    fun addTitleBar(res: Int, title: String)

    /**
     * then runs once the overlay is gone.
     */
    fun dismiss(then: () -> Unit)

    fun lock(title: String, sub: String, onClick: () -> Unit)

    fun max()

    fun minimalize(x: Int, y: Int)
}
