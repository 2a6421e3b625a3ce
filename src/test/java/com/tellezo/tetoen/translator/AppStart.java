/*
 * Builds the start screen under Robolectric and prints its visible texts, then may follow one
 * click into the next screen. There it may type input, run the pending network work and print
 * again. The ServerRunner listens on 8080, the port in ContentStorage's default address, and the
 * finally block stops it.
 */
package com.tellezo.tetoen.translator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tellezo.tetoen.translator.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, not a test (its name keeps it out of the test run): launches MainActivity as
 * Android would, with the server stand-in on port 8080, and prints the texts on the screen.
 * -Dopen=NAME clicks the start screen's control NAME; -Dinput=TEXT then types TEXT on that screen
 * and presses its translate or search button.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ServerRunner server = new ServerRunner(8080);
        try {
            // setup drives create, start and resume, so the layout exists before printing.
            Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
            print(screen);
            String open = System.getProperty("open");
            if (open == null) {
                return;
            }
            // Matches the first TextView whose text equals NAME, ignoring case; clicking only
            // records the intent, so the next screen is built by hand from it.
            find(screen.getWindow().getDecorView(), TextView.class, open).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The class name comes from the intent's component and is narrowed with asSubclass so
            // that buildActivity accepts it.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ServerRunner.setNetwork(screen, true);
            print(screen);
            String input = System.getProperty("input");
            if (input == null) {
                return;
            }
            // Types into the first EditText found in a depth-first walk of the screen's views.
            find(screen.getWindow().getDecorView(), EditText.class, null).setText(input);
            // The translator has button_tran and the dictionary has btn_search; whichever exists
            // gets the click.
            View action = screen.findViewById(R.id.button_tran);
            (action != null ? action : screen.findViewById(R.id.btn_search)).performClick();
            // Runs the queued request and its UI update, so the printed screen shows the answer.
            server.finishTasks();
            print(screen);
        } finally {
            server.stop();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * A hidden view is skipped together with its children; a TextView with empty text falls back
     * to its content description.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Walks depth-first, parent before children, and returns the first match or null; when text is
     * given, type must be TextView or a subclass because of the cast.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equalsIgnoreCase(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
