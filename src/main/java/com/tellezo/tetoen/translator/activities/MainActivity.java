/*
 * Start screen that reloads the shared history list from preferences each time it is created and
 * wires four buttons, each of which starts one screen with the app's forward transition.
 */
package com.tellezo.tetoen.translator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tellezo.tetoen.translator.AppPrefValues;
import com.tellezo.tetoen.translator.R;
import com.tellezo.tetoen.translator.models.TranslatorHistoryModel;

import java.util.ArrayList;

/* Start screen: opens the translator, the dictionary, the history and the settings */
public class MainActivity extends AppCompatActivity {
    //--------------> Translation history, newest first, shared by the screens <--------------//
    public static ArrayList<TranslatorHistoryModel> MainList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Replaces MainList with the stored copy; the key must match the one the list is saved
        // under, or the history starts empty.
        MainList = AppPrefValues.getDataFromList("LIST_DATA_KEY", this);
        setclick(R.id.main_translator, TranslatorActivity.class);
        setclick(R.id.main_dictionary, TeluguDictionaryActivity.class);
        setclick(R.id.main_history, HistoryActivity.class);
        setclick(R.id.main_settings, SettingsActivity.class);
    }

    /**
     * screen is final so that the anonymous listener can capture it.
     */
    private void setclick(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
                // Called right after startActivity, so the enter and exit animations apply to this
                // switch.
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });
    }
}
