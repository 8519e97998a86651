/*
 * Stand-in for MultiPicker (com.kbeanie.multipicker, not served by any registry here): one
 * picked image, by the path of its local copy.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private final String originalPath;

    public ChosenImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
