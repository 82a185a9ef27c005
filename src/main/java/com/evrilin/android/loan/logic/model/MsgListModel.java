package com.evrilin.android.loan.logic.model;

import java.util.ArrayList;

/**
 * Description:	消息列表
 */
public class MsgListModel {

    //消息版本号
    public String version;
    //总页数
    public String total_page;
    //页大小
    public String page_size;
    //消息列表
    public ArrayList<MsgContentVO> contents;
}
