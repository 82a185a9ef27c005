/*
 * Shows a swipeable guide of three full-screen images and leaves for the main loan screen when the
 * button on the last page is tapped. initViews attaches an adapter that builds every page up front
 * from guideImages. The activity itself is the click listener on each page's button, so onClick
 * sends a tracking event and then navigates. The back key sends the task to the background instead
 * of closing the guide.
 */
package com.dratarex.android.qdd.module.init.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrilin.android.EventTracker;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.base.RouterManager;
import com.dratarex.android.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    ViewPager pager;
    /**
     * The order of this array sets the page order, and its length drives getCount and which page
     * gets the button.
     */
    int[] guideImages = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};

    @Override
    public void initViews(Bundle savedInstanceState) {
        pager = findViewById(R.id.pagers);
        pager.setAdapter(new GuidePagerAdapter());
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_version_guide;
    }

    @Override
    public void onBackPressed() {
        // With false, Android moves the task back only when this is the root activity of its task;
        // the guide itself is never finished by the back key.
        moveTaskToBack(false);
    }

    @Override
    public void onClick(View v) {
        // The start event is sent before navigating, so it is recorded even if the route fails to
        // open.
        EventTracker.create("act_start_exprience").send();
        RouterManager.getInstance().navigateAndFinish(this, "/biz_loan_ui/main", null);
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    private class GuidePagerAdapter extends PagerAdapter {
        /**
         * Every page is inflated once in the constructor and kept here; instantiateItem and
         * destroyItem add and remove these same views rather than building new ones.
         */
        List<View> views = new ArrayList<>();

        /**
         * Runs when initViews creates the adapter, after guideImages is set, so views.get(i)
         * always matches guideImages[i].
         */
        public GuidePagerAdapter() {
            for (int i = 0; i < guideImages.length; i++) {
                views.add(createPage(i));
            }
        }

        public View createPage(int index) {
            View view = View.inflate(GuideActivity.this, R.layout.version_guide_item, null);

            ImageView imageView = view.findViewById(R.id.image);

            View clickView = view.findViewById(R.id.clickView);
            clickView.setOnClickListener(GuideActivity.this);

            imageView.setImageResource(guideImages[index]);

            // only the last page shows the entry button
            clickView.setVisibility(View.GONE);
            // getCount is guideImages.length, so with three images only index 2 keeps its button
            // visible.
            if (index == getCount() - 1) {
                clickView.setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((views.get(position)));

        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // This works because instantiateItem returns the page view itself as its key object.
            return arg0 == arg1;
        }
    }

}
