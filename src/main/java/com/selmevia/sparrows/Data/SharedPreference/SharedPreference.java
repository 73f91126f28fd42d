/*
 * Gives the app one shared reader and writer for its default preference file. getInstance(Context)
 * must run once before the no-argument getInstance, which otherwise throws IllegalStateException,
 * and contexts passed later are ignored. Getters fall back to 0, "" or false. Setters write
 * through one editor with apply, so new values are visible in memory at once.
 */
package com.selmevia.sparrows.Data.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreference {


    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor prefsEditor;
    private static SharedPreference sharedPreference;

    public SharedPreference(Context context){
        //initializing sharedPreference
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        //initializing sharedPreference Editor
        prefsEditor = sharedPreferences.edit();
    }

    public static SharedPreference getInstance(Context context){
        if (sharedPreference == null)
            sharedPreference = new SharedPreference(context);
        return sharedPreference;
    }

    public static synchronized SharedPreference getInstance(){
        if (sharedPreference == null) {
            throw new IllegalStateException(SharedPreference.class.getSimpleName() +
                    " is not initialized, call getInstance(...) first");
        }
        return sharedPreference;
    }

    //integer
    public int getIntPreference(String key){
        return  sharedPreferences.getInt(key,0);
    }

    public void  setIntPreference(String key,int object){
        prefsEditor.putInt(key,object).apply();
    }


    //String
    public String getStringPreference(String key){
        // An empty string comes back both for a missing key and for a stored empty string, so the
        // two cannot be told apart here.
        return sharedPreferences.getString(key,"");
    }

    public void setStringPreference(String key,String object){
        prefsEditor.putString(key,object).apply();
    }

    //Boolean
    public Boolean getBooleanPreference(String key){
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Passing null throws NullPointerException, since putBoolean takes a primitive boolean.
     */
    public void setBooleanPreference(String key,Boolean object){
        prefsEditor.putBoolean(key,object).apply();
    }

    public void clearPreference(){
        prefsEditor.clear().apply();
    }

}
