/*
 * Describes one authentication item: its type, status, display name, an optional flag, an int
 * editable field and any nested child items, with string constants for known status and type
 * values. It is Serializable, so a whole item tree can be passed at once when its child lists are
 * set.
 */
package com.evrilin.android.auth.logic.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthStatusModel implements Serializable {


    /**
     * Status strings; AUTH_STATUS_INVALID holds the text AUTH_INVALID, not INVALID, so compare
     * against the constant rather than its name.
     */
    public static final String AUTH_STATUS_UNAUTHORIZED = "UNAUTHORIZED";
    public static final String AUTH_STATUS_NOT_PASS = "NOT_PASS";
    public static final String AUTH_STATUS_PASSED = "PASSED";
    public static final String AUTH_STATUS_CONTINUE = "CONTINUE";
    public static final String AUTH_STATUS_AUTH_DURING = "AUTH_DURING";
    public static final String AUTH_STATUS_INVALID = "AUTH_INVALID";



    /**
     * Type strings, each a lowercase word; for example, crawl and identity are the crawler and
     * identity auth types.
     */
    public static final String AUTH_TYPE_CRAWL = "crawl";//爬虫认证状态

    public static final String AUTH_TYPE_IDENTITY = "identity";//身份认证状态
    public static final String AUTH_TYPE_RECEIPT = "receipt";
    public static final String AUTH_TYPE_OTHER = "other";
    public static final String AUTH_TYPE_PERSONAL = "personal";
    public static final String AUTH_TYPE_EMPLOYMENT = "employment";
    public static final String AUTH_TYPE_WECHAT = "wechat";
    public static final String AUTH_TYPE_ZHIMA = "zhima";
    public static final String AUTH_TYPE_OPERATOR = "operator";

    public String auth_type;
    public String auth_status;
    /**
     * Children have the same type, so the tree can nest to any depth; ArrayList is Serializable,
     * so the tree stays serializable.
     */
    public ArrayList<AuthStatusModel> children;
    public String auth_name;
    public String optional;
    public int editable;





}
