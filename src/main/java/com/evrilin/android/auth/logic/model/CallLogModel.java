/*
 * Holds one call-log entry, with duration, date, number, type and name all kept as strings.
 */
package com.evrilin.android.auth.logic.model;

public class CallLogModel {
    public String duration;
    public String date;
    public String number;
    public String type;
    public String name;
}
