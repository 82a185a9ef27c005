/*
 * Serializable event carrying an integer type that is set in the constructor and can only be read
 * afterwards.
 */
package com.evrilin.android.logic.event;

import java.io.Serializable;

public class TokenChangeEvent implements Serializable {
    private int type;

    public TokenChangeEvent(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
