/*
 * API response for saved personal info: degree and marriage codes, an address with its doc and
 * code strings, and a list of relationships. Each relationship holds a name, a relationship code
 * and a mobile number.
 */
package com.evrilin.android.auth.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalInfoResult extends ApiStatusModel {
    public static class Relationships implements Serializable {
        public String name;
        public String relationship_code;
        public String mobile_number;
    }

    /**
     * Serializable, as is Relationships, so a non-null relationships list with entries can
     * be serialized.
     */
    public static class Result implements Serializable {
        //教育程度code
        public String degree_code;
        //婚姻状态code
        public String marriage_code;
        //地址
        public String address;
        //地址doc
        public String address_doc;
        //地址code
        public String address_code;
        /**
         * May be null or empty; each entry is a Relationships.
         */
        public ArrayList<Relationships> relationships;

    }
    /**
     * Public and also returned by getResult, so callers can read it either way.
     */
    public Result result;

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
