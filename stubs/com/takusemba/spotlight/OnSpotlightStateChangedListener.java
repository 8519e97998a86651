/*
 * Stand-in for Spotlight 1.x (com.takusemba.spotlight, not served by any registry here): hears
 * the overlay appear and go away. onStarted is optional, so a lambda can stand for onEnded.
 */
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    default void onStarted() {
    }

    void onEnded();
}
