package com.evrilin.android.setting.model;

/**
 * Reply of /user/feedback/type/get/v1: the feedback reasons offered as tags.
 */
public class FeedbackTypesModel {

    public String[] types;
}
