/*
 * Holds the access token, access secret and open_id from a login reply; getUserId returns open_id,
 * which SessionManager stores as the user id.
 */
package com.evrilin.android.account.logic.model;

public class UserResult {

    private String access_token;
    private String access_secret;
    private String open_id; //user id


    public String getAccessSecret() {
        return access_secret;
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getUserId() {
        return open_id;
    }
}
