package com.ss.aris.open.console.functionality;

/** A console that can be locked. */
public interface ILock {

    /**
     * True while the lock cover is shown.
     */
    boolean isLocked();

    /** Covers the console until it is unlocked. */
    void lock();
}
