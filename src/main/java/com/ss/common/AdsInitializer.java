package com.ss.common;

/**
 * Whether the ads SDK has been initialised. The ads here are a stand-in that needs no start-up,
 * so it is ready at once: requests go out and are answered with no fill.
 */
public class AdsInitializer {

    private static final AdsInitializer INSTANCE = new AdsInitializer();

    private boolean initiated = true;

    public static AdsInitializer getInstance() {
        return INSTANCE;
    }

    public boolean isInitiated() {
        return initiated;
    }
}
