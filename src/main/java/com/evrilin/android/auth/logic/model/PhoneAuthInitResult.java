/*
 * API response that starts phone authentication. Its result lists input fields, each with a type,
 * a description and a property map, plus a request id, an agreement and a reset-password URL.
 * getField searches that list by type, and each Field reads its action, picture URL and value from
 * its map.
 */
package com.evrilin.android.auth.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PhoneAuthInitResult extends ApiStatusModel {

    public class Field  implements Serializable{
        private final String VALUE = "value";
        private final String ACTION = "action";
        private final String PIC_URL = "pic_url";
        public String field_type;
        public String field_desc;
        public HashMap<String,String> field_properties ;
        public String getAction(){
            // Gives an empty string, not null, when the map is null or lacks the key; for example,
            // a map holding only value gives an empty string here.
            return (field_properties != null && field_properties.containsKey(ACTION))?field_properties.get(ACTION):"";
        }
        public String getPicUrl(){
            return (field_properties != null && field_properties.containsKey(PIC_URL))?field_properties.get(PIC_URL):"";
        }
        public String getValue(){
            return (field_properties != null && field_properties.containsKey(VALUE))?field_properties.get(VALUE):"";
        }
    }

    public class Result implements Serializable{
        public ArrayList<Field> fields;
        public String request_id;
        public String agreement;
        public String reset_pwd_url;
    }

    /**
     * field_type strings to pass to getField; for example, getField(FIELD_SMS) looks for the field
     * whose type is sms.
     */
    public final static String FIELD_PASSWORD = "password";
    public final static String FIELD_CAPTCHA = "captcha";
    public final static String FIELD_SMS = "sms";//短信验证码
    public final static String FIELD_ACCOUNT = "account";

    private Result result;

    public Field getField(String field){
        // A null or empty list returns null, the same as no match.
        if (getResult().fields == null || getResult().fields.isEmpty())
            return null;
        for (Field info:getResult().fields){
            // The match is exact and case-sensitive, and the first match wins, so a repeated type
            // returns the earlier field.
            if (info.field_type.equals(field))
                return info;
        }
        return null;
    }

    public Result getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
