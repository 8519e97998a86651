/*
 * Stand-in for the AppLovin MAX SDK (com.applovin, not served by any registry here): a full-screen ad. It loads nothing: each loadAd reports NO_FILL to the listener, on the
 * main thread, and it is never ready to show.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL);
        });
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing is ready, so nothing shows. */
    public void showAd() {
    }

    public void destroy() {
        listener = null;
    }
}
