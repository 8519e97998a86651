package com.ss.common.ads

/** A banner ad agent that AdsFactory creates by name; its members come with the agents (app/ads). */
interface BannerAdsAgent
