package com.ss.berris.events

/** The user's premium state changed; by default it was the opposite before. */
class PremiumChangedEvent(val isPremium: Boolean, val wasPremium: Boolean = !isPremium)
