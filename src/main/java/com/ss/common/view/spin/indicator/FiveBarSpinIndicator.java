/*
 * Draws a five-bar loading indicator. createCells makes five BarAnimation cells whose start delays
 * are 100 ms apart, and onBoundsChange spaces the bars evenly across the padded bounds at full
 * height. Each bar's animator is a 1200 ms keyframe run whose value goes 0.4 to 1.0 and back to
 * 0.4 within the first 40%, then holds.
 */
package com.ss.common.view.spin.indicator;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;

import com.ss.common.view.spin.animation.KeyframeAnimatorBuilder;
import com.ss.common.view.spin.base.AnimatedCell;
import com.ss.common.view.spin.base.BaseCellAnimator;
import com.ss.common.view.spin.base.BaseSpinIndicator;

public class FiveBarSpinIndicator extends BaseSpinIndicator {
    @Override
    public AnimatedCell[] createCells() {
        BarAnimation[] cells = new BarAnimation[5];
        // On N and later the delays for bars 0 to 4 are 600 to 1000 ms; below N they are -1200 to
        // -800 ms, keeping the same 100 ms step.
        for (int i = 0; i < 5; i++) {
            cells[i] = new BarAnimation();
            // staggered start per bar; older platforms use a negative offset
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) cells[i].setStartDelay(600 + i * 100);
            else cells[i].setStartDelay(-1200 + i * 100);
        }

        return cells;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        bounds = applyPadding(bounds);

        final int offset = bounds.width() / getCellCount();
        // Example: 100 px wide with five cells gives offset 20 and width 100/5*3/5 = 12, so each
        // bar starts 4 px into its 20 px slot.
        final int width = bounds.width() / 5 * 3 / 5;

        for (int i = 0; i < getCellCount(); i++) {
            AnimatedCell cell = getCell(i);
            int left = bounds.left + offset * i + offset / 5;
            cell.setDrawBounds(left, bounds.top, left + width, bounds.bottom);
        }
    }

    private class BarAnimation extends BaseCellAnimator {

        BarAnimation() {
            setDelayFraction(0.4f);
        }

        @Override
        public ValueAnimator createAnimator() {
            float[] scaleFloats = new float[]{0, 0.2f, 0.4f, 1.0f};
            KeyframeAnimatorBuilder bar1Builder = new KeyframeAnimatorBuilder(this);

            bar1Builder.setKeyframes(scaleFloats,
                    new Float[]{0.4f, 1.0f, 0.4f, 0.4f});
            bar1Builder.setDuration(1200);
            bar1Builder.setFractions(scaleFloats);

            return bar1Builder.build();
        }
    }
}
