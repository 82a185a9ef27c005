/*
 * Message-notice version string; NO_MESSAGE holds the "-1" marker value.
 */
package com.evrilin.android.loan.logic.model;

/**
 * Description:	消息提醒
 */
public class MsgNoticeModel {

    public static final String NO_MESSAGE = "-1";
    public String version;


}
