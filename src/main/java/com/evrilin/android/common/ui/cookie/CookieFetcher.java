/*
 * Requests cookie values for a given cookie name from the /cookie/get/v1 service. The context is
 * stored in the inherited field, and ApiClient receives it with the request. The parsed list
 * response is returned, and failures propagate as exceptions.
 */
package com.evrilin.android.common.ui.cookie;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.base.BaseApiContext;
import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.ui.model.CookieModel;

import java.lang.reflect.Type;

public class CookieFetcher extends BaseApiContext {
  public CookieFetcher(Context context) {
    this.context = context;
  }

  public ApiResponseList<CookieModel> fetchCookies(String cookieName) throws Exception {
    RequestBuilder _builder = new RequestBuilder();
    _builder.putSortedParam("cookies", cookieName);
    _builder.setService("/cookie/get/v1");

    // The anonymous subclass keeps the full generic type, so ApiClient can parse the body into
    // CookieModel items rather than raw maps.
    Type _type = new TypeToken<ApiResponseList<CookieModel>>() {
    }.getType();

    ApiResponseList<CookieModel> _res = (ApiResponseList<CookieModel>) ApiClient.fetchUrl
            (context, _builder, _type);
    return _res;
  }
}
