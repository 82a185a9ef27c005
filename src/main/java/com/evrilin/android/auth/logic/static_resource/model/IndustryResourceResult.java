/*
 * Node of the industry asset, built like the address model: a parent code, a level and nested
 * children form a tree, and with no setters the values come only from deserialization.
 */
package com.evrilin.android.auth.logic.static_resource.model;

import java.util.ArrayList;

public class IndustryResourceResult extends StaticResourceResult {

    private String parentCode;
    private int level;
    private ArrayList<IndustryResourceResult> children;

    public  ArrayList<IndustryResourceResult> getChildren() {
        return children;
    }

    public int getLevel() {
        return level;
    }

    public String getParentCode() {
        return parentCode;
    }
}
