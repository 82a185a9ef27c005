package com.dratarex.android.qdd.module.push;

import com.igexin.sdk.PushService;

/**
 * The app's own push service, handed to PushManager.initialize; all of its work is done by the
 * push SDK's PushService.
 */
public class GPushService extends PushService {
}
