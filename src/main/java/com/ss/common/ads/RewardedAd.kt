package com.ss.common.ads

/** A rewarded ad that AdsFactory creates by name; its members come with the agents (app/ads). */
interface RewardedAd
