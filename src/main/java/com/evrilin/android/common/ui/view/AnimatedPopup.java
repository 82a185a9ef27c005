/*
 * Bottom-sheet overlay drawn over an Activity's content: a container holding a dimmed backdrop and
 * the given content view, slid up and faded in by show and reversed by hide. The constructor moves
 * the content into a new container attached under android.R.id.content and measures it. It then
 * builds animators whose slide distance is that measured height. state goes 4, 1, 2 on show and
 * then 3, 4 on hide, and the animation listeners complete each transition. With showOnce true, the
 * views are detached once a hide finishes, after which show logs an error about the detached
 * content.
 */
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

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimatedPopup {

    /**
     * Full-size backdrop behind the content whose alpha is animated; it is not clickable, so taps
     * on it reach the container's OverlayClickListener.
     */
    View dimView;
    /**
     * Content spans the full width, keeps its own height and sits at the bottom edge.
     */
    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
    ObjectAnimator showTranslate;
    ObjectAnimator hideTranslate;
    ObjectAnimator showAlpha;
    ObjectAnimator hideAlpha;
    ViewGroup contentRoot;
    ViewGroup container;
    View content;
    Context context;
    PopupCallback callback;

    int state = 4;//1 showing 2 shown 3 hiding 4 hidden
    /**
     * When true, removeViews detaches everything after the first hide completes.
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
        // Content has no parent only after removeViews has detached it, i.e. for a showOnce popup
        // that has already been hidden.
        if (content.getParent() == null) {
            Log.e(AnimatedPopup.class.getSimpleName(), "wrong state here, please check if you use the correct param showOnce=" + showOnce);
        }

        // Already showing or shown, so there is nothing to do.
        if (state == 2 || state == 1) {
            return;
        }

        // state must be 1 before the hide animators are cancelled. cancel also fires their end
        // listener, and that listener checks state to see whether a hide is still in progress.
        state = 1;
        hideTranslate.cancel();
        hideAlpha.cancel();
        AnimatorSet animatorSetShow = new AnimatorSet();
        animatorSetShow.playTogether(showTranslate, showAlpha);
        animatorSetShow.start();
    }

    public void hide() {

        // Already hiding or hidden, so there is nothing to do; a hide is allowed while the show
        // animation is still running.
        if (state == 4 || state == 3) {
            return;
        }

        state = 3;
        // Focus is dropped here; the slide-in end listener requests it again on the next show.
        container.clearFocus();

        AnimatorSet animatorSetShow = new AnimatorSet();
        animatorSetShow.playTogether(hideTranslate, hideAlpha);
        animatorSetShow.start();

    }

    public boolean isVisible() {
        return state == 2 || state == 1;//showing or shown
    }

    /**
     * Must run before initAnimators, which reads the measured height taken here.
     */
    protected void initViews() {

        // Detaches the content from any previous parent, since a view can have only one parent.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }

        // The context must be an Activity; any other context fails this cast.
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
        // Taps on the container, including the dimmed area, hide the popup. The content is made
        // clickable below, so taps on it are consumed and never reach this listener.
        container.setOnClickListener(new OverlayClickListener());

        // INVISIBLE rather than GONE, so the container stays laid out; the slide-in start listener
        // makes it visible.
        container.setVisibility(View.INVISIBLE);
        container.clearFocus();

        // Unspecified specs let the content report its natural height, which becomes the slide
        // distance; e.g. a 400 px sheet slides from translationY 400 to 0.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(w, h);

        content.setClickable(true);

    }

    protected void initAnimators() {

        showTranslate = ObjectAnimator.ofFloat(content, "translationY", content.getMeasuredHeight(), 0);
        showTranslate.setDuration(200);
        showTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
        showTranslate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

                container.setVisibility(View.VISIBLE);

                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.requestFocus();
                state = 2;

            }

        });

        hideTranslate = ObjectAnimator.ofFloat(content, "translationY", 0, content.getMeasuredHeight());
        hideTranslate.setDuration(200);
        hideTranslate.setInterpolator(new AccelerateInterpolator());
        hideTranslate.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // When show cancels this animator, state is already 1. This return keeps a
                // cancelled hide from hiding and detaching a popup that is being shown.
                if (state != 3) {
                    return;
                }
                container.setVisibility(View.INVISIBLE);
                state = 4;
                // Detaches the views only when showOnce is true.
                removeViews();
                if (callback != null) {
                    callback.onHide();
                }
            }

        });

        // The dim fades in and out over the same 200 ms as the slide, so each pair finishes
        // together.
        showAlpha = ObjectAnimator.ofFloat(dimView, "alpha", 0, 1);
        showAlpha.setDuration(200);

        hideAlpha = ObjectAnimator.ofFloat(dimView, "alpha", 1, 0);
        hideAlpha.setDuration(200);

    }

    /**
     * Takes the content and the dim view out of the container, and the container out of the
     * window.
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
     * Registered on the container, so any tap outside the content calls hide.
     */
    public class OverlayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            hide();
        }
    }

    /**
     * onShow fires when the slide-in starts; onHide fires after a completed slide-out and the view
     * removal.
     */
    public interface PopupCallback {
        void onShow();

        void onHide();

    }
}
