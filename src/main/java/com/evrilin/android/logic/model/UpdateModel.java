/*
 * Plain holder for update details: type, download URL, checksum, title and content. The three
 * constants are the named values for type.
 */
package com.evrilin.android.logic.model;

public class UpdateModel {

    public static final String TIPS = "TIPS";
    public static final String FORCE = "FORCE";
    public static final String NORMAL = "NORMAL";

    public String type;
    public String url;
    public String checksum;
    public String title;
    public String content;
}
