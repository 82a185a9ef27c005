/*
 * Plain holder for an address code and its province, city and district names.
 */
package com.evrilin.android.auth.logic.model;

public class AddressModel {
    public String address_code;
    public String province;
    public String city;
    public String district;
    public AddressModel() {}
}
