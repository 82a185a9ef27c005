/*
 * API response for an uploaded identity card. getResult returns the card's number, name, address,
 * gender, birthday, issuer, validity and race, plus the front and rear image URLs, all as strings.
 */
package com.evrilin.android.auth.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

public class IdCardUploadResult extends ApiStatusModel {
    private Result result;


    public Result getResult() {
        return result;
    }


    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Inner class, not static, so each Result is tied to an enclosing IdCardUploadResult.
     */
    public class Result {
        public String id_card_number;
        public String id_card_name;
        public String id_card_address;
        public String gender;
        public String birthday;
        public String issued_by;
        public String valid_date;
        public String race;
        public String front_url;
        public String rear_url;
    }
}
