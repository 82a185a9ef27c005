/*
 * View for employment info, with one callback for loaded data and one for failures that carries
 * the status model and a message.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.auth.logic.model.EmploymentInfoResult;
import com.evrilin.android.common.api.model.ApiStatusModel;

public interface EmploymentView extends AuthBaseView {

    void showEmploymentInfo(EmploymentInfoResult result);

    void showEmploymentError(ApiStatusModel statusModel, String message);
}
