/*
 * Checks the daily character count in three steps. It reads 0 before anything is stored, returns
 * the stored value on the same day, and reads 0 again once the day stamp is older than today.
 */
package com.tellezo.tetoen.translator;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefValuesTest {

    @Test
    public void characterCountStartsAgainOnANewDay() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, AppPrefValues.getTranslateCharecterCount("COUNT", context));
        AppPrefValues.setTranslateCharecterCount("COUNT", 6000, context);
        assertEquals(6000, AppPrefValues.getTranslateCharecterCount("COUNT", context));
        // commit writes synchronously; backdating "COUNT_DAY" acts as though the count had been
        // stored on an earlier day.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("COUNT_DAY", "2000-01-01").commit();
        assertEquals(0, AppPrefValues.getTranslateCharecterCount("COUNT", context));
    }
}
