package com.ss.berris.home

/** The console shop: the consoles come with premium, so buying starts the premium purchase. */
class ShopDialog(private val home: Home) {

    fun purchase() = home.verify(false, "console") {}
}
