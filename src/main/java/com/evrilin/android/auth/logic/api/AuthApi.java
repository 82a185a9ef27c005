package com.evrilin.android.auth.logic.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.auth.logic.model.AddressModel;
import com.evrilin.android.auth.logic.model.AuthQueryModel;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.BankCardResult;
import com.evrilin.android.auth.logic.model.BankCardUploadResult;
import com.evrilin.android.auth.logic.model.BaseResult;
import com.evrilin.android.auth.logic.model.ConfirmH5PhoneAuthModel;
import com.evrilin.android.auth.logic.model.EmploymentData;
import com.evrilin.android.auth.logic.model.EmploymentInfoResult;
import com.evrilin.android.auth.logic.model.H5PhoneAuthModel;
import com.evrilin.android.auth.logic.model.IdCardUploadResult;
import com.evrilin.android.auth.logic.model.LiveUploadData;
import com.evrilin.android.auth.logic.model.LiveUploadResult;
import com.evrilin.android.auth.logic.model.OwnBankInfoResult;
import com.evrilin.android.auth.logic.model.PersonalData;
import com.evrilin.android.auth.logic.model.PersonalInfoResult;
import com.evrilin.android.auth.logic.model.PhoneAuthCaptchaResult;
import com.evrilin.android.auth.logic.model.PhoneAuthInitResult;
import com.evrilin.android.auth.logic.model.VerifiyCodeResult;
import com.evrilin.android.auth.logic.model.ZhiMaConfirmModel;
import com.evrilin.android.auth.logic.model.ZhiMaInitModel;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.base.BaseApiContext;
import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.BaseApiResponse;
import com.evrilin.android.logic.model.BankCardListModel;

import org.apache.http.NameValuePair;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

/**
 * Builds requests for the auth endpoints. Each call blocks, so callers must run it off the main
 * thread. Files go as multipart parts, the other params in the signed query.
 */
public class AuthApi extends BaseApiContext {

    public AuthApi(Context context) {
        this.context = context;
    }

    private static RequestBuilder service(String path) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService(path);
        return requestBuilder;
    }

    private <T> T fetch(RequestBuilder requestBuilder, Type type) throws Exception {
        return ApiClient.fetch(context, requestBuilder, type);
    }

    private <T> T upload(RequestBuilder requestBuilder, TreeMap<String, Object> files, Type type) throws Exception {
        return ApiClient.fetchWithObjectParams(context, requestBuilder.buildUrl(), files, type);
    }

    private static void putFile(TreeMap<String, Object> files, String key, File file) {
        if (file != null && file.exists()) {
            files.put(key, file);
        }
    }

    public ApiResponseList<AuthStatusModel> queryAuditStatus() throws Exception {
        return fetch(service("/user/auth/status/v1"), new TypeToken<ApiResponseList<AuthStatusModel>>() {
        }.getType());
    }

    public ApiResponseObj<H5PhoneAuthModel> initH5PhoneAuth() throws Exception {
        return fetch(service("/user/operator/h5/init/v1"), new TypeToken<ApiResponseObj<H5PhoneAuthModel>>() {
        }.getType());
    }

    /**
     * Every param of the H5 callback URL is passed on as it came, with the phone number.
     */
    public ApiResponseObj<ConfirmH5PhoneAuthModel> confirmH5PhoneAuth(List<NameValuePair> params, String phone) throws Exception {
        RequestBuilder requestBuilder = service("/user/operator/h5/confirm/v1");
        if (params != null) {
            for (NameValuePair pair : params) {
                requestBuilder.putSortedParam(pair.getName(), pair.getValue());
            }
        }
        requestBuilder.putSortedParam("mobile_number", phone);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<ConfirmH5PhoneAuthModel>>() {
        }.getType());
    }

    public ApiResponseObj<ZhiMaInitModel> initZhima() throws Exception {
        return fetch(service("/auth/zhima/init/v1"), new TypeToken<ApiResponseObj<ZhiMaInitModel>>() {
        }.getType());
    }

    public ApiResponseObj<ZhiMaConfirmModel> confirmZhima(String params, String sign) throws Exception {
        RequestBuilder requestBuilder = service("/auth/zhima/confirm/v1");
        requestBuilder.putSortedParam("params", params);
        requestBuilder.putSortedParam("sign", sign);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<ZhiMaConfirmModel>>() {
        }.getType());
    }

    public BaseApiResponse loginWechat(String code) throws Exception {
        RequestBuilder requestBuilder = service("/auth/wechat/v1");
        requestBuilder.putSortedParam("code", code);
        return fetch(requestBuilder, BaseApiResponse.class);
    }

    public ApiResponseObj<AuthQueryModel> queryAuthentication() throws Exception {
        return fetch(service("/user/ocr/query/v1"), new TypeToken<ApiResponseObj<AuthQueryModel>>() {
        }.getType());
    }

    public ApiResponseObj<IdCardUploadResult> uploadIdCard(File front, File rear) throws Exception {
        TreeMap<String, Object> files = new TreeMap<>();
        putFile(files, "id_card_front", front);
        putFile(files, "id_card_rear", rear);
        return upload(service("/user/ocr/upload/v1"), files, new TypeToken<ApiResponseObj<IdCardUploadResult>>() {
        }.getType());
    }

    public ApiResponseObj<LiveUploadResult> uploadLiveness(LiveUploadData data) throws Exception {
        TreeMap<String, Object> files = new TreeMap<>();
        putFile(files, "delta", data.getDelta());
        putFile(files, "living_body_best", data.getLiving_body_best());
        putFile(files, "image_action1", data.getImage_action1());
        putFile(files, "image_action2", data.getImage_action2());
        putFile(files, "image_action3", data.getImage_action3());
        putFile(files, "image_action4", data.getImage_action4());
        putFile(files, "image_action5", data.getImage_action5());
        putFile(files, "image_env", data.getImage_env());
        return upload(service("/user/living-body/upload/v1"), files, new TypeToken<ApiResponseObj<LiveUploadResult>>() {
        }.getType());
    }

    public ApiResponseObj<EmploymentInfoResult> queryEmploymentInfo() throws Exception {
        return fetch(service("/user/employment/query/v1"), new TypeToken<ApiResponseObj<EmploymentInfoResult>>() {
        }.getType());
    }

    public ApiResponseObj<BaseResult> uploadEmployment(EmploymentData data) throws Exception {
        RequestBuilder requestBuilder = service("/user/employment/upload/v1");
        requestBuilder.putSortedParam("employer_name", data.employer_name);
        requestBuilder.putSortedParam("employer_number", data.employer_number);
        requestBuilder.putSortedParam("employer_address_id", data.employer_address_id);
        requestBuilder.putSortedParam("employer_address", data.employer_address);
        requestBuilder.putSortedParam("post_id", data.post_id);
        requestBuilder.putSortedParam("trade_id", data.trade_id);
        requestBuilder.putSortedParam("income_id", data.income_id);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<BaseResult>>() {
        }.getType());
    }

    public ApiResponseObj<PersonalInfoResult> queryPersonalInfo() throws Exception {
        return fetch(service("/user/personal/query/v1"), new TypeToken<ApiResponseObj<PersonalInfoResult>>() {
        }.getType());
    }

    public ApiResponseObj<BaseResult> uploadPersonal(PersonalData data) throws Exception {
        RequestBuilder requestBuilder = service("/user/personal/upload/v1");
        requestBuilder.putSortedParam("degree_code", data.getDegree_code());
        requestBuilder.putSortedParam("marriage_code", data.getMarriage_code());
        requestBuilder.putSortedParam("address", data.getAddress());
        requestBuilder.putSortedParam("address_code", data.getAddress_code());
        requestBuilder.putSortedParam("relationship1_name", data.getRelationship1_name());
        requestBuilder.putSortedParam("relationship1_number", data.getRelationship1_number());
        requestBuilder.putSortedParam("relationship1_code", data.getRelationship1_code());
        requestBuilder.putSortedParam("relationship2_name", data.getRelationship2_name());
        requestBuilder.putSortedParam("relationship2_number", data.getRelationship2_number());
        requestBuilder.putSortedParam("relationship2_code", data.getRelationship2_code());
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<BaseResult>>() {
        }.getType());
    }

    /**
     * The address at the user's location.
     */
    public ApiResponseObj<AddressModel> queryAddress(String lng, String lat) throws Exception {
        RequestBuilder requestBuilder = service("/user/address/query/v1");
        requestBuilder.putSortedParam("lng", lng);
        requestBuilder.putSortedParam("lat", lat);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<AddressModel>>() {
        }.getType());
    }

    public ApiResponseObj<BankCardListModel> listBankCards() throws Exception {
        return fetch(service("/user/receipt/list/v1"), new TypeToken<ApiResponseObj<BankCardListModel>>() {
        }.getType());
    }

    public ApiResponseObj<BaseResult> deleteBankReceipt(String no) throws Exception {
        RequestBuilder requestBuilder = service("/user/receipt/delete/v1");
        requestBuilder.putSortedParam("no", no);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<BaseResult>>() {
        }.getType());
    }

    public ApiResponseObj<BankCardResult> queryBankCard(String bankCardNo) throws Exception {
        RequestBuilder requestBuilder = service("/bank/card/v1");
        requestBuilder.putSortedParam("banking_card_id", bankCardNo);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<BankCardResult>>() {
        }.getType());
    }

    public ApiResponseObj<OwnBankInfoResult> queryBankReceipt(String no) throws Exception {
        RequestBuilder requestBuilder = service("/user/receipt/query/v1");
        requestBuilder.putSortedParam("no", no);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<OwnBankInfoResult>>() {
        }.getType());
    }

    /**
     * The result of the answer is the token that uploadBankReceipt sends back with the code.
     */
    public ApiResponseObj<BaseResult> sendBankReserveSms(String cardNo, String bankCode, String bankName, String phone) throws Exception {
        RequestBuilder requestBuilder = service("/user/receipt/sms/v1");
        requestBuilder.putSortedParam("banking_card_id", cardNo);
        requestBuilder.putSortedParam("bank_code", bankCode);
        requestBuilder.putSortedParam("bank_name", bankName);
        requestBuilder.putSortedParam("reserve_phone_number", phone);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<BaseResult>>() {
        }.getType());
    }

    public ApiResponseObj<BankCardUploadResult> uploadBankReceipt(String token, String code) throws Exception {
        RequestBuilder requestBuilder = service("/user/receipt/upload/v1");
        requestBuilder.putSortedParam("token", token);
        requestBuilder.putSortedParam("verification_code", code);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<BankCardUploadResult>>() {
        }.getType());
    }

    public ApiResponseObj<VerifiyCodeResult> requestVerifyCode(String phone, String templateCode, String blackBox) throws Exception {
        RequestBuilder requestBuilder = service("/user/verification/sms/v1");
        requestBuilder.putSortedParam("mobile_number", phone);
        requestBuilder.putSortedParam("template_code", templateCode);
        requestBuilder.putParam("black_box", blackBox);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<VerifiyCodeResult>>() {
        }.getType());
    }

    public ApiResponseObj<PhoneAuthInitResult> initOperator() throws Exception {
        return fetch(service("/user/operator/init/v1"), new TypeToken<ApiResponseObj<PhoneAuthInitResult>>() {
        }.getType());
    }

    /**
     * Status 1 ends the operator step; status 2 hands back the fields of a second step.
     */
    public ApiResponseObj<PhoneAuthInitResult> loginOperator(String requestId, String password, String sms, String captcha) throws Exception {
        RequestBuilder requestBuilder = service("/user/operator/login/v1");
        requestBuilder.putSortedParam("request_id", requestId);
        requestBuilder.putSortedParam("password", password);
        requestBuilder.putSortedParam("sms", sms);
        requestBuilder.putSortedParam("captcha", captcha);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<PhoneAuthInitResult>>() {
        }.getType());
    }

    public ApiResponseObj<BaseResult> verifyOperator(String requestId, String sms, String captcha) throws Exception {
        RequestBuilder requestBuilder = service("/user/operator/verify/v1");
        requestBuilder.putSortedParam("request_id", requestId);
        requestBuilder.putSortedParam("sms", sms);
        requestBuilder.putSortedParam("captcha", captcha);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<BaseResult>>() {
        }.getType());
    }

    public ApiResponseObj<PhoneAuthCaptchaResult> requestOperatorCaptcha(String requestId) throws Exception {
        RequestBuilder requestBuilder = service("/user/operator/captcha/v1");
        requestBuilder.putSortedParam("request_id", requestId);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<PhoneAuthCaptchaResult>>() {
        }.getType());
    }

    public ApiResponseObj<BaseResult> sendOperatorSms(String requestId) throws Exception {
        RequestBuilder requestBuilder = service("/user/operator/sms/v1");
        requestBuilder.putSortedParam("request_id", requestId);
        return fetch(requestBuilder, new TypeToken<ApiResponseObj<BaseResult>>() {
        }.getType());
    }
}
