/*
 * Holds the image and target link for a main-screen ad.
 */
package com.evrilin.android.loan.logic.model;

public class MainAdModel {
    //图片连接
    public String img;
    //跳转链接
    public String target_url;
}
