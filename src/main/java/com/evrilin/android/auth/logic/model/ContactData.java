package com.evrilin.android.auth.logic.model;

/**
 * One value of a contact (a phone number, date, email, address or IM id).
 */
public class ContactData {
}
