/*
 * Callback that receives an action string and a key when a key value is set.
 */
package com.ss.berris;

public interface KeyValueCallback {
    void onKeyValueSet(String action, String key);
}
