/*
 * Stand-in for the Pollfish SDK (com.pollfish, not served by any registry here): the settings
 * and listeners of a survey request. Only the "not available" listener is kept, since no survey
 * ever is (see Pollfish); the modes and the other listeners have nothing to act on.
 */
package com.pollfish.builder;

import com.pollfish.callback.PollfishOpenedListener;
import com.pollfish.callback.PollfishSurveyCompletedListener;
import com.pollfish.callback.PollfishSurveyNotAvailableListener;
import com.pollfish.callback.PollfishSurveyReceivedListener;
import com.pollfish.callback.PollfishUserNotEligibleListener;
import com.pollfish.callback.PollfishUserRejectedSurveyListener;

public class Params {
    public final PollfishSurveyNotAvailableListener surveyNotAvailableListener;

    private Params(PollfishSurveyNotAvailableListener surveyNotAvailableListener) {
        this.surveyNotAvailableListener = surveyNotAvailableListener;
    }

    public static class Builder {
        private PollfishSurveyNotAvailableListener surveyNotAvailableListener;

        /**
         * This stub ignores the key, unlike Pollfish, which uses it to identify the app.
         */
        public Builder(String apiKey) {
        }

        public Builder releaseMode(boolean releaseMode) {
            return this;
        }

        public Builder rewardMode(boolean rewardMode) {
            return this;
        }

        public Builder pollfishSurveyNotAvailableListener(PollfishSurveyNotAvailableListener l) {
            surveyNotAvailableListener = l;
            return this;
        }

        public Builder pollfishSurveyCompletedListener(PollfishSurveyCompletedListener l) {
            return this;
        }

        public Builder pollfishSurveyReceivedListener(PollfishSurveyReceivedListener l) {
            return this;
        }

        public Builder pollfishUserNotEligibleListener(PollfishUserNotEligibleListener l) {
            return this;
        }

        public Builder pollfishUserRejectedSurveyListener(PollfishUserRejectedSurveyListener l) {
            return this;
        }

        public Builder pollfishOpenedListener(PollfishOpenedListener l) {
            return this;
        }

        public Params build() {
            return new Params(surveyNotAvailableListener);
        }
    }
}
