/*
 * Image view whose background is wrapped in a stateful layer drawable that darkens it while
 * pressed and fades it while disabled. setBackgroundDrawable does the wrapping, and on each state
 * change PressedStateDrawable reads the state set and sets a color filter and alpha to match.
 */
package com.evrilin.android.common.ui.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自动根据状态来给图片添加不同效果、灰色等的背景
 */
public class AutoBgImageView extends ImageView {
    public AutoBgImageView(Context context) {
        super(context);
    }

    public AutoBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoBgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable background) {
        // Every non-null background passed in, from XML or code, is wrapped so press and disabled
        // effects apply to any drawable.
        super.setBackgroundDrawable(background == null ? null : new PressedStateDrawable(background));
    }

    public class PressedStateDrawable extends LayerDrawable {
        /**
         * Multiplies each color channel by 0xCC out of 0xFF, about 80%, so the pressed background
         * looks darker.
         */
        protected ColorFilter pressedFilter = new LightingColorFilter(0xFFCCCCCC, 0x00000001);
        /**
         * Alpha out of 255 used while disabled, about 39% opaque.
         */
        protected int disabledAlpha = 100;

        public PressedStateDrawable(Drawable drawable) {
            super(new Drawable[]{drawable});
        }

        /**
         * Must return true, or the view never passes state changes to onStateChange.
         */
        @Override
        public boolean isStateful() {
            return true;
        }

        @Override
        protected boolean onStateChange(int[] states) {
            boolean enabled = false;
            boolean pressed = false;

            // Only the enabled and pressed attributes are read; any state missing from the set
            // counts as false.
            for (int state : states) {
                if (state == android.R.attr.state_enabled) {
                    enabled = true;
                } else if (state == android.R.attr.state_pressed) {
                    pressed = true;
                }
            }

            // mutate keeps the filter and alpha changes from spreading to other drawables that
            // share the same constant state.
            mutate();
            if (enabled && pressed) {
                setColorFilter(pressedFilter);
                setAlpha(255);
            } else if (!enabled) {
                // Alpha set here is reset to full opacity in the other branches once the drawable is
                // enabled again.
                setColorFilter(null);
                setAlpha(disabledAlpha);
            } else {
                setColorFilter(null);
                setAlpha(255);
            }

            // Forces a redraw with the new filter and alpha; the result from super tells the view
            // whether the layers changed.
            invalidateSelf();

            return super.onStateChange(states);
        }

    }
}
