// Stand-in for the Xiaoneng customer-service SDK's Ntalker (cn.xiaoneng.uiapi), which no registry
// serves. It keeps the SDK's state (site, signed-in user) and answers with the SDK's
// return codes: 0 for success, a nonzero code when a call comes out of order or lacks a value.
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.text.TextUtils;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {

    private static final Ntalker INSTANCE = new Ntalker();

    private String siteId;
    private String userId;

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public int initSDK(Context context, String siteId, String sdkKey) {
        if (context == null || TextUtils.isEmpty(siteId) || TextUtils.isEmpty(sdkKey)) {
            return 1;
        }
        this.siteId = siteId;
        return 0;
    }

    public int login(String userId, String userName, int userLevel) {
        if (siteId == null || TextUtils.isEmpty(userId)) {
            return 2;
        }
        this.userId = userId;
        return 0;
    }

    public int logout() {
        if (userId == null) {
            return 3;
        }
        userId = null;
        return 0;
    }

    public int startChat(Context context, String settingId, String groupName, String kfUserId,
                         String kfUserName, ChatParamsBody params) {
        if (siteId == null || TextUtils.isEmpty(settingId)) {
            return 4;
        }
        return 0;
    }
}
