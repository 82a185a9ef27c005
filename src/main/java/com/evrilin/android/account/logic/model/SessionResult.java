/*
 * Carries the createSession reply: a session id, a verify flag kept as an int, and verify code and
 * type strings, read only through getters.
 */
package com.evrilin.android.account.logic.model;

public class SessionResult {

    private int need_verify;
    private String session_id;
    private String verify_code;
    private String verify_type;

    public int getNeedVerify() {
        return need_verify;
    }

    public String getSessionId() {
        return session_id;
    }

    public String getVerifyCode() {
        return verify_code;
    }

    public String getVerifyType() {
        return verify_type;
    }
}
