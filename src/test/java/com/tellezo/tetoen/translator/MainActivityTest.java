/*
 * Clicks each of the start screen's four buttons in turn and checks that it starts the matching
 * screen with the activity_in transition. It then builds that screen from the recorded intent to
 * show that the screen can open.
 */
package com.tellezo.tetoen.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tellezo.tetoen.translator.activities.HistoryActivity;
import com.tellezo.tetoen.translator.activities.MainActivity;
import com.tellezo.tetoen.translator.activities.SettingsActivity;
import com.tellezo.tetoen.translator.activities.TeluguDictionaryActivity;
import com.tellezo.tetoen.translator.activities.TranslatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startScreenOpensEachScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ids and screens are parallel arrays: the button at index i must open the screen at the
        // same index.
        int[] ids = {R.id.main_translator, R.id.main_dictionary, R.id.main_history, R.id.main_settings};
        Class<?>[] screens = {TranslatorActivity.class, TeluguDictionaryActivity.class, HistoryActivity.class, SettingsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent from its own click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(R.anim.activity_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
            // setup runs create, start and resume with the intent that the click produced.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertNotNull(screen.getWindow().getDecorView());
        }
    }
}
