/*
 * Serializable pair of a parent and a child profession choice, each kept as a code and a name.
 */
package com.evrilin.android.auth.logic.model;

import java.io.Serializable;

public class SelectedProfessions implements Serializable {

    public String parentProfessionCode;
    public String parentProfessionName;
    public String childProfessionCode;
    public String childProfessionName;
}
