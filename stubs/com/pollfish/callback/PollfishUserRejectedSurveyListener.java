/* Stand-in for the Pollfish SDK (com.pollfish, not served by any registry here): hears that the user turned a survey down. */
package com.pollfish.callback;

public interface PollfishUserRejectedSurveyListener {
    void onUserRejectedSurvey();
}
