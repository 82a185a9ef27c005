/*
 * Handles callbacks from the Getui push SDK. A new client id is handed to PushRegistrar for
 * backend registration. Each transmitted message is acknowledged, logged, and its payload turned
 * into a system notification through PushMessageUtil. The pid, online-state and command callbacks
 * do nothing.
 */
package com.dratarex.android.qdd.module.push;

import android.content.Context;
import android.util.Log;

import com.evrilin.android.common.utils.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GIntentService extends GTIntentService {

    public GIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientId);

        // setClientId also starts registration, which PushRegistrar throttles.
        PushRegistrar.getInstance().setClientId(clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if (msg != null) {
            String appid = msg.getAppid();
            String taskid = msg.getTaskId();
            String messageid = msg.getMessageId();
            byte[] payload = msg.getPayload();
            String pkg = msg.getPkgName();
            String cid = msg.getClientId();

            // Acknowledges the message to the push service with action code 90001 before the
            // payload is handled; the returned result is only logged.
            boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
            LogUtils.logInfoTag("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

            LogUtils.logInfoTag("GTIntentService", "onReceiveMessageData -> appid = " + appid + "\ntaskid = " + taskid +
                    "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);

            // A null payload stops at a log line, so no notification is shown.
            if (payload == null) {
                LogUtils.logInfoTag("GTIntentService", "receiver message payload" + " = null");
            } else {
                handlePayload(payload);
            }
        }
    }

    public void handlePayload(byte[] payload) {
        try {
            // Decodes the bytes with the platform default charset.
            String msg = new String(payload);
            LogUtils.logInfoTag("GTIntentService", "receiver message payload" + " = " + msg);


            // Failures while parsing or posting are caught below and only logged, so they never
            // propagate back into the SDK callback.
            PushMessageUtil.showNotification(getBaseContext(), msg);

        } catch (Exception e) {
            LogUtils.logThrowable(GIntentService.class, e);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

}
