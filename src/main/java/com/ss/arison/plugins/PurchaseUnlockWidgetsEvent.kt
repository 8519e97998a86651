package com.ss.arison.plugins

/**
 * Posted when the plugins were unlocked by a purchase.
 */
class PurchaseUnlockWidgetsEvent
