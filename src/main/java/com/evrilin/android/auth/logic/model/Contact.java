package com.evrilin.android.auth.logic.model;

import java.util.ArrayList;

/**
 * 联系人的基本信息.
 * 
 */
public class Contact {
    /** 编号. */
    private String id;

    /** 姓名. */
    private String name;

    /** 手机号码. */
    private ArrayList<ContactData> phone;

    /** 生日/纪念日. */
    private ArrayList<ContactData> date;

    /** 邮箱. */
    private ArrayList<ContactData> email;

    /** 地址. */
    private ArrayList<ContactData> address;

    /** Instant messenger. */
    private ArrayList<ContactData> im;

    /**
     * Instantiates a new contact.
     *
     * @param id the id
     */
    public Contact(String id) {
        // Every list starts empty, never null, so getters can be iterated at once.
        this.id = id;
        this.phone = new ArrayList<ContactData>();
        this.date = new ArrayList<ContactData>();
        this.email = new ArrayList<ContactData>();
        this.address = new ArrayList<ContactData>();
        this.im = new ArrayList<ContactData>();
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public String getId() {
        // The id is fixed at construction and has no setter.
        return id;
    }

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the phone.
     *
     * @return the phone.
     */
    public ArrayList<ContactData> getPhone() {
        // Returns the live list, so callers add entries directly and changes show in this contact.
        return phone;
    }

    /**
     * Gets the date.
     *
     * @return the date.
     */
    public ArrayList<ContactData> getDate() {
        return date;
    }

    /**
     * Gets the email.
     *
     * @return the email.
     */
    public ArrayList<ContactData> getEmail() {
        return email;
    }

    /**
     * Gets the address.
     *
     * @return the address.
     */
    public ArrayList<ContactData> getAddress() {
        return address;
    }

    /**
     * Gets the im.
     *
     * @return the im.
     */
    public ArrayList<ContactData> getIm() {
        return im;
    }
}
