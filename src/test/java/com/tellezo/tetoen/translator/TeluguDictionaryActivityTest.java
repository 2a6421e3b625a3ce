/*
 * Tests the dictionary screen under Robolectric against a ServerRunner whose executor holds
 * AsyncTasks until finishTasks or runAll runs them. Each test starts from a fresh screen with its
 * networks set to connected. The tests cover lookups and their rows, the language swap, blank
 * input, no match and no network, the speech input language, the keyboard setting and the back
 * button.
 */
package com.tellezo.tetoen.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.tellezo.tetoen.translator.activities.TeluguDictionaryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TeluguDictionaryActivityTest {
    private ServerRunner server;
    private TeluguDictionaryActivity screen;
    private AutoCompleteTextView field;

    @Before
    public void setUp() throws IOException {
        server = new ServerRunner();
        screen = Robolectric.buildActivity(TeluguDictionaryActivity.class).setup().get();
        ServerRunner.setNetwork(screen, true);
        field = screen.findViewById(R.id.autocomplete_search);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void search(String word) {
        field.setText(word);
        screen.findViewById(R.id.btn_search).performClick();
        // Runs the queued lookup and delivers its result to the UI before returning.
        server.finishTasks();
    }

    /** Each shown row's three texts, joined by '|'. */
    private ArrayList<String> rows() {
        RecyclerView list = screen.findViewById(R.id.dict_display_list_recycler);
        // A RecyclerView creates its row views only during layout, so measuring and laying it out
        // at 480 by 2000 pixels is what turns the adapter's rows into children; 2000 is tall
        // enough for the few rows these tests expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.row_word)).getText() + "|" + ((TextView) row.findViewById(R.id.row_translation)).getText()
                    + "|" + ((TextView) row.findViewById(R.id.row_meanings)).getText());
        }
        return rows;
    }

    @Test
    public void lookUpListsEachMatchWithNumberedMeaningsAndReplacesOldRows() {
        field.setText("Water");
        screen.findViewById(R.id.btn_search).performClick();
        // The loading view is shown at click time, while the lookup is still queued and not yet
        // run.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.av_loading).getVisibility());
        server.finishTasks();
        assertEquals(View.GONE, screen.findViewById(R.id.av_loading).getVisibility());
        // Meanings are numbered and each ends with a newline, e.g. "1. ...\n2. ...\n" for two
        // meanings.
        assertEquals(Collections.singletonList("Water|నీరు|1. the clear liquid of rain, rivers and seas\n2. a drink\n"), rows());
        field.setText("Light");
        screen.findViewById(R.id.btn_search).performClick();
        // runAll runs only the background part; the main looper is not idled, so the result has
        // not yet reached the UI.
        server.tasks.runAll();
        // The list the adapter reads stays as the click left it until the result reaches the UI thread.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.dict_display_list_recycler)).getAdapter().getItemCount());
        // Delivering the result fills the list with both matches of the new word, and nothing of
        // the "Water" row remains.
        server.finishTasks();
        ArrayList<String> rows = rows();
        assertEquals(2, rows.size());
        // Each match of the word gets its own row with its own numbered meanings.
        assertEquals("Light|వెలుగు|1. what makes things visible, such as sunlight\n", rows.get(0));
        assertEquals("Light|తేలిక|1. of little weight; not heavy\n", rows.get(1));
    }

    @Test
    public void swapFlipsLabelsClearsFieldAndLooksUpTelugu() {
        field.setText("tree");
        screen.findViewById(R.id.dict_rel_selecttranslate).performClick();
        assertEquals("Telugu", ((TextView) screen.findViewById(R.id.dict_lbl_fromlang)).getText().toString());
        assertEquals("English", ((TextView) screen.findViewById(R.id.dict_lbl_tolang)).getText().toString());
        assertEquals("", field.getText().toString());
        // Once swapped, the search sends Telugu input, and the row shows the Telugu word first
        // with its English translation.
        search("చెట్టు");
        assertEquals(Collections.singletonList("చెట్టు|tree|1. a tall plant with a wooden trunk and branches\n"), rows());
        screen.findViewById(R.id.dict_rel_selecttranslate).performClick();
        assertEquals("English", ((TextView) screen.findViewById(R.id.dict_lbl_fromlang)).getText().toString());
        // Swapping back restores English lookups.
        search("Tree");
        assertEquals("Tree|చెట్టు|1. a tall plant with a wooden trunk and branches\n", rows().get(0));
    }

    @Test
    public void noMatchEmptyFieldAndNoNetwork() {
        search("Zebra");
        assertEquals("There is No Word of Name Zebra.", ShadowToast.getTextOfLatestToast());
        // rows() still lays out the list, so an empty result means no row views at all.
        assertTrue(rows().isEmpty());
        // Focus is moved away first, so the later hasFocus check shows that the blank search put
        // focus back on the field.
        screen.findViewById(R.id.back).requestFocus();
        field.setText(" ");
        screen.findViewById(R.id.btn_search).performClick();
        // A field holding only " " queues no lookup.
        assertFalse(server.hasQueuedTasks());
        assertTrue(field.hasFocus());
        // Switched off only for this screen's context.
        ServerRunner.setNetwork(screen, false);
        field.setText("tree");
        screen.findViewById(R.id.btn_search).performClick();
        // Without a network, no lookup is queued and the connection toast is shown instead.
        assertFalse(server.hasQueuedTasks());
        assertEquals("Please Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speechToTextFillsFieldInDirectionLanguage() {
        screen.findViewById(R.id.speack).performClick();
        // The mic click starts the speech recognizer with the source language of the current
        // direction.
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals("en-IN", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList("friend")));
        // The recognizer's answer is delivered by hand, as if it had returned RESULT_OK.
        shadowOf(screen).receiveResult(asked, TeluguDictionaryActivity.RESULT_OK, heard);
        assertEquals("friend", field.getText().toString());
        // The cursor sits after the last of the 6 characters of "friend".
        assertEquals(6, field.getSelectionStart());
        screen.findViewById(R.id.dict_rel_selecttranslate).performClick();
        screen.findViewById(R.id.speack).performClick();
        assertEquals("te-IN", shadowOf(screen).getNextStartedActivity().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void touchShowsOrHidesKeyboardBySetting() {
        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at (5, 5) inside the field, reused for each touch.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0);
        // With keyboard_state at its default of false, the touch brings up the keyboard.
        field.dispatchTouchEvent(up);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("keyboard_state", true).commit();
        // After the setting is stored and the direction is swapped to Telugu, the touch leaves the
        // keyboard hidden.
        screen.findViewById(R.id.dict_rel_selecttranslate).performClick();
        field.dispatchTouchEvent(up);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        screen.findViewById(R.id.dict_rel_selecttranslate).performClick();
        field.dispatchTouchEvent(up);
        // Swapped back to English, the same touch shows the keyboard again even though the setting
        // is still on.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void backClosesWithBackTransition() {
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        // Closing uses the back transition, not activity_in.
        assertEquals(R.anim.activity_back_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
    }
}
