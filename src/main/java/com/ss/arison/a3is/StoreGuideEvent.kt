/*
 * Payload-free EventBus event handled by onStartStoreGuideEvent to show its spotlight.
 */
package com.ss.arison.a3is

class StoreGuideEvent
