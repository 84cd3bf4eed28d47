/*
 * Keeps four values in the app's default SharedPreferences under the keys TOTAL_BALANCE,
 * TOTAL_PROGRESS, CURRENT_DATE and TOTAL_SAVED, each written and read as a JSON string with Gson.
 * Every key has its own getter and setter. A getter yields null when its key has never been
 * written or its text does not parse. A setter commits at once, so a getter called right after it
 * sees the new value.
 */
package com.rallavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CommonPrefrence {

    private static String PREF_KEY = "preference";
    /**
     * Each setter replaces this shared editor with a new one from the default preferences and
     * commits through it within the same call.
     */
    static SharedPreferences.Editor editor;

    public Double getTotalBalancePref(Context context) {
        // stored as JSON, read back with Gson
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String value;
        // An absent key gives null here, and Gson maps null input to a null result, so callers get
        // null until the first set.
        value = settings.getString("TOTAL_BALANCE", null);
        Gson gson = new Gson();
        Type type = new TypeToken<Double>() {
        }.getType();
        Double total = null;
        try {
            // Text that is not a valid JSON number throws here and the exception is dropped,
            // leaving total as null.
            total = gson.fromJson(value, type);
        } catch (Exception e) {

        }
        return total;
    }

    public void setTotalBalancePref(Context context, Double total) {
        // stored as JSON
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = new Gson();
        // For 20.0 this gives the text 20.0. A null total gives the text null, which reads back as
        // a null Double.
        String json = gson.toJson(total);
        editor.putString("TOTAL_BALANCE", json);
        editor.commit();
    }


    public Double getTotalProgressPref(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String value;
        value = settings.getString("TOTAL_PROGRESS", null);
        Gson gson = new Gson();
        Type type = new TypeToken<Double>() {
        }.getType();
        Double total = null;
        try {
            total = gson.fromJson(value, type);
        } catch (Exception e) {

        }
        return total;
    }

    public void setTotalProgressPref(Context context, Double total) {
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = new Gson();
        String json = gson.toJson(total);
        editor.putString("TOTAL_PROGRESS", json);
        editor.commit();
    }


    public String getDate(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String value;
        value = settings.getString("CURRENT_DATE", null);
        Gson gson = new Gson();
        Type type = new TypeToken<String>() {
        }.getType();
        String date = null;
        try {
            date = gson.fromJson(value, type);
        } catch (Exception e) {

        }
        return date;
    }

    public void setDate(Context context, String date) {
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = new Gson();
        String json = gson.toJson(date);
        editor.putString("CURRENT_DATE", json);
        editor.commit();
    }


    public String getTotalCountPref(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String value;
        value = settings.getString("TOTAL_SAVED", null);
        Gson gson = new Gson();
        Type type = new TypeToken<String>() {
        }.getType();
        String total = null;
        try {
            total = gson.fromJson(value, type);
        } catch (Exception e) {

        }
        return total;
    }

    public void setTotalCountPref(Context context, String total) {
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = new Gson();
        // A String is kept as a quoted JSON string, so 3 is saved with surrounding quotes and the
        // getter removes them on read.
        String json = gson.toJson(total);
        editor.putString("TOTAL_SAVED", json);
        editor.commit();
    }
}
