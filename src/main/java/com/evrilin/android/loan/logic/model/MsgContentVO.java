package com.evrilin.android.loan.logic.model;

/**
 * Description:	消息内容
 */
public class MsgContentVO {

    /**
     * Values expected in type.
     */
    public static final String SYSTEM = "SYSTEM";//系统消息
    public static final String ACTIVITY = "ACTIVITY";//活动消息
    public static final String BUSINESS = "BUSINESS";//业务消息
    public static final String SERVICE = "SERVICE";//客服消息

    /**
     * Values expected in status: "0" unread, "1" read.
     */
    public static final String MSG_UNREAD = "0";
    public static final String MSG_READ = "1";
    public String msg_no;
    public String banner;//banner
    public String type;//类型
    public String time;//消息时间
    public String title;//消息标题
    public String content;//消息内容
    public String target_url;//消息查看详情
    public String see_detail_text;//查看详情内容
    public String status;//状态
}
