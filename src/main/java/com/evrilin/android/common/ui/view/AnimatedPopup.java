package com.evrilin.android.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.a.a_2;
import com.nineoldandroids.a.b;
import com.nineoldandroids.a.c;
import com.nineoldandroids.a.i;

/**
 * Bottom sheet added over the Activity's content view with a 60% dim backdrop. The context must be
 * an Activity.
 */
public class AnimatedPopup {

    View dimView;
    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
    i showTranslate;
    i hideTranslate;
    i showAlpha;
    i hideAlpha;
    ViewGroup contentRoot;
    ViewGroup container;
    View content;
    Context context;
    PopupCallback callback;

    /**
     * 1 is showing, 2 shown, 3 hiding, 4 hidden. show and hide ignore calls already in or heading
     * to their target state.
     */
    int state = 4;//1 showing 2 shown 3 hiding 4 hidden
    /**
     * When true, the views are detached after hiding, so show on the same instance later finds
     * content without a parent.
     */
    boolean showOnce = true;

    public AnimatedPopup(final Context context, final View content, boolean showOnce) {
        this.showOnce = showOnce;
        this.context = context;
        this.content = content;
        initViews();
        initAnimators();
    }

    public void show() {
        if (content.getParent() == null) {
            Log.e(AnimatedPopup.class.getSimpleName(), "wrong state here, please check if you use the correct param showOnce=" + showOnce);
        }

        // Repeated show calls during or after showing are ignored.
        if (state == 2 || state == 1) {
            return;
        }

        state = 1;
        c animatorSetShow = new c();
        animatorSetShow.a(showTranslate, showAlpha);
        animatorSetShow.a();
    }

    public void hide() {

        if (state == 4 || state == 3) {
            return;
        }

        state = 3;
        // Focus is dropped at the start of hiding, and the container requests it again only when
        // the show animation ends.
        container.clearFocus();

        c animatorSetShow = new c();
        animatorSetShow.a(hideTranslate, hideAlpha);
        animatorSetShow.a();

    }

    public boolean isVisible() {
        return state == 2 || state == 1;//showing or shown
    }

    protected void initViews() {

        // content is detached from any old parent because a view can have only one parent.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }

        contentRoot = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);

        container = new FrameLayout(context);
        contentRoot.addView(container);

        dimView = new View(context);
        dimView.setBackgroundColor(Color.parseColor("#99000000"));//60%不透明
        container.addView(dimView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(content, layoutParams);

        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setOnClickListener(new OverlayClickListener());

        // Kept invisible until the show animation starts, so the sheet does not flash at its
        // resting position.
        container.setVisibility(View.INVISIBLE);
        container.clearFocus();

        // Measured unspecified so its height is known before layout; the translation animators
        // start from it.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(w, h);

        // content is clickable so taps on the sheet are consumed and do not reach the container's
        // hide-on-click listener.
        content.setClickable(true);

    }

    protected void initAnimators() {

        // Slides up from one full content height below to its resting place, over 200 ms, along
        // with the dim fading in.
        showTranslate = i.a(content, "translationY", content.getMeasuredHeight(), 0);
        showTranslate.b(200);
        showTranslate.a(new AccelerateDecelerateInterpolator());
        showTranslate.a(new b() {
            @Override
            public void a(a_2 animation) {

                // Made visible at animation start, once content is already offset off screen.
                container.setVisibility(View.VISIBLE);

                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void b(a_2 animation) {
                container.requestFocus();
                // The shown state is set only at animation end, so state stays 1 throughout the
                // show animation.
                state = 2;

            }

        });

        // The slide-down end handler sets state to 4, detaches views when showOnce is set, then
        // calls onHide.
        hideTranslate = i.a(content, "translationY", 0, content.getMeasuredHeight());
        hideTranslate.b(200);
        hideTranslate.a(new AccelerateInterpolator());
        hideTranslate.a(new b() {

            @Override
            public void b(a_2 animation) {
                container.setVisibility(View.INVISIBLE);
                state = 4;
                removeViews();
                if (callback != null) {
                    callback.onHide();
                }
            }

        });

        showAlpha = i.a(dimView, "alpha", 0, 1);
        showAlpha.b(200);

        hideAlpha = i.a(dimView, "alpha", 1, 0);
        hideAlpha.b(200);

    }

    /**
     * Does nothing unless showOnce is set. Reusable popups keep their views in the hierarchy.
     */
    protected void removeViews() {
        if (container == null || contentRoot == null || content == null
                || dimView == null) {
            return;
        }

        if (!showOnce) {
            return;
        }

        container.removeView(content);
        container.removeView(dimView);
        contentRoot.removeView(container);

    }

    /**
     * A tap on the dim area outside the content hides the popup.
     */
    public class OverlayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            hide();
        }
    }

    public interface PopupCallback {
        void onShow();

        void onHide();

    }
}
