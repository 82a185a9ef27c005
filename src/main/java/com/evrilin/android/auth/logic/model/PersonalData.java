/*
 * Serializable form of the personal details a user fills in: degree and marriage codes, an address
 * with its address code, and two contacts. Each contact has a name, a phone number and a
 * relationship code. Every field is a private string with a getter and setter that store and
 * return the value as given, with no checks, so null or empty values pass through unchanged.
 */
package com.evrilin.android.auth.logic.model;

import java.io.Serializable;

public class PersonalData implements Serializable {
    /**
     * Degree and marriage are kept as code strings, not numbers.
     */
    private String degree_code;
    private String marriage_code;
    private String address;
    private String address_code;
    //1立即联系人姓名
    private String relationship1_name;
    //1立即联系人手机号
    private String relationship1_number;
    //1立即联系人关系
    private String relationship1_code;
    //2立即联系人姓名
    private String relationship2_name;
    //2立即联系人手机号
    private String relationship2_number;
    //2立即联系人关系
    private String relationship2_code;

    /**
     * No-arg constructor, so every field is null until its setter runs.
     */
    public PersonalData() {
    }

    public String getDegree_code() {
        return degree_code;
    }

    /**
     * Stores the argument as is, null included; the other setters work the same way.
     */
    public void setDegree_code(String degree_code) {
        this.degree_code = degree_code;
    }

    public String getMarriage_code() {
        return marriage_code;
    }

    public void setMarriage_code(String marriage_code) {
        this.marriage_code = marriage_code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_code() {
        return address_code;
    }

    public void setAddress_code(String address_code) {
        this.address_code = address_code;
    }

    public String getRelationship1_name() {
        return relationship1_name;
    }

    /**
     * Contact one and contact two have matching name, number and code fields, so a field added to
     * one needs its twin on the other.
     */
    public void setRelationship1_name(String relationship1_name) {
        this.relationship1_name = relationship1_name;
    }

    public String getRelationship1_number() {
        return relationship1_number;
    }

    public void setRelationship1_number(String relationship1_number) {
        this.relationship1_number = relationship1_number;
    }

    public String getRelationship1_code() {
        return relationship1_code;
    }

    /**
     * Relationship code for contact one, kept as a string like the other codes.
     */
    public void setRelationship1_code(String relationship1_code) {
        this.relationship1_code = relationship1_code;
    }

    public String getRelationship2_name() {
        return relationship2_name;
    }

    public void setRelationship2_name(String relationship2_name) {
        this.relationship2_name = relationship2_name;
    }

    public String getRelationship2_number() {
        return relationship2_number;
    }

    public void setRelationship2_number(String relationship2_number) {
        this.relationship2_number = relationship2_number;
    }

    public String getRelationship2_code() {
        return relationship2_code;
    }

    public void setRelationship2_code(String relationship2_code) {
        this.relationship2_code = relationship2_code;
    }
}
