/*
 * Wraps the loan, pay, refund and renewal endpoints behind methods that follow one pattern. Each
 * builds a fresh RequestBuilder, sets a path from the ApiRegistry singleton, adds parameters, and
 * passes the stored Context and a Gson TypeToken to ApiClient.fetch. Results come back as
 * ApiResponseObj with a model, as a bare BaseApiResponse, or, for pay types, as an
 * ApiResponseList. Several calls share keys: contract_no runs through the list, detail, pay and
 * renewal calls, and trade_no links the SMS code requests with submitPayValidateCode and
 * getPayResult. Calls share no state apart from the Context, and exceptions from ApiClient reach
 * the caller uncaught.
 */
package com.evrilin.android.loan.logic.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.base.BaseApiContext;
import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.BaseApiResponse;
import com.evrilin.android.loan.logic.ApiRegistry;
import com.evrilin.android.loan.logic.model.BaseResult;
import com.evrilin.android.loan.logic.model.LoanDetailModel;
import com.evrilin.android.loan.logic.model.LoanListModel;
import com.evrilin.android.loan.logic.model.LoanRecordDetailModel;
import com.evrilin.android.loan.logic.model.PaySmsModelV2;
import com.evrilin.android.loan.logic.model.PayTypeModel;
import com.evrilin.android.loan.logic.model.RceiptMakeDetail;
import com.evrilin.android.loan.logic.model.RequestPayModelV2;
import com.evrilin.android.loan.logic.model.WXPayModel;
import com.evrilin.android.loan.logic.model.XuQiRequestCommitModel;
import com.evrilin.android.loan.logic.model.XuQiRequestModel;

public class LoanApi extends BaseApiContext {

    public LoanApi(Context context) {
        this.context = context;
    }

    /**
     * Both paging values go out as ints with no checks here, so zero or negative values are passed
     * on as given.
     */
    public ApiResponseObj<LoanListModel> getLoanList(int pageNum, int pageSize) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getLoanListPath());
        builder.putInt("page_num", pageNum);
        builder.putInt("page_size", pageSize);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<LoanListModel>>() {
        }.getType());
    }

    public ApiResponseObj<LoanDetailModel> getLoanDetail(String contractNo) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getLoanDetailPath());
        builder.putSortedParam("contract_no", contractNo);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<LoanDetailModel>>() {
        }.getType());
    }

    /**
     * The lendDate argument is sent under the key lend_day as an int, while the fee stays a
     * string; for example, lendFee "500" and lendDate 7 send lend_fee=500 and lend_day=7.
     */
    public ApiResponseObj<RceiptMakeDetail> getReceiptMakeDetail(String lendFee, int lendDate) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getLoanMakePath());
        builder.putSortedParam("lend_fee", lendFee);
        builder.putInt("lend_day", lendDate);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<RceiptMakeDetail>>() {
        }.getType());
    }

    /**
     * Requests the SMS code for a renewal payment using renewal, trade and receipt numbers, and
     * returns the same PaySmsModelV2 type as getPaySmsCode.
     */
    public ApiResponseObj<PaySmsModelV2> getRenewalPaySms(String renewalNo, String tradeNo, String receiptNo) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getRenewalSmsPath());
        builder.putSortedParam("renewal_no", renewalNo);
        builder.putSortedParam("trade_no", tradeNo);
        builder.putSortedParam("receipt_no", receiptNo);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<PaySmsModelV2>>() {
        }.getType());
    }

    /**
     * Sends trade_no together with validate_code to the refund-confirm path; only the base
     * response comes back, with no model.
     */
    public BaseApiResponse submitPayValidateCode(String tradeNo, String validateCode) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getRefundConfirmPath());
        builder.putSortedParam("trade_no", tradeNo);
        builder.putSortedParam("validate_code", validateCode);

        return ApiClient.fetch(context, builder, new TypeToken<BaseApiResponse>() {
        }.getType());
    }

    /**
     * Contract and receipt numbers are added through putSortedParam, but black_box and
     * bqs_token_key go through putParam, so the builder handles the two pairs differently.
     */
    public BaseApiResponse submitRiskInfo(String contractNo, String receiptNo, String blackBox, String tokenKey) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getLoanConfirmPath());
        builder.putSortedParam("contract_no", contractNo);
        builder.putSortedParam("receipt_no", receiptNo);
        builder.putParam("black_box", blackBox);
        builder.putParam("bqs_token_key", tokenKey);

        return ApiClient.fetch(context, builder, new TypeToken<BaseApiResponse>() {
        }.getType());
    }

    /**
     * Fetches the pay request model for one contract from the refund-request path.
     */
    public ApiResponseObj<RequestPayModelV2> getRequestPayInfo(String contractNo) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getRefundRequestPath());
        builder.putSortedParam("contract_no", contractNo);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<RequestPayModelV2>>() {
        }.getType());
    }

    /**
     * Unlike getXuQiRequest, this adds day without any emptiness check, so whatever value is
     * passed is handed to the builder.
     */
    public ApiResponseObj<XuQiRequestCommitModel> getXuQiCommit(String contractNo, String day) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getRenewalConfirmPath());
        builder.putSortedParam("contract_no", contractNo);
        builder.putSortedParam("day", day);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<XuQiRequestCommitModel>>() {
        }.getType());
    }

    /**
     * All four values are added as strings exactly as given; pay_amount is not formatted or
     * validated here.
     */
    public ApiResponseObj<PaySmsModelV2> getPaySmsCode(String contractNo, String payAmount, String tradeNo, String receiptNo) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getRefundSmsPath());
        builder.putSortedParam("contract_no", contractNo);
        builder.putSortedParam("pay_amount", payAmount);
        builder.putSortedParam("trade_no", tradeNo);
        builder.putSortedParam("receipt_no", receiptNo);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<PaySmsModelV2>>() {
        }.getType());
    }

    /**
     * The record detail comes from the repay-list path and is keyed only by contract number.
     */
    public ApiResponseObj<LoanRecordDetailModel> getLoanRecordDetail(String contractNo) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getRepayListPath());
        builder.putSortedParam("contract_no", contractNo);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<LoanRecordDetailModel>>() {
        }.getType());
    }

    public ApiResponseObj<XuQiRequestModel> getXuQiRequest(String contractNo, String day) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getRenewalMakePath());
        builder.putSortedParam("contract_no", contractNo);
        // TextUtils.isEmpty is true for both null and "", so with day null or "" only contract_no
        // is sent, while with day "7" both keys go out.
        if (!TextUtils.isEmpty(day)) {
            builder.putSortedParam("day", day);
        }

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<XuQiRequestModel>>() {
        }.getType());
    }

    /**
     * This is the only method in the class typed as ApiResponseList instead of ApiResponseObj or
     * BaseApiResponse; pay_amount is its only parameter.
     */
    public ApiResponseList<PayTypeModel> getPayTypes(String payAmount) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getPaySelectPath());
        builder.putSortedParam("pay_amount", payAmount);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseList<PayTypeModel>>() {
        }.getType());
    }

    /**
     * Gets WeChat pay data for a contract and amount; getWxRenewalPay returns the same WXPayModel
     * type but is keyed by a renewal number instead.
     */
    public ApiResponseObj<WXPayModel> getWxPayInfo(String contractNo, String payAmount) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getWechatPayPath());
        builder.putSortedParam("contract_no", contractNo);
        builder.putSortedParam("pay_amount", payAmount);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<WXPayModel>>() {
        }.getType());
    }

    public ApiResponseObj<WXPayModel> getWxRenewalPay(String renewalNo) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getRenewalWechatPath());
        builder.putSortedParam("renewal_no", renewalNo);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<WXPayModel>>() {
        }.getType());
    }

    /**
     * Looks up a payment outcome by trade_no on the pay-query path and parses it as BaseResult.
     */
    public ApiResponseObj<BaseResult> getPayResult(String tradeNo) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getPayQueryPath());
        builder.putSortedParam("trade_no", tradeNo);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<BaseResult>>() {
        }.getType());
    }
}
