package com.ss.arison.plugins

/** The widgets were unlocked by a purchase. */
class PurchaseUnlockWidgetsEvent
