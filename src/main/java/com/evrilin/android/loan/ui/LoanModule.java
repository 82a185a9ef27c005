/*
 * Sets up the loan module when init is called. It first maps three H5 page names to the UrlAction
 * subclasses that handle them, then registers one ApiPaths object whose getters each return a
 * fixed relative endpoint path. Both steps only register; nothing is requested or opened here. The
 * paths are later read through ApiRegistry by whatever code builds requests.
 */
package com.evrilin.android.loan.ui;

import com.evrilin.android.common.h5.registry.H5Registry;
import com.evrilin.android.common.ui.module.BizModule;
import com.evrilin.android.loan.logic.ApiPaths;
import com.evrilin.android.loan.logic.ApiRegistry;
import com.evrilin.android.loan.ui.action.LoanMainAction;
import com.evrilin.android.loan.ui.action.LoanRecordAction;
import com.evrilin.android.loan.ui.action.PayRequestAction;

import android.content.Context;

public class LoanModule extends BizModule {

    /**
     * Starts at 0 and is neither read nor written elsewhere in this class; volatile makes a write
     * from one thread visible to reads on other threads.
     */
    public static volatile long lastUpdate = 0;

    @Override
    public void init(Context context) {
        // Pages are registered before API paths, and neither step reads what the other registers.
        registerH5Pages();
        registerApiPaths();
    }

    /**
     * Binds "index" to the loan main screen action, "loanRecordListPage" to the record list
     * action, which checks login first, and "payBackPage" to the repayment action, which reads a
     * "contract" parameter.
     */
    private void registerH5Pages() {
        H5Registry.getInstance().register("index", LoanMainAction.class);
        H5Registry.getInstance().register("loanRecordListPage", LoanRecordAction.class);
        H5Registry.getInstance().register("payBackPage", PayRequestAction.class);
    }

    private void registerApiPaths() {
        // The anonymous ApiPaths holds no state, so each getter returns the same string on every
        // call. Paths carry no host and end in a version segment. For example,
        // getRefundRequestPath returns "/pay/tpp/refund/request/v2" while getRefundConfirmPath
        // returns a v1 path.
        ApiRegistry.register(new ApiPaths() {
            @Override
            public String getLoanListPath() {
                return "/loan/list/v1";
            }

            @Override
            public String getLoanDetailPath() {
                return "/loan/detail/v1";
            }

            @Override
            public String getRepayListPath() {
                return "/loan/repay/list/v1";
            }

            @Override
            public String getLoanMakePath() {
                return "/loan/make/v1";
            }

            @Override
            public String getLoanConfirmPath() {
                return "/loan/confirm/v1";
            }

            @Override
            public String getRefundRequestPath() {
                // Refund request and refund SMS use v2 while refund confirm uses v1, so changing
                // one endpoint's version does not carry over to the others.
                return "/pay/tpp/refund/request/v2";
            }

            @Override
            public String getRefundSmsPath() {
                return "/pay/tpp/refund/sendsms/v2";
            }

            @Override
            public String getRenewalSmsPath() {
                // Renewal endpoints sit under "/renewal/" apart from the refund endpoints under
                // "/pay/tpp/refund/", even where both send an SMS or confirm.
                return "/renewal/pay/quick/sendsms/v1";
            }

            @Override
            public String getRefundConfirmPath() {
                return "/pay/tpp/refund/confirm/v1";
            }

            @Override
            public String getRenewalConfirmPath() {
                return "/renewal/confirm/v1";
            }

            @Override
            public String getIndexPath() {
                return "/index/v1";
            }

            @Override
            public String getLoanClickPath() {
                return "/loan/click/v1";
            }

            @Override
            public String getAdsOprPath() {
                return "/ads/opr/v1";
            }

            @Override
            public String getUpdatePath() {
                return "/update/v1";
            }

            @Override
            public String getPaySelectPath() {
                // Pay select is the only "/pay/" path outside the refund group that uses v2.
                return "/pay/select/v2";
            }

            @Override
            public String getRenewalMakePath() {
                return "/renewal/make/v1";
            }

            @Override
            public String getWechatPayPath() {
                return "/pay/wechat/v1";
            }

            @Override
            public String getRenewalWechatPath() {
                return "/renewal/pay/wechat/v1";
            }

            @Override
            public String getPayQueryPath() {
                return "/pay/query/v1";
            }

            @Override
            public String getMsgListPath() {
                return "/msg/list/v1";
            }

            @Override
            public String getMsgActivityListPath() {
                return "/msg/activitylist/v1";
            }

            @Override
            public String getMsgReportPath() {
                return "/msg/report/v1";
            }

            @Override
            public String getAdsFloatPath() {
                return "/ads/float/v1";
            }

            @Override
            public String getUserInfoPath() {
                return "/user/info/v1";
            }
        });
    }

}
