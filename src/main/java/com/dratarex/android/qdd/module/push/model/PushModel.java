/*
 * Plain data holder for one push message, with its title, content, number and target; INDEX is a
 * target value.
 */
package com.dratarex.android.qdd.module.push.model;

public class PushModel {

    public static final String INDEX = "INDEX";

    //推送消息标题
    public String title;
    //推送消息内容
    public String content;
    //推送消息编号
    public String msg_no;
    //推送消息目标: INDEX
    public String target;
}
