/*
 * View contract that adds to CountdownView ways to show user ids, with or without a name, a plain
 * message and a second error form.
 */
package com.evrilin.android.account.logic.view;

import com.evrilin.android.common.ui.view2.CountdownView;

public interface UserView extends CountdownView {

    void showUserIds(Long nodeId, Long id);

    void showUserIdsWithName(Long nodeId, Long id, String name);

    void showMessage(String shortMsg);

    void showError2(String msg);

}
