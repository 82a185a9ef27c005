/*
 * Serializable code and name pair; the caches look entries up by code, and toString yields the
 * name so list widgets can render the object directly.
 */
package com.evrilin.android.auth.logic.static_resource.model;

import java.io.Serializable;

/**
 * One option of a static resource list (marriage, education, income, ...), read from the assets;
 * pickers show its name.
 */
public class StaticResourceResult implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
