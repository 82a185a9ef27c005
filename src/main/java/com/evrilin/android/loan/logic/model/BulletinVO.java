/*
 * Bulletin entry with a code, text and target link.
 */
package com.evrilin.android.loan.logic.model;

public class BulletinVO {

    public String code;
    public String text;
    public String target_url;
}
