/*
 * Holds the init configuration filled by JSON parsing: URLs for agreements, help and about pages,
 * a share-activity link with its tip text, and the integer api_report.
 */
package com.dratarex.android.qdd.module.init.model;

public class InitModel {

    public String about_us_url;

    public String user_agree_url;

    public String help_url;

    public String bank_agree_url;

    public String valid_banks_url;

    public String phone_agree_url;

    public String loan_agree_url;

    public String share_activity_url;
    public String share_activity_tips;

    public int api_report;

}
