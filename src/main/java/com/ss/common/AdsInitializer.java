package com.ss.common;

/**
 * Whether the ads SDK has been initialised. The ads here are a stand-in that loads nothing and
 * never initialises an SDK, so this stays false.
 */
public class AdsInitializer {

    private static final AdsInitializer INSTANCE = new AdsInitializer();

    private boolean initiated = false;

    public static AdsInitializer getInstance() {
        return INSTANCE;
    }

    public boolean isInitiated() {
        return initiated;
    }
}
