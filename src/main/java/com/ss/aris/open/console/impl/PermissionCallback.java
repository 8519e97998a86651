/*
 * Receives Console.requestPermission's answer: whether it was granted, and whether to show a
 * rationale.
 */
package com.ss.aris.open.console.impl;

public interface PermissionCallback {

    void onPermissionResult(boolean granted, boolean shouldShowRationale);
}
