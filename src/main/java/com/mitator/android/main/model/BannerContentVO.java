package com.mitator.android.main.model;

/**
 * banner
 */
public class BannerContentVO {

    /**
     * img path
     */
    public String img;
}
