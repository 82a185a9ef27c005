/*
 * Holds an H5 page URL, a service type and a js string for phone authentication.
 */
package com.evrilin.android.auth.logic.model;

public class H5PhoneAuthModel {
    public String h5_url;
    public String service_type;
    public String js;

}
