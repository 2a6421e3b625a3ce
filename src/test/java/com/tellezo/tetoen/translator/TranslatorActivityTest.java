/*
 * Drives TranslatorActivity under Robolectric against a ServerRunner test server and checks what
 * the user sees: result text, toasts, labels, view visibility, clipboard, started intents and the
 * shared history list. Each test builds a fresh activity with the network reported as up. The
 * translate helper clicks the button, then runs the server's queued tasks so results exist before
 * any assertion. History lives in the static MainActivity.MainList and the key in static
 * ContentStorage fields, so tests read and seed those directly.
 */
package com.tellezo.tetoen.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellezo.tetoen.translator.activities.MainActivity;
import com.tellezo.tetoen.translator.activities.TranslatorActivity;
import com.tellezo.tetoen.translator.helpers.ContentStorage;
import com.tellezo.tetoen.translator.models.TranslatorHistoryModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TranslatorActivityTest {
    /**
     * Preference name under which the daily translated-character count is stored and read back
     * through AppPrefValues.
     */
    private static final String COUNT_KEY = "TRANSLATE_CHARACTER_COUNT";
    private ServerRunner server;
    private TranslatorActivity screen;

    @Before
    public void setUp() throws IOException {
        server = new ServerRunner();
        // MainList is static, so without this reset, entries from an earlier test would break the
        // exact-list and size assertions below.
        MainActivity.MainList = new ArrayList<>();
        screen = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        // Reports the network as available so the button's connectivity check passes; one test
        // turns it off and back on.
        ServerRunner.setNetwork(screen, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(String text) {
        ((EditText) screen.findViewById(R.id.translate_txt)).setText(text);
    }

    /**
     * Runs the server's queued work right after the click so the result view and history are
     * filled before the caller asserts.
     */
    private void translate(String text) {
        type(text);
        screen.findViewById(R.id.button_tran).performClick();
        server.finishTasks();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void translateFetchesKeyShowsResultAndKeepsNewestPairOnce() {
        translate("Good morning");
        assertEquals("మంచి ఉదయం", text(R.id.result_txt));
        // The first translation must have fetched a key; keeping it lets a later assertion show
        // that further translations reuse it rather than fetch a new one.
        String key = ContentStorage.key;
        assertFalse(key.isEmpty());
        // Repeating a phrase must not add a second history entry; the expected list below holds
        // each pair once, newest first, with true marking the English-to-Telugu direction.
        translate("Good morning");
        translate("water");
        assertEquals("నీరు", text(R.id.result_txt));
        assertEquals(key, ContentStorage.key);
        assertEquals(Arrays.asList(new TranslatorHistoryModel("water", "నీరు", true),
                new TranslatorHistoryModel("Good morning", "మంచి ఉదయం", true)), MainActivity.MainList);
        // With the server down the request fails, the server toast appears and history stays at
        // the two earlier entries.
        server.stop();
        translate("tree");
        assertEquals("Something Wrong With Server.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MainActivity.MainList.size());
    }

    @Test
    public void swapFlipsLabelsClearsFieldsAndTranslatesBack() {
        translate("water");
        // The swap flips the direction labels and empties both input and result; concatenating
        // them checks both are empty in one assertion.
        click(R.id.translator_selecttranslate);
        assertEquals("Telugu", text(R.id.translator_lbl_fromlang));
        assertEquals("English", text(R.id.translator_lbl_tolang));
        assertEquals("", text(R.id.translate_txt) + text(R.id.result_txt));
        translate("నీరు పుస్తకం");
        assertEquals("water book", text(R.id.result_txt));
        // After the swap, history entries record false for the Telugu-to-English direction.
        assertEquals(new TranslatorHistoryModel("నీరు పుస్తకం", "water book", false), MainActivity.MainList.get(0));
        click(R.id.translator_selecttranslate);
        assertEquals("English", text(R.id.translator_lbl_fromlang));
        assertEquals("Telugu", text(R.id.translator_lbl_tolang));
    }

    @Test
    public void rejectedKeyIsRenewedAndTranslationTriedAgain() {
        // Seeds a key the server never issued; the translation still succeeds and the key changes,
        // so a rejected key is replaced and the request sent again.
        ContentStorage.id = "41";
        ContentStorage.key = "unknown-key";
        translate("book");
        assertEquals("పుస్తకం", text(R.id.result_txt));
        assertNotEquals("unknown-key", ContentStorage.key);
    }

    @Test
    public void dailyLimitCountsEveryPathAndRefusesOnceOver() {
        // Worked case: 4989 plus the 11 characters of "water house", space included, gives exactly
        // 5000, so this translation is allowed and the count lands on the limit.
        AppPrefValues.setTranslateCharecterCount(COUNT_KEY, 4989, screen);
        translate("water house");
        assertEquals("నీరు ఇల్లు", text(R.id.result_txt));
        assertEquals(5000, AppPrefValues.getTranslateCharecterCount(COUNT_KEY, screen));
        // At 5000 the next request is refused before anything is queued, and the earlier result
        // stays on screen.
        type("tree");
        click(R.id.button_tran);
        assertFalse(server.hasQueuedTasks());
        assertEquals("Character limit per day is 5000 characters.\n Daily Limit Exceeded..!!", ShadowToast.getTextOfLatestToast());
        assertEquals("నీరు ఇల్లు", text(R.id.result_txt));
    }

    @Test
    public void lostNetworkAndEmptyInputSendNothing() {
        translate("tree");
        // Offline, a click queues no request and leaves the previous result in place.
        ServerRunner.setNetwork(screen, false);
        type("food");
        click(R.id.button_tran);
        assertFalse(server.hasQueuedTasks());
        assertEquals("Please Check Your Internet Connection...!!", ShadowToast.getTextOfLatestToast());
        assertEquals("చెట్టు", text(R.id.result_txt));
        ServerRunner.setNetwork(screen, true);
        // Whitespace-only input counts as empty, so nothing is sent.
        type("  ");
        click(R.id.button_tran);
        assertFalse(server.hasQueuedTasks());
        assertEquals("Write Something to Translate.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesFieldsAndHidesOutputButtonsUntilNextResult() {
        translate("tree");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.translator_rel_output_share).getVisibility());
        // This view acts as the clear control: it empties both fields and hides copy, share and
        // itself until a new result arrives.
        click(R.id.translator_rel_input_help);
        assertEquals("", text(R.id.translate_txt) + text(R.id.result_txt));
        for (int id : new int[]{R.id.translator_rel_output_copy, R.id.translator_rel_output_share, R.id.translator_rel_input_help}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        translate("food");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.translator_rel_output_copy).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.translator_rel_output_share).getVisibility());
    }

    @Test
    public void copyAndPasteUseTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Paste with an empty clipboard and copy with an empty result each only show a toast.
        click(R.id.translator_rel_input_paste);
        assertEquals("Nothing to Paste", ShadowToast.getTextOfLatestToast());
        click(R.id.translator_rel_output_copy);
        assertEquals("Nothing to Copy", ShadowToast.getTextOfLatestToast());
        type(" my name ");
        // Copy trims the input, so the clip holds the text without its outer spaces while the
        // field keeps them.
        click(R.id.translator_rel_input_copy);
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
        assertEquals("my name", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("Clip", "is"));
        // Paste appends the clip text to the existing field text and moves the cursor to the end.
        click(R.id.translator_rel_input_paste);
        EditText input = screen.findViewById(R.id.translate_txt);
        assertEquals(" my name is", input.getText().toString());
        assertEquals(input.length(), input.getSelectionStart());
        // A URI clip is pasted as its string form, also appended.
        clipboard.setPrimaryClip(ClipData.newRawUri("Link", Uri.parse("https://example.com/a")));
        click(R.id.translator_rel_input_paste);
        assertEquals(" my name ishttps://example.com/a", input.getText().toString());
    }

    @Test
    public void speakReadsInputAloud() {
        // The trailing space is dropped before the text reaches TextToSpeech.
        type("hello friend ");
        click(R.id.translator_rel_input_speack);
        assertEquals("hello friend", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void speechToTextAsksInDirectionLanguageAndFillsInput() {
        click(R.id.translator_rel_input_speech);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        // The recognizer language follows the direction: en-IN for English-to-Telugu, te-IN after
        // a swap.
        assertEquals("en-IN", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("my book", "my look")));
        // Of several recognition results only the first is placed in the input.
        shadowOf(screen).receiveResult(asked, TranslatorActivity.RESULT_OK, heard);
        assertEquals("my book", text(R.id.translate_txt));
        click(R.id.translator_selecttranslate);
        click(R.id.translator_rel_input_speech);
        assertEquals("te-IN", shadowOf(screen).getNextStartedActivity().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // With activity checking on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the recognizer intent, and the screen answers with the unsupported toast.
        shadowOf(screen.getApplication()).checkActivities(true);
        click(R.id.translator_rel_input_speech);
        assertEquals("Opps! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsAppNameInputAndResult() {
        translate("house");
        click(R.id.translator_rel_output_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text joins the app name, the input and the
        // result with newlines.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("English Telugu Translator\n\nhouse\nఇల్లు\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesWithBackTransition() {
        // Back finishes the activity and sets the back-in and back-out transition.
        click(R.id.back);
        assertTrue(screen.isFinishing());
        assertEquals(R.anim.activity_back_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_back_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }
}
