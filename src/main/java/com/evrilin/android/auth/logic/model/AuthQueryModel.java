/*
 * Holds the front, rear and face image URLs with a name and an id number for one auth query.
 */
package com.evrilin.android.auth.logic.model;

public class AuthQueryModel {
    public String front_url;
    public String rear_url;
    public String face_url;
    public String name;
    public String id_number;
}
