/* Stand-in for the Pollfish SDK (com.pollfish, not served by any registry here): hears that a survey was finished. */
package com.pollfish.callback;

public interface PollfishSurveyCompletedListener {
    void onPollfishSurveyCompleted(SurveyInfo surveyInfo);
}
