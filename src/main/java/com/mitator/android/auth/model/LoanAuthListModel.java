/*
 * Holds the crawl-list reply: a total count and the list of platform entries.
 */
package com.mitator.android.auth.model;

import java.util.ArrayList;

public class LoanAuthListModel {
    public int total;
    public ArrayList<LoanAuthModel> items;

}
