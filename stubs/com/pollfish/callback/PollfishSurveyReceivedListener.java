/* Stand-in for the Pollfish SDK (com.pollfish, not served by any registry here): hears that a survey is ready to show. */
package com.pollfish.callback;

public interface PollfishSurveyReceivedListener {
    void onPollfishSurveyReceived(SurveyInfo surveyInfo);
}
