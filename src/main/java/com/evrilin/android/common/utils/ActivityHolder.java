/*
 * Lazily created process-wide holder of one Activity reference and an enabled flag. Callers reach
 * both through getInstance(). reset() clears both and drops the static instance, so the next
 * getInstance() builds a fresh holder that is disabled and has no activity.
 */
package com.evrilin.android.common.utils;

import android.app.Activity;

public class ActivityHolder {

    private static ActivityHolder instance;

    private boolean enabled = false;
    private Activity activity;

    private ActivityHolder(){

    }

    public static ActivityHolder getInstance(){
        if(null==instance){
            instance = new ActivityHolder();
        }
        return instance;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public Activity getActivity(){
        return this.activity;
    }

    /**
     * The fields are cleared as well as the static, so a caller still holding the old object sees
     * a null activity and a false flag.
     */
    public void reset(){
        this.activity = null;
        instance = null;
        this.enabled = false;
    }

    public boolean isEnabled(){
        return this.enabled;
    }
}
