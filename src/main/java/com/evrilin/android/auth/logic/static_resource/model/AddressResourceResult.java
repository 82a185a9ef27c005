/*
 * Node of the address asset: each entry adds a parent code, a level and a cityType to the
 * inherited fields and may nest its own children, forming a tree whose values come only from
 * deserialization, since there are no setters.
 */
package com.evrilin.android.auth.logic.static_resource.model;

import java.util.ArrayList;

public class AddressResourceResult extends StaticResourceResult {
    private String postCode;
    private String parentCode;
    private int addressLevel;
    private ArrayList<AddressResourceResult> children;
    private int cityType;

    public  int getAddressLevel() {
        return addressLevel;
    }

    public  ArrayList<AddressResourceResult> getChildren() {
        return this.children;
    }

    public  int getCityType() {
        return cityType;
    }

    public  String getParentCode() {
        return parentCode;
    }

    public  String getPostCode() {
        return postCode;
    }

}
