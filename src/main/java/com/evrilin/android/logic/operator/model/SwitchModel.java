package com.evrilin.android.logic.operator.model;

/**
 * One remote on/off switch; status "1" means on.
 */
public class SwitchModel {
    public String switch_id;
    public String status;
}
