/* Stand-in for the Pollfish SDK (com.pollfish, not served by any registry here): what a survey pays. No survey is ever available here, so nothing makes one. */
package com.pollfish.callback;

public interface SurveyInfo {
    int getCpa();
}
