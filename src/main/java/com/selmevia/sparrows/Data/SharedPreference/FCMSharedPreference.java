/*
 * Keeps small int, string and boolean values in a private preference file named
 * "sparrows_firebase", apart from the app's default preferences. One instance is built by the
 * first getInstance(Context) call and reused after that. The no-argument getInstance only returns
 * that instance and throws until it exists. All setters share one editor and write with apply, so
 * a value can be read back at once while the disk write happens later.
 */
package com.selmevia.sparrows.Data.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

public class FCMSharedPreference {

    private static FCMSharedPreference fcmSharedPreference;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor prefsEditor;

    public FCMSharedPreference(Context context){
        //initializing sharedPreference
        sharedPreferences = context.getSharedPreferences("sparrows_firebase",Context.MODE_PRIVATE);
        //initializing sharedPreference Editor
        prefsEditor = sharedPreferences.edit();
    }

    /**
     * Any context passed after the first is ignored, because the instance already holds its
     * preferences.
     */
    public static FCMSharedPreference getInstance(Context context){
        if (fcmSharedPreference == null)
            fcmSharedPreference = new FCMSharedPreference(context);
        return fcmSharedPreference;
    }

    public static synchronized FCMSharedPreference getInstance(){
        if (fcmSharedPreference == null) {
            throw new IllegalStateException(FCMSharedPreference.class.getSimpleName() +
                    " is not initialized, call getInstance(...) first");
        }
        return fcmSharedPreference;
    }

    //integer
    public int getIntPreference(String key){
         // A missing key also yields 0, so use the overload with a default when 0 is a real stored
         // value.
         return sharedPreferences.getInt(key,0);

    }
    public int getIntPreference(String key, int defaultValue){
        return sharedPreferences.getInt(key,defaultValue);

    }
    public void setIntPreference(String key,int object){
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

    public void clearPrefs(){
        prefsEditor.clear().apply();
    }
}
