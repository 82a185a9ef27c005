/*
 * A RelativeLayout that inflates the default loading layout and spins its image with an endless
 * rotation while it is visible. The rotation is built once in the constructor. setVisibility
 * starts it on VISIBLE and clears it for any other value, and detaching from the window clears it
 * too. Setters restyle the image and text, and the outer and content layouts are exposed so
 * subclasses can attach listeners to them.
 */
package com.evrilin.android.common.ui.view.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilin.android.common.ui.R;

/**
 * 自定义可转动视图
 */
public class ProcessingView extends RelativeLayout {

    /**
     * Linear timing keeps the spin at a constant speed, with no easing at each cycle boundary.
     */
    static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    private Animation rotateAnimation;

    private RelativeLayout loadingLayout;
    private FrameLayout parentLayout;
    private ImageView processingImage;
    private TextView processingText;

    /**
     * Milliseconds per cycle; each cycle turns 720 degrees, so at 1200 ms the image turns about
     * 600 degrees per second.
     */
    private int rotationDuration = 1200;

    public ProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.default_loading_layout, this);

        processingText = (TextView) findViewById(R.id.progress_txt);
        processingImage = (ImageView) findViewById(R.id.progress_img);

        // rotationDuration is already 1200 here, because field initializers run before the rest of
        // the constructor body.
        rotateAnimation = createRotateAnimation();

        parentLayout = (FrameLayout) findViewById(R.id.parent_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
    }

    /**
     * 创建局部转动动画
     */
    private Animation createRotateAnimation() {
        // A pivot at 0.5 of the view's own width and height spins it around its center. Each cycle
        // restarts at 0, and since 720 is a whole number of turns, the jump back from 720 to 0 is
        // not visible.
        RotateAnimation rotate = new RotateAnimation(0, 720,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotate.setInterpolator(LINEAR_INTERPOLATOR);
        rotate.setDuration(rotationDuration);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        return rotate;
    }

    /**
     * 取得内容层的布局，有可能需要
     */
    public RelativeLayout getLoadingLayout() {
        return loadingLayout;
    }
    /**
     * 取得父布局，有可能需要
     */
    public FrameLayout getParentLayout() {
        return parentLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        processingImage.clearAnimation();
    }

    /**
     * Changes the duration on the existing animation object rather than rebuilding it, and keeps
     * the field in step with it.
     */
    public void setDefaultRotationDuration(int duration) {
        this.rotationDuration = duration;
        rotateAnimation.setDuration(duration);
    }

    public void setProcessingImage(int resId) {
        processingImage.setImageResource(resId);
    }
    public void setProcessingImage(Drawable drawable) {
        processingImage.setImageDrawable(drawable);
    }
    public void setProcessingTextColor(int color) {
        processingText.setTextColor(color);
    }
    public void setProcessingTextSize(int size) {
        // The size is taken in raw pixels, not sp.
        processingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    public void setProcessingTxt(int resId) {
        processingText.setText(resId);
    }
    public void setProcessingTxt(String text) {
        processingText.setText(text);
    }

    /**
     * Subclasses such as CancelableView hide the view through this method, so INVISIBLE and GONE
     * both stop the spin.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            processingImage.startAnimation(rotateAnimation);
        } else {
            processingImage.clearAnimation();
        }
    }
}
