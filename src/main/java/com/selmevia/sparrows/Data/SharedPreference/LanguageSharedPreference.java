/*
 * Stores int, string and boolean values in the app's default preference file through one shared
 * instance. The first getInstance(Context) call builds that instance, and the no-argument
 * getInstance returns it, throwing until that has happened. Reads fall back to 0, an empty string
 * or false when a key is absent, and every write goes through a single editor with apply.
 */
package com.selmevia.sparrows.Data.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LanguageSharedPreference {

    public static final String ARABIC = "Arabic",ENGLISH = "English";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor prefsEditor;
    private static LanguageSharedPreference sharedPreference;


    /**
     * SharedPreference opens this same default file, so keys written here and there share one
     * namespace.
     */
    public LanguageSharedPreference(Context context){
        //initializing sharedPreference
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        //initializing sharedPreference Editor
        prefsEditor = sharedPreferences.edit();
    }

    public static LanguageSharedPreference getInstance(Context context){
        if (sharedPreference == null)
            sharedPreference = new LanguageSharedPreference(context);
        return sharedPreference;
    }

    public static synchronized LanguageSharedPreference getInstance(){
        if (sharedPreference == null) {
            throw new IllegalStateException(LanguageSharedPreference.class.getSimpleName() +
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
        return sharedPreferences.getString(key,"");
    }

    public void setStringPreference(String key,String object){
        prefsEditor.putString(key,object).apply();
    }

    //Boolean
    public Boolean getBooleanPreference(String key){
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBooleanPreference(String key,Boolean object){
        prefsEditor.putBoolean(key,object).apply();
    }

    /**
     * Empties the whole default file, removing values written through SharedPreference too, not
     * only values set through this class.
     */
    public void clearPreference(){
        prefsEditor.clear().apply();
    }
}
