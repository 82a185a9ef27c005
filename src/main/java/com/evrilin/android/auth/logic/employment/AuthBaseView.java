/*
 * Marker view interface that adds nothing to BaseView and serves as the bound on
 * AuthBasePresenter's view type.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.ui.view2.BaseView;

public interface AuthBaseView extends BaseView{


}
