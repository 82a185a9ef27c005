/*
 * Event that carries one boolean flag, which defaults to false.
 */
package com.evrilin.android.logic.event;

public class FlagEvent {
    public boolean enabled = false;

    public FlagEvent(){
    }

    public FlagEvent(boolean enabled){
        this.enabled = enabled;
    }
}
