package com.ss.berris.home

/** The console shop: the console widgets to choose from, the locked ones offered for purchase. */
class ShopDialog(private val home: Home) {

    /**
     * The shop is the widget picker itself; nothing is bought from this class.
     */
    fun purchase() = WidgetSelectDialog(home).show()
}
