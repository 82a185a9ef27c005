/*
 * Eagerly created singleton over one SharedPreferences file and its editor. init must run first:
 * until then both fields are null and every get, put or remove throws. Each put or remove commits
 * synchronously, so the value is on disk when the call returns. Gets read the in-memory
 * preferences and return the caller's default for absent keys.
 */
package com.evrilin.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceUtils {

    /**
     * Shared by every caller of the singleton and replaced on each init.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static PreferenceUtils instance = new PreferenceUtils();
    private static String defaultName = "evrilin-pref";

    private PreferenceUtils(){

    }

    public static PreferenceUtils getInstance(){
        return instance;
    }

    public void init(Context context,String name){
        // An empty name uses "evrilin-pref". Calling init again switches every later call to the
        // new file.
        preferences = context.getSharedPreferences(TextUtils.isEmpty(name)?defaultName:name,
                Context.MODE_APPEND);
        editor = preferences.edit();
    }

    public void remove(String key){
        editor.remove(key);
        // commit blocks until the write finishes, so each put or remove costs one disk write.
        editor.commit();
    }

    public void putInt(String key,int value){
        editor.putInt(key,value);
        editor.commit();
    }

    public void putLong(String key,long value){
        editor.putLong(key,value);
        editor.commit();
    }

    public void putString(String key,String value){
        editor.putString(key,value);
        editor.commit();
    }

    public void putBoolean(String key,boolean value){
        editor.putBoolean(key,value);
        editor.commit();
    }

    public int getInt(String key,int value){
        return preferences.getInt(key,value);
    }

    public long getLong(String key,long value){
        return preferences.getLong(key,value);
    }

    public String getString(String key,String value){
        return preferences.getString(key,value);
    }

    public boolean getBoolean(String key,boolean value){
        return preferences.getBoolean(key,value);
    }
}
