package com.ss.common;

/**
 * Whether the ads SDK has been initialised: Home starts it (initialize). The ads here are a
 * stand-in that needs no setup and loads nothing, so it is ready at once.
 */
public class AdsInitializer {

    private static final AdsInitializer INSTANCE = new AdsInitializer();

    /**
     * Shared through INSTANCE, and false until initialize is called.
     */
    private boolean initiated = false;

    public static AdsInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize(android.content.Context context) {
        // The context is unused; one call marks the SDK ready for the rest of the process.
        initiated = true;
    }

    public boolean isInitiated() {
        return initiated;
    }
}
