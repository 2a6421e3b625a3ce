/*
 * Stores app state in the default SharedPreferences. The translation history is kept as one JSON
 * array string under a key the caller gives. A daily character count is kept next to a date stamp,
 * which is stored under the same key plus "_DAY". Each method opens the preferences afresh through
 * prefs, so callers only need a Context.
 */
package com.tellezo.tetoen.translator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tellezo.tetoen.translator.models.TranslatorHistoryModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/* Values kept in the default shared preferences */
public class AppPrefValues {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    //-------------------> History list, stored as JSON <-------------------//
    public static void setDataToList(String key, ArrayList<TranslatorHistoryModel> list, Context context) {
        // Each entry becomes an object with the keys input, result and eng_to_hindi, and
        // getDataFromList reads exactly these names, so the two methods must change together.
        JSONArray array = new JSONArray();
        try {
            for (TranslatorHistoryModel model : list) {
                array.put(new JSONObject().put("input", model.getInputText())
                        .put("result", model.getResultText()).put("eng_to_hindi", model.isEngToHindi()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole array replaces the previous value; apply updates the in-memory copy at once
        // and writes to disk later.
        prefs(context).edit().putString(key, array.toString()).apply();
    }

    public static ArrayList<TranslatorHistoryModel> getDataFromList(String key, Context context) {
        ArrayList<TranslatorHistoryModel> list = new ArrayList<>();
        try {
            // The "[]" default makes a missing key give an empty list; on malformed data, the
            // entries read before the error are still returned.
            JSONArray array = new JSONArray(prefs(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new TranslatorHistoryModel(item.getString("input"), item.getString("result"),
                        item.getBoolean("eng_to_hindi")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //-------------------> Characters translated today <-------------------//
    private static String today() {
        // Locale.US keeps the stamp's digits the same whatever the device locale, so stored and
        // fresh stamps compare equal; the date follows the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static int getTranslateCharecterCount(String key, Context context) {
        SharedPreferences preferences = prefs(context);
        // A missing stamp reads as "" and never equals today, and a count stored on an earlier
        // day, e.g. "2000-01-01", reads as 0 without being cleared.
        if (!today().equals(preferences.getString(key + "_DAY", ""))) {
            return 0;
        }
        return preferences.getInt(key, 0);
    }

    public static void setTranslateCharecterCount(String key, int count, Context context) {
        // The count and its day stamp go in one edit, so they are stored together.
        prefs(context).edit().putInt(key, count).putString(key + "_DAY", today()).apply();
    }
}
