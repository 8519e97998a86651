/*
 * Two calls: one loads the contact pipe, the other disables it.
 */
package com.ss.berris;

public interface ContactPipeControl {
    void loadContactPipe();
    void disableContactPipe();
}
