package com.evrilin.android.auth.logic.event;

/**
 * 认证完成事件
 */

public class AuthCompletedEvent {
}
