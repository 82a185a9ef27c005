/*
 * Marker view for CrawlPresenter that adds nothing to BaseView.
 */
package com.mitator.android.auth.view;

import com.evrilin.android.common.ui.view2.BaseView;

public interface CrawlView extends BaseView {
}
