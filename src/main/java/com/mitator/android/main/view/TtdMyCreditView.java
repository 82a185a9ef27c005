/*
 * A view built on TopBarView that can show one banner image. It creates a BannerLoader with itself
 * as the callback, and getBanner starts a load. On success the first item's image path, if
 * present, is shown in the banner view; on failure the view is left unchanged.
 */
package com.mitator.android.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.android.common.utils.ImageLoader;
import com.evrilin.android.loan.ui.view.TopBarView;
import com.mitator.android.main.R;
import com.mitator.android.main.banner.BannerLoader;
import com.mitator.android.main.model.BannerContentVO;

import java.util.ArrayList;

public class TtdMyCreditView extends TopBarView implements BannerLoader.BannerCallback {

    /**
     * banner images
     */
    private SimpleDraweeView bannerView;

    /**
     * banner loader
     */
    private BannerLoader bannerLoader;

    /**
     * This constructor sets neither the banner view nor the loader, so getBanner does nothing on
     * views built this way.
     */
    public TtdMyCreditView(Context context) {
        super(context);
    }

    public TtdMyCreditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Needs a view with this id in the hierarchy once super returns; otherwise findViewById
        // gives null.
        bannerView = (SimpleDraweeView) findViewById(R.id.home_banner_sdv);
        bannerLoader = new BannerLoader(context, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_profile_view2;
    }

    /**
     * 获取appname
     *
     * @return 名字
     */
    @Override
    public String getAppName() {
        return getContext().getString(R.string.app_name);
    }

    @Override
    public void onLoadSuccess(Long start,
                              Long end,
                              ArrayList<BannerContentVO> data) {
        // Only the first item is used; an empty list or an empty path leaves the current image in
        // place.
        if (!data.isEmpty() && !TextUtils.isEmpty(data.get(0).img)) {
            // 显示
            ImageLoader.displayImage(bannerView, data.get(0).img);
        }
    }

    public void getBanner() {
        // Guards against the one-argument constructor, which leaves the loader null.
        if (bannerLoader != null) {
            bannerLoader.loadBanner();
        }
    }

    @Override
    public void onLoadFailed(Long start, Long end, String msg) {

    }
}
