/*
 * Builds and sends the app's general requests for messages, ads, user status and info, update
 * checks and startup data. Every method except getDefaultStartupInfo creates a fresh
 * RequestBuilder, sets a service path taken from the ApiRegistry singleton, adds any parameters,
 * and passes the builder to ApiClient.fetch. That call also gets the stored Context and a Gson
 * TypeToken naming the response shape. getDefaultStartupInfo reads a bundled asset into the same
 * type that getStartupInfo returns. Calls share no state apart from the Context, and since nothing
 * here catches, failures from ApiClient reach the caller unchanged.
 */
package com.evrilin.android.loan.logic.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.base.BaseApiContext;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.BaseApiResponse;
import com.evrilin.android.loan.logic.ApiRegistry;
import com.evrilin.android.loan.logic.model.AdsFloatModel;
import com.evrilin.android.loan.logic.model.MainAdModel;
import com.evrilin.android.loan.logic.model.MsgListModel;
import com.evrilin.android.loan.logic.model.StartupModel;
import com.evrilin.android.loan.logic.model.UserInfoModel;
import com.evrilin.android.logic.model.UpdateModel;

public class CommonApi extends BaseApiContext {

    /**
     * Stores the Context in the field inherited from BaseApiContext; every method passes it on to
     * ApiClient, so it must be set before any call.
     */
    public CommonApi(Context context) {
        this.context = context;
    }

    /**
     * 获取消息列表
     */
    public ApiResponseObj<MsgListModel> getMsgList(int pageNum) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.putInt("page_num", pageNum);
        builder.setService(ApiRegistry.getInstance().getMsgListPath());

        // The empty braces create an anonymous TypeToken subclass, which is how Gson keeps the
        // generic argument ApiResponseObj<MsgListModel> despite type erasure.
        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<MsgListModel>>() {
        }.getType());
    }

    public ApiResponseObj<MainAdModel> getMainAd(String code) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getAdsOprPath());
        builder.putSortedParam("code", code);

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<MainAdModel>>() {
        }.getType());
    }

    /**
     * Returns only the bare BaseApiResponse from the loan-click path; no parameters are sent and
     * no model type is attached.
     */
    public BaseApiResponse getUserStatus() throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getLoanClickPath());

        return ApiClient.fetch(context, builder, new TypeToken<BaseApiResponse>() {
        }.getType());
    }

    public ApiResponseObj<UpdateModel> getUpdateInfo() throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getUpdatePath());

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<UpdateModel>>() {
        }.getType());
    }

    /**
     * Sends the same page_num parameter and expects the same MsgListModel response as getMsgList,
     * but targets the message-activity-list path instead.
     */
    public ApiResponseObj<MsgListModel> getUnreadMsgList(int pageNum) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.putInt("page_num", pageNum);
        builder.setService(ApiRegistry.getInstance().getMsgActivityListPath());

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<MsgListModel>>() {
        }.getType());
    }

    /**
     * The TypeToken names a raw ApiResponseObj, so no payload model class is bound for this
     * response.
     */
    public ApiResponseObj markMsgRead(String msgNo) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.putSortedParam("msg_no", msgNo);
        builder.setService(ApiRegistry.getInstance().getMsgReportPath());

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj>() {
        }.getType());
    }

    public ApiResponseObj<StartupModel> getStartupInfo() throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getIndexPath());

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<StartupModel>>() {
        }.getType());
    }

    /**
     * Reads default_index.json from the app assets through ApiClient.loadAsset instead of the
     * network, with the same response type as getStartupInfo, so callers can handle either result
     * the same way.
     */
    public ApiResponseObj<StartupModel> getDefaultStartupInfo() throws Exception {
        return ApiClient.loadAsset(context, "default_index.json", new TypeToken<ApiResponseObj<StartupModel>>() {
        }.getType());
    }

    public ApiResponseObj<AdsFloatModel> getAdsFloat() throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getAdsFloatPath());

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<AdsFloatModel>>() {
        }.getType());
    }

    public ApiResponseObj<UserInfoModel> getUserInfo() throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(ApiRegistry.getInstance().getUserInfoPath());

        return ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<UserInfoModel>>() {
        }.getType());
    }
}
