/*
 * Base class for a ViewFlipper that rotates banner views built by subclasses from data items, with
 * the marquee animations as each item enters and leaves. Items are added with addItem or addItems,
 * and then startFlippingIfNeeded is called, which flips only when there are two or more children.
 * stopAndClear stops the rotation and removes every view.
 */
package com.evrilin.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.evrilin.android.common.ui.R;

import java.util.ArrayList;

public abstract class BannerFlipper<T> extends ViewFlipper {
    /**
     * Default flip interval in milliseconds, i.e. three seconds.
     */
    private final int flipInterval = 3000;
    private boolean started = false;

    protected Context context;

    public BannerFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public BannerFlipper(Context context) {
        super(context);
        this.init(context);
    }

    public void stopAndClear() {
        stopFlipping();
        removeAllViews();
    }

    public void init(Context context) {
        this.context = context;
        setFlipInterval(flipInterval);
        setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.marquee_in));
        setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.marquee_out));
    }

    public void addItem(T data) {
        if (data != null) {
            addView(createView(data));
        }
    }

    /**
     * Null items are skipped, but a null list throws a NullPointerException in the loop.
     */
    public void addItems(ArrayList<T> datas) {
        for(T item : datas) {
            if(item != null) {
                addItem(item);
            }
        }
    }

    public abstract View createView(T data);

    public void startFlippingIfNeeded() {
        // A single banner is shown without flipping, since there is nothing to rotate to.
        if (getChildCount() > 1) {
            startFlipping();
            started = true;
        }
    }

    /**
     * The value is passed straight to setFlipInterval, which takes milliseconds.
     */
    public void setAnimInterval(int second) {
        setFlipInterval(second);
    }
}
