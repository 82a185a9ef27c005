/*
 * Holds the user's avatar string.
 */
package com.evrilin.android.loan.logic.model;

public class UserInfoModel {

    public String avatar;
}
