/*
 * Builds and sends the account requests for session creation, registration, login, code checking,
 * code sending and password reset. Each method fills a fresh RequestBuilder with a service path
 * and its parameters, then calls ApiClient.fetch or ApiClient.fetchUrl with a Gson TypeToken so
 * the reply comes back as a typed ApiResponseObj. Calls return that response directly and pass any
 * failure up as an Exception, which leaves thread choice and error handling to callers such as
 * LoginPresenter2.
 */
package com.evrilin.android.account.logic.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.account.logic.model.AccountResult;
import com.evrilin.android.account.logic.model.SessionResult;
import com.evrilin.android.account.logic.model.VerificationResult;
import com.evrilin.android.account.logic.model.VerifiyCodeResult;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.base.BaseApiContext;
import com.evrilin.android.common.api.config.AppConfig;
import com.evrilin.android.common.api.model.ApiResponseObj;

public class AccountApi extends BaseApiContext {

    /**
     * The context goes into the field inherited from BaseApiContext and is handed to ApiClient on
     * every request; it is not checked for null here.
     */
    public AccountApi(Context context) {
        this.context = context;
    }

    public ApiResponseObj<SessionResult> createSession(String type) throws Exception {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService("/login/create_session/v1");
        requestBuilder.putSortedParam("scene", type);

        // The empty anonymous TypeToken subclass keeps the generic type
        // ApiResponseObj<SessionResult> at runtime, which a plain class literal would lose, so the
        // data field can be read without a cast.
        return ApiClient.fetch(context, requestBuilder, new TypeToken<ApiResponseObj<SessionResult>>() {
        }.getType());
    }

    public ApiResponseObj<AccountResult> register(String sessionId, String verificationCode, String blackBox) throws Exception {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService("/user/register/v2");
        requestBuilder.putSortedParam("session_id", sessionId);
        // The verification code is sent under the password key and is run through
        // AppConfig.encodeString first, as every password field in this class is.
        requestBuilder.putSortedParam("password", AppConfig.encodeString(verificationCode));
        // black_box is added with putParam rather than putSortedParam, unlike the other fields of
        // this request.
        requestBuilder.putParam("black_box", blackBox);

        return ApiClient.fetchUrl(context, requestBuilder, new TypeToken<ApiResponseObj<AccountResult>>() {
        }.getType());
    }

    public ApiResponseObj<AccountResult> login(String sessionId, String username, String vcode, String sig, String blackBox) throws Exception {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService("/user/login/v1");

        requestBuilder.putSortedParam("session_id", sessionId);
        // TextUtils.isEmpty is true for null or an empty string, so in those cases
        // verification_code is left out of the request entirely rather than sent empty.
        if (!TextUtils.isEmpty(sig)) {
            requestBuilder.putSortedParam("verification_code", sig);
        }
        requestBuilder.putSortedParam("mobile_number", username);
        // The value sent as password is the vcode argument, encoded in the same way as the other
        // password fields.
        requestBuilder.putSortedParam("password", AppConfig.encodeString(vcode));
        requestBuilder.putParam("black_box", blackBox);

        return ApiClient.fetchUrl(context, requestBuilder, new TypeToken<ApiResponseObj<AccountResult>>() {
        }.getType());
    }

    //V1版本
    public ApiResponseObj<VerificationResult> verifyCode(String phoneNumber, String type, String vcode) throws Exception {
        // The code is sent as given here, with no encoding, unlike the password-style fields of
        // the other calls.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService("/mobile/verification/verify/v1");
        requestBuilder.putSortedParam("mobile_number", phoneNumber);
        requestBuilder.putSortedParam("scene", type);
        requestBuilder.putSortedParam("verification_code", vcode);

        return ApiClient.fetch(context, requestBuilder, new TypeToken<ApiResponseObj<VerificationResult>>() {
        }.getType());
    }

    public ApiResponseObj<VerifiyCodeResult> sendVerificationCode(String sessionId, String phoneNumber,
                                                                   String sig) throws Exception {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService("/mobile/verification/v1");
        requestBuilder.putSortedParam("mobile_number", sessionId);
        requestBuilder.putSortedParam("scene", phoneNumber);
        requestBuilder.putParam("black_box", sig);

        return ApiClient.fetch(context, requestBuilder, new TypeToken<ApiResponseObj<VerifiyCodeResult>>() {
        }.getType());
    }

    /**
     * The password is encoded before it is sent as new_password.
     */
    public ApiResponseObj<AccountResult> resetPassword(String mobile, String password, String verificationCode) throws Exception {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService("/user/password/reset/v1");
        requestBuilder.putSortedParam("mobile_number", mobile);
        requestBuilder.putSortedParam("new_password", AppConfig.encodeString(password));
        requestBuilder.putSortedParam("verification_code", verificationCode);

        return ApiClient.fetchUrl(context, requestBuilder, new TypeToken<ApiResponseObj<AccountResult>>() {
        }.getType());
    }


}
