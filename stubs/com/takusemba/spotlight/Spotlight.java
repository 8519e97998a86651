/*
 * Stand-in for Spotlight 1.x (com.takusemba.spotlight, not served by any registry here): dims the
 * whole activity with an overlay added to its decor view, cuts a circle out around each target in
 * turn and shows the target's title and description beside it. A touch moves on to the next
 * target (when closing on touch is set); after the last one the overlay fades out and is removed.
 */
package com.takusemba.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.takusemba.spotlight.target.SimpleTarget;

public class Spotlight {
    private final Activity activity;
    private int overlayColor = 0xCC000000;
    private long duration = 1000;
    /**
     * With no interpolator set, both fades run at a linear rate; the library defaults to a
     * decelerating interpolator.
     */
    private TimeInterpolator animation;
    private SimpleTarget[] targets = {};
    private boolean closedOnTouchedOutside;
    private OnSpotlightStateChangedListener listener;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    /** A colour resource id. */
    public Spotlight setOverlayColor(int overlayColorRes) {
        overlayColor = activity.getResources().getColor(overlayColorRes, activity.getTheme());
        return this;
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = targets;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Overlay overlay = new Overlay(decor);
        decor.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
        overlay.show(0);
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(animation).setListener(null);
        if (listener != null) listener.onStarted();
    }

    @SuppressLint("ViewConstructor")
    private class Overlay extends FrameLayout {
        private final Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ViewGroup decor;
        private final LinearLayout text;
        private int index;
        private boolean ending;

        Overlay(ViewGroup decor) {
            super(activity);
            this.decor = decor;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            hole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            text = new LinearLayout(activity);
            text.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            addView(text);
        }

        void show(int index) {
            this.index = index;
            SimpleTarget target = targets[index];
            text.removeAllViews();
            addText(target.title, 20);
            addText(target.description, 14);
            float r = target.shape.getRadius();
            // Below the circle when it is in the upper half of the screen, above it otherwise.
            boolean below = target.y < decor.getHeight() / 2f;
            LayoutParams params = new LayoutParams(-1, -2, below ? Gravity.TOP : Gravity.BOTTOM);
            if (below) params.topMargin = (int) (target.y + r);
            else params.bottomMargin = (int) (decor.getHeight() - target.y + r);
            text.setLayoutParams(params);
            invalidate();
        }

        private void addText(CharSequence value, int sp) {
            if (value == null) return;
            TextView view = new TextView(activity);
            view.setText(value);
            view.setTextColor(Color.WHITE);
            view.setTextSize(sp);
            text.addView(view);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(overlayColor);
            SimpleTarget target = targets[index];
            // The hole appears at its full radius at once, and touching on swaps it for the next
            // target's hole and text with no transition; the library animates each target's circle
            // opening and closing instead.
            canvas.drawCircle(target.x, target.y, target.shape.getRadius(), hole);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && closedOnTouchedOutside && !ending) {
                if (index + 1 < targets.length) show(index + 1);
                else finish();
            }
            return true;
        }

        private void finish() {
            ending = true;
            animate().alpha(0f).setDuration(duration).setInterpolator(animation).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    decor.removeView(Overlay.this);
                    if (listener != null) listener.onEnded();
                }
            });
        }
    }
}
