package com.ss.aris.open.console.functionality;

/** A console that can be locked. */
public interface ILock {

    boolean isLocked();
}
