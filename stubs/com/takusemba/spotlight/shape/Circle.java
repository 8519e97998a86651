/*
 * Stand-in for Spotlight 1.x (com.takusemba.spotlight, not served by any registry here): the
 * round hole a target cuts out of the overlay.
 */
package com.takusemba.spotlight.shape;

public class Circle {
    private final float radius;

    public Circle(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }
}
