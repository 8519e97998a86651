/* Stand-in for the Pollfish SDK (com.pollfish, not served by any registry here): hears that the survey panel opened. */
package com.pollfish.callback;

public interface PollfishOpenedListener {
    void onPollfishOpened();
}
