/*
 * Receives main-screen data whose types match what CommonApi and LoanApi return. Ads float, main
 * ad, update info and user info arrive without request tags. Receipt detail, startup data and all
 * three error callbacks carry requestKey and requestNum.
 */
package com.evrilin.android.loan.logic.view;

import com.evrilin.android.common.ui.view2.BaseView;
import com.evrilin.android.loan.logic.model.AdsFloatModel;
import com.evrilin.android.loan.logic.model.MainAdModel;
import com.evrilin.android.loan.logic.model.RceiptMakeDetail;
import com.evrilin.android.loan.logic.model.StartupModel;
import com.evrilin.android.loan.logic.model.UserInfoModel;
import com.evrilin.android.logic.model.UpdateModel;

public interface MainView extends BaseView {
    void onAdsFloatLoaded(AdsFloatModel data);

    void onMainAdLoaded(MainAdModel data);

    void onUpdateLoaded(UpdateModel data);

    void onUserInfoLoaded(UserInfoModel data);

    void onReceiptDetailLoaded(long requestKey, long requestNum, RceiptMakeDetail data);

    void onStartupLoaded(long requestKey, long requestNum, StartupModel data);

    void onMainDataError(long requestKey, long requestNum, String message);

    void onReceiptDetailError(long requestKey, long requestNum, String message);

    void onUserCheckError(long requestKey, long requestNum, String message);
}
