/*
 * Stand-in for Spotlight 1.x (com.takusemba.spotlight, not served by any registry here): one
 * place to light up, with a shape, a title and a description.
 */
package com.takusemba.spotlight.target;

import android.app.Activity;
import android.view.View;

import com.takusemba.spotlight.shape.Circle;

public class SimpleTarget {
    public final float x, y;
    public final Circle shape;
    public final CharSequence title, description;

    private SimpleTarget(Builder builder) {
        x = builder.x;
        y = builder.y;
        shape = builder.shape;
        title = builder.title;
        description = builder.description;
    }

    public static class Builder {
        private float x, y;
        private Circle shape = new Circle(100f);
        private CharSequence title, description;

        /**
         * The activity is ignored here. In Spotlight the builder keeps it to inflate the target's
         * views.
         */
        public Builder(Activity activity) {
        }

        /** The centre, in window coordinates. */
        public Builder setPoint(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /** The centre of view as it is laid out now. */
        public Builder setPoint(View view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            return setPoint(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
        }

        public Builder setShape(Circle shape) {
            this.shape = shape;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(this);
        }
    }
}
