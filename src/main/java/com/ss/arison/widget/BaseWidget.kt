package com.ss.arison.widget

/**
 * A bottom widget fed with the device status: start() (BaseArisView) sets the feed going.
 */
abstract class BaseWidget : PluginWidget()
