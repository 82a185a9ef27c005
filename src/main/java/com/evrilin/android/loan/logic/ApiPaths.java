package com.evrilin.android.loan.logic;

/**
 * Request paths of the loan module; LoanModule registers one instance with ApiRegistry.
 */
public interface ApiPaths {
    String getLoanListPath();

    String getLoanDetailPath();

    String getRepayListPath();

    String getLoanMakePath();

    String getLoanConfirmPath();

    String getRefundRequestPath();

    String getRefundSmsPath();

    String getRenewalSmsPath();

    String getRefundConfirmPath();

    String getRenewalConfirmPath();

    String getIndexPath();

    String getLoanClickPath();

    String getAdsOprPath();

    String getUpdatePath();

    String getPaySelectPath();

    String getRenewalMakePath();

    String getWechatPayPath();

    String getRenewalWechatPath();

    String getPayQueryPath();

    String getMsgListPath();

    String getMsgActivityListPath();

    String getMsgReportPath();

    String getAdsFloatPath();

    String getUserInfoPath();
}
