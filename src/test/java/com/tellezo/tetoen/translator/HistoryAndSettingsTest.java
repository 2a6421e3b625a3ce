/*
 * Drives the history, translator and settings screens under Robolectric, with a ServerRunner
 * started before each test and stopped after it. setUp seeds MainList with a Telugu-to-English
 * entry at index 0 and an English-to-Telugu entry at index 1, and the pick tests rely on that
 * order. The tests cover both ways HistoryActivity hands back a pick and the text size read from
 * listPref on opening and on resume. They also check that history is kept in preferences across a
 * restart, newest first.
 */
package com.tellezo.tetoen.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tellezo.tetoen.translator.activities.HistoryActivity;
import com.tellezo.tetoen.translator.activities.MainActivity;
import com.tellezo.tetoen.translator.activities.SettingsActivity;
import com.tellezo.tetoen.translator.activities.TranslatorActivity;
import com.tellezo.tetoen.translator.models.TranslatorHistoryModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndSettingsTest {
    private ServerRunner server;
    /**
     * The application's default preferences are the same store the screens read and write.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws IOException {
        server = new ServerRunner();
        // The flag false marks Telugu as the source language and true marks English, as the label
        // checks below confirm.
        MainActivity.MainList = new ArrayList<>(Arrays.asList(new TranslatorHistoryModel("నీరు", "water", false),
                new TranslatorHistoryModel("book", "పుస్తకం", true)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The view argument is null and the id repeats the position; HistoryActivity's listener reads
     * only the position.
     */
    private static void pick(HistoryActivity history, int position) {
        ((ListView) history.findViewById(R.id.history_list)).performItemClick(null, position, position);
    }

    @Test
    public void translatorHistoryButtonBringsPickedEntryBack() {
        TranslatorActivity translator = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        // The history button starts HistoryActivity; the recorded intent is used both to build
        // that screen and to route its result back.
        translator.findViewById(R.id.history).performClick();
        Intent asked = shadowOf(translator).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, asked).setup().get();
        // Makes getCallingActivity non-null, so the pick takes the setResult branch instead of
        // starting a new translator.
        shadowOf(history).setCallingActivity(new ComponentName(translator, TranslatorActivity.class));
        pick(history, 0);
        assertTrue(history.isFinishing());
        // The result is passed to the translator by hand, with the code and intent that
        // HistoryActivity set.
        shadowOf(translator).receiveResult(asked, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertEquals("నీరు", text(translator, R.id.translate_txt));
        assertEquals("water", text(translator, R.id.result_txt));
        // Entry 0 has the flag false, so Telugu is the source and English the target.
        assertEquals("Telugu", text(translator, R.id.translator_lbl_fromlang));
        assertEquals("English", text(translator, R.id.translator_lbl_tolang));
    }

    @Test
    public void historyFromStartScreenOpensTranslatorWithEntry() {
        // Built without a caller, so the pick starts a new translator instead of returning a
        // result.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        pick(history, 1);
        Intent opened = shadowOf(history).getNextStartedActivity();
        TranslatorActivity translator = Robolectric.buildActivity(TranslatorActivity.class, opened).setup().get();
        assertEquals("book", text(translator, R.id.translate_txt));
        assertEquals("పుస్తకం", text(translator, R.id.result_txt));
        assertEquals("English", text(translator, R.id.translator_lbl_fromlang));
    }

    @Test
    public void settingsTextSizeAppliesOnOpenAndOnReturn() {
        // setValue and setChecked store their values in the default preferences, as the next two
        // asserts confirm.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListPreference) settings.findPreference("listPref")).setValue("24");
        ((CheckBoxPreference) settings.findPreference("keyboard_state")).setChecked(true);
        assertEquals("24", prefs.getString("listPref", ""));
        assertTrue(prefs.getBoolean("keyboard_state", false));
        ActivityController<TranslatorActivity> controller = Robolectric.buildActivity(TranslatorActivity.class).setup();
        EditText input = controller.get().findViewById(R.id.translate_txt);
        TextView result = controller.get().findViewById(R.id.result_txt);
        // The translator applies the stored size in sp to both fields when it opens; sp() gives
        // the expected pixel size.
        assertEquals(sp(24), input.getTextSize(), 0.01);
        assertEquals(sp(24), result.getTextSize(), 0.01);
        prefs.edit().putString("listPref", "14").commit();
        // Pausing and then resuming makes the translator read listPref again, so size 14 applies
        // without recreating the screen.
        controller.pause().resume();
        assertEquals(sp(14), input.getTextSize(), 0.01);
        assertEquals(sp(14), result.getTextSize(), 0.01);
    }

    private static float sp(int size) {
        // Converts sp to pixels using the display's metrics; at a scale of 1, 24 sp is 24 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void historyIsKeptAcrossRestartNewestFirst() {
        // Emptied first, so the list holds only the two words translated here.
        MainActivity.MainList = new ArrayList<>();
        ActivityController<TranslatorActivity> controller = Robolectric.buildActivity(TranslatorActivity.class).setup();
        ServerRunner.setNetwork(controller.get(), true);
        for (String word : new String[]{"tree", "food"}) {
            ((EditText) controller.get().findViewById(R.id.translate_txt)).setText(word);
            controller.get().findViewById(R.id.button_tran).performClick();
            // Finishing tasks inside the loop stores "tree" before "food" is sent, which fixes the
            // order of the entries.
            server.finishTasks();
        }
        // Destroying the translator and clearing MainList leaves only the stored copy, which the
        // new MainActivity reloads.
        controller.pause().stop().destroy();
        MainActivity.MainList = new ArrayList<>();
        Robolectric.buildActivity(MainActivity.class).setup();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getCount());
        // The later word comes first, so new entries go to the front.
        assertEquals("food\nఆహారం", list.getAdapter().getItem(0));
        assertEquals("tree\nచెట్టు", list.getAdapter().getItem(1));
        history.findViewById(R.id.back).performClick();
        assertTrue(history.isFinishing());
    }
}
