/*
 * Holds one SMS record, with thread, address, person, date, id, body, service-centre and type
 * fields all kept as strings.
 */
package com.evrilin.android.auth.logic.model;

public class SmsModel {
    public String thread_id;
    public String address;
    public String person;
    public String date;
    public String sms_id;
    public String body;
    public String service_center;
    //	收信箱:	1
    //发信箱:	2
    public String type;

    public SmsModel() {
    }
}
