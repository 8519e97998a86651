/* Stand-in for the Pollfish SDK (com.pollfish, not served by any registry here): hears that the user may not take a survey. */
package com.pollfish.callback;

public interface PollfishUserNotEligibleListener {
    void onUserNotEligible();
}
