/*
 * Stand-in for the Pollfish SDK (com.pollfish, not served by any registry here): asks for a survey. No survey is ever available here: initWith reports
 * onPollfishSurveyNotAvailable to the params' listener, on the main thread, and show shows nothing.
 */
package com.pollfish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.builder.Params;

public class Pollfish {

    public static void initWith(Activity activity, Params params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.surveyNotAvailableListener != null)
                params.surveyNotAvailableListener.onPollfishSurveyNotAvailable();
        });
    }

    public static void show() {
    }
}
