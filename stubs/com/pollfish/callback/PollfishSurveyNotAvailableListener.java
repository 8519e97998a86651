/* Stand-in for the Pollfish SDK (com.pollfish, not served by any registry here): hears that no survey is available. */
package com.pollfish.callback;

public interface PollfishSurveyNotAvailableListener {
    void onPollfishSurveyNotAvailable();
}
