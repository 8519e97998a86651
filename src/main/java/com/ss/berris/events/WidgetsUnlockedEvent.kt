package com.ss.berris.events

/** The widgets were unlocked. */
class WidgetsUnlockedEvent
