/*
 * View for personal info, with callbacks for loaded info, for static-resource lists from the
 * server and from cache, and for submit results. The submit success and error callbacks take a
 * request timestamp and a result timestamp.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.auth.logic.model.PersonalInfoResult;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;

import java.util.ArrayList;

/**
 * 上传个人信息的view
 *
 */
public interface PersonalInfoView extends AuthBaseView {

    void showPersonalInfo(PersonalInfoResult result);

    void showStaticResources(ArrayList<StaticResourceResult> voList);

    void showPersonalSuccess(long timestamp, long resultTimestamp);

    void showPersonalError(long timestamp, long resultTimestamp, String message);

    void showCachedStaticResources(ArrayList<StaticResourceResult> resources);
}
