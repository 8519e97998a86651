package com.ss.berris.home

/** What follows the boot log and the update prompt: the launcher is created. */
class ThenAction(private val home: BaseHome) : () -> Unit {
    /**
     * Creating the proxy is the only step; nothing else runs here.
     */
    override fun invoke() = home.createProxy()
}
