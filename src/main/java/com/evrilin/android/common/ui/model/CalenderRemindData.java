/*
 * Plain holder with public fields set directly; remindTimes can hold several entries.
 */
package com.evrilin.android.common.ui.model;

import java.util.ArrayList;

/**
 * 日历提醒：标题、描述和提醒时间（毫秒字符串）
 */
public class CalenderRemindData {
    public String remindTitile;
    public String remindDes;
    public ArrayList<String> remindTimes;
}
