/*
 * Message detail with title, content and time as strings.
 */
package com.evrilin.android.loan.logic.model;

/**
 * Description:	消息详情
 */
public class MsgDetailModel {

    public String title;
    public String content;
    public String time;
}
