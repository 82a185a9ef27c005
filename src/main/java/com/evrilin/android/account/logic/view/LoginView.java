/*
 * Login screen view; it adds nothing to CountdownView, and LoginPresenter2 is typed against it.
 */
package com.evrilin.android.account.logic.view;

import com.evrilin.android.common.ui.view2.CountdownView;

public interface LoginView extends CountdownView {

}
