package com.ss.berris.home

import org.greenrobot.eventbus.EventBus

/**
 * Any subscriber to LevelHolder makes hasActive() true, so this holds only while Home alone
 * listens for it.
 */
object HomeInstances {

    /** True while a Home lives: every created Home listens for LevelHolder. */
    fun hasActive() = EventBus.getDefault().hasSubscriberForEvent(LevelHolder::class.java)
}
