/*
 * Shows one image-picking slot that switches between an unpicked prompt and a picked state, where
 * the chosen image appears under a mask overlay. The constructor inflates the layout and sends
 * throttled taps on the pick area to the registered OnPickListener. Callers chain the fluent
 * setters to set the label, tag, background image and button position. Once an image exists they
 * call setPickedIv or setPickedIvByUrl, and resetToUnpicked returns the slot to the prompt.
 */
package com.evrilin.android.auth.ui.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.common.ui.view.ThrottledClickListener;
import com.evrilin.android.common.utils.ImageLoader;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.ViewTextUtils;

public class PickItemView extends RelativeLayout {
    SimpleDraweeView pickedIv;
    RelativeLayout unPickLl;
    LinearLayout pickLayout;
    TextView leftName;
    View pickPanel;
    ImageView maskImg, idBgImg;
    private String dataTag;
    ImageView idBgBtn;

    /**
     * bgRes is both the placeholder and the failure image of pickedIv, so a slot whose load is
     * pending or has failed shows this drawable rather than an empty view.
     */
    public PickItemView(final Context context, int bgRes) {
        super(context);

        inflate(context, R.layout.idauth_item, this);

        pickPanel= findViewById(R.id.pickPanel);
        maskImg= findViewById(R.id.maskImg);
        idBgBtn=findViewById(R.id.idBgBtn);
        leftName=findViewById(R.id.leftName);
        idBgImg = findViewById(R.id.idBgImg);
        pickedIv = findViewById(R.id.pickedIv);
        unPickLl = findViewById(R.id.unPickLl);
        pickLayout = findViewById(R.id.pick_layout);



        // The listener is read at tap time, so taps after setEnabled(false) do nothing because the
        // field has been cleared.
        pickLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != onPickListener) {
                    onPickListener.onPick(PickItemView.this);
                }
            }
        });

        GenericDraweeHierarchy hierarchy1 = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(bgRes)
                .setFailureImage(bgRes)
                .build();

        pickedIv.setHierarchy(hierarchy1);

    }

    /**
     * Replaces idBgBtn's layout params outright, so any rules it had from the layout file are
     * dropped. It ends up 20dp from the right edge and 15dp from the bottom, converted to pixels
     * for the current density.
     */
    public PickItemView alignIdBgBtnBottomRight()
    {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0,0,ViewTextUtils.dp2px(getContext(),20),ViewTextUtils.dp2px(getContext(),15));
        idBgBtn.setLayoutParams(params);
        return this;
    }

    public PickItemView setIdBgImage(int resId)
    {
        idBgImg.setImageResource(resId);
        return this;
    }

    public interface OnPickListener {
        void onPick(PickItemView itemView);
    }

    /**
     * Kept only until setEnabled(false) clears it; re-enabling the view does not restore it, so
     * setOnPickListener must be called again.
     */
    private OnPickListener onPickListener;

    public PickItemView setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
        return this;
    }

    /**
     * Stored as given so the caller can tell slots apart later, for example in onPick through
     * getDataTag.
     */
    public PickItemView setDataTag(String dataTag) {
        this.dataTag = dataTag;
        return this;
    }

    public PickItemView setLeftName(String leftName) {
        ViewTextUtils.setText(this.leftName,leftName);
        return this;
    }

    /**
     * Inverse of the picked state: the prompt is shown and the panel, image and mask are hidden
     * together so no overlay remains over the prompt.
     */
    public  void resetToUnpicked()
    {
        unPickLl.setVisibility(View.VISIBLE);
        pickPanel.setVisibility(View.GONE);
        pickedIv.setVisibility(View.GONE);
        maskImg.setVisibility(View.GONE);
    }

    public String getDataTag() {
        return dataTag;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            onPickListener = null;
        }
    }

    /**
     * Switches to the picked state at once, mask included, because the bitmap is already in memory
     * and there is no load to wait for.
     */
    public void setPickedIv(Bitmap bitmap) {
        unPickLl.setVisibility(View.GONE);
        pickPanel.setVisibility(View.VISIBLE);
        pickedIv.setVisibility(View.VISIBLE);
        ImageLoader.displayBitmap(pickedIv, bitmap);
        maskImg.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike setPickedIv, this leaves the mask alone until the load finishes: it is shown on
     * success and hidden on failure, so the failure image from the constructor appears without the
     * overlay.
     */
    public void setPickedIvByUrl(String url) {

        unPickLl.setVisibility(View.GONE);
        pickPanel.setVisibility(View.VISIBLE);
        pickedIv.setVisibility(View.VISIBLE);

        ImageLoader.displayImageWithCallback(pickedIv, url,false,new BaseDataSubscriber() {
            @Override
            protected void onNewResultImpl(DataSource dataSource) {
                LogUtils.logInfo(PickItemView.class, "suc");
                // Posting moves the visibility change onto the view's UI thread whatever thread
                // the subscriber callback runs on.
                maskImg.post(new Runnable() {
                    @Override
                    public void run() {
                        maskImg.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            protected void onFailureImpl(DataSource dataSource) {
                LogUtils.logInfo(PickItemView.class, "fail");
                maskImg.post(new Runnable() {
                    @Override
                    public void run() {
                        maskImg.setVisibility(View.GONE);
                    }
                });
            }
        });

    }


}
