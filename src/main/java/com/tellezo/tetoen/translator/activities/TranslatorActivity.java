/*
 * Runs a two-way text translation screen. The user types, pastes or dictates text, and a translate
 * click does three things in turn: it checks for a network, makes sure a key and id are held in
 * ContentStorage (fetching them with GetKey if not), and charges the text length against a
 * character count stored in preferences. It then runs GetData, which builds the request from the
 * direction flag is_eng_to_hindi and retries once with a renewed key when the service answers
 * "error". GetData parses the JSON through getCode, shows the text and puts a history entry at the
 * front of MainActivity.MainList, which is saved in onPause and onDestroy. History entries come
 * back through the launching intent or the HistoryActivity result, and each place that sets
 * is_eng_to_hindi also sets both language labels.
 */
package com.tellezo.tetoen.translator.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellezo.tetoen.translator.AppPrefValues;
import com.tellezo.tetoen.translator.R;
import com.tellezo.tetoen.translator.animations.MyBounceInterpolator;
import com.tellezo.tetoen.translator.handlers.HttpHandler;
import com.tellezo.tetoen.translator.helpers.ContentStorage;
import com.tellezo.tetoen.translator.helpers.TTSManager;
import com.tellezo.tetoen.translator.models.TranslatorHistoryModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.hammarstrom.fanmenu.FanMenu;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The AnimationListener callbacks are registered on both click animations, but all three are
 * empty, so the animations only play and trigger nothing.
 */
public class TranslatorActivity extends AppCompatActivity implements Animation.AnimationListener {

    //------------------------------------> Animation Declaration <---------------------------------------------------//
    Animation animTranslator, animRotate;
    MyBounceInterpolator interpolator;
    //-------------------------> Text to Speech <---------------------------//
    public static TTSManager ttsManager = null;
    /**
     * Read from the "listPref" preference in setclick and again in onResume. It is parsed as an
     * integer text size for both text views; an empty value or the literal "null" leaves the
     * layout's size in place.
     */
    public static String prefTextSize;
    //----------------------> Declaration EditText <-------------------------//
    EditText input_txt;
    //----------------------> Declaration final Variable To get Translated Data <-------------------------//
    String input_text_string;
    //----------------------> Declaration ImageView <-------------------------//
    ImageView button_tran;
    //----------------------> Declaration TextView <-------------------------//
    TextView result_txt, txt_from_lang, txt_to_lang;
    //----------------------> Declare AVLoadingIndicatorView <-------------------------//
    AVLoadingIndicatorView av_loadingview;
    //----------------------> Declaration Linear Layout <-------------------------//
    LinearLayout translator_selecttranslate, history, translate_txt, remove_txt, back;
    //----------------------> Translate Action <--------------------------//
    boolean is_eng_to_hindi = true, is_english = true, is_text = false, is_connected1 = false, is_speaking = false;
    //----------------------> Boolean flag for get fresh key(API Key)<-------------------------------------------------//
    public boolean translate_after_key = false;
    //----------------------> Declaration Variable <-------------------------//
    int daily_word_count = 0, max_character_translate = 5000;
    /**
     * The result field is shared between GetData.doInBackground and getCode. getCode writes the
     * parsed text here, and GetData returns this field rather than getCode's return value. code
     * holds the last response code as a string, or "401" while a key is being renewed.
     */
    String result = "", code = "", lang = "";
    //-------------------> Keybord State Hide <-------------------//
    Boolean keyboard_state;
    //-------------------> Floating Action Button <-------------------//
    FanMenu fab_menu;
    /**
     * copy_txt_translator and share_txt_translator are shown only while result_txt holds text,
     * through the result watcher set up in setclick.
     */
    FloatingActionButton copy_txt_input, paste_txt, speack_txt_input, speech_txt, copy_txt_translator, share_txt_translator;

    //onCreate method Called When Activity Started
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before set() calls findViewById, or every view field would stay
        // null.
        setContentView(R.layout.activity_translator);

        //-----------------------------------> Initialize Animation <------------------
        animRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animRotate.setAnimationListener(this);
        animTranslator = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        interpolator = new MyBounceInterpolator(0.2, 20);
        animTranslator.setInterpolator(interpolator);
        // Both the rotate and bounce animations report to this activity, whose listener methods do
        // nothing.
        animTranslator.setAnimationListener(this);

        //-----------------> Initialize Text To Speech <--------------------
        ttsManager = new TTSManager();
        // A new TTSManager replaces the static one on each onCreate. The speak-input button and
        // GetData.onPostExecute both use it.
        ttsManager.init(getApplicationContext(), "");

        //--------------------------> Initialize All Id's <----------------------------------------------------//
        set();
        // setclick and setdatafromhistoryoutside read the views found by set(), so they must
        // follow it. Because history loading runs after the watchers are attached, a loaded entry
        // also shows the remove button and, when the result is non-empty, the copy and share
        // buttons.
        setclick();
        setdatafromhistoryoutside();
    }

    //------------> Get Data from History Activity When Item Clear <--------------------//
    public void setdatafromhistoryoutside() {
        // A "pos" of -1 is also the default when the extra is absent, and it means the screen was
        // opened normally, so nothing is changed. Any other value indexes MainActivity.MainList,
        // and the "boolean" extra restores that entry's direction (false when missing).
        try {
            Intent myintent = getIntent();
            history_position = myintent.getIntExtra("pos", -1);
            if (history_position == -1) {
                return;
            } else {
                is_eng_to_hindi = myintent.getBooleanExtra("boolean",false);
                // true pairs with the else_case label strings, the same pairing the swap click and
                // onActivityResult use.
                if (is_eng_to_hindi) {
                    txt_from_lang.setText(getResources().getString(R.string.txt_from_lang_else_case));
                    txt_to_lang.setText(getResources().getString(R.string.txt_to_lang_else_case));
                } else {
                    txt_from_lang.setText(getResources().getString(R.string.txt_from_lang_if_case));
                    txt_to_lang.setText(getResources().getString(R.string.txt_to_lang_if_case));
                }
                input_txt.setText(MainActivity.MainList.get(history_position).getInputText());
                result_txt.setText(MainActivity.MainList.get(history_position).getResultText());
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    //--------------------------> Initialize All Id <-----------------------//
    public void set() {
        // Only finds views and hides the loading indicator. The click setup, history loading and
        // text size code all read these fields afterwards.
        back = findViewById(R.id.back);
        translator_selecttranslate = findViewById(R.id.translator_selecttranslate);
        history = findViewById(R.id.history);
        input_txt = findViewById(R.id.translate_txt);
        av_loadingview = findViewById(R.id.av_loading);
        result_txt = findViewById(R.id.result_txt);
        // Lets a long translation scroll inside the TextView instead of being cut off.
        result_txt.setMovementMethod(new ScrollingMovementMethod());
        txt_from_lang = findViewById(R.id.translator_lbl_fromlang);
        txt_to_lang = findViewById(R.id.translator_lbl_tolang);
        translate_txt = findViewById(R.id.translator_rel_translate);
        button_tran = findViewById(R.id.button_tran);
        copy_txt_input = findViewById(R.id.translator_rel_input_copy);
        paste_txt = findViewById(R.id.translator_rel_input_paste);
        speack_txt_input = findViewById(R.id.translator_rel_input_speack);
        speech_txt = findViewById(R.id.translator_rel_input_speech);
        copy_txt_translator = findViewById(R.id.translator_rel_output_copy);
        share_txt_translator = findViewById(R.id.translator_rel_output_share);
        fab_menu = findViewById(R.id.fab_menu);
        remove_txt = findViewById(R.id.translator_rel_input_help);
        // Hidden until GetData.onPreExecute shows it, and hidden again in GetData.onPostExecute.
        av_loadingview.setVisibility(View.GONE);
    }

    //---------------------------> Set Click Event <-------------------------//
    public void setclick() {

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newScreen = new Intent(TranslatorActivity.this, HistoryActivity.class);
                // Request code 100 is matched in onActivityResult, which loads the chosen history
                // entry.
                startActivityForResult(newScreen, 100);
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });

        try {
            SharedPreferences shardobject = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefTextSize = shardobject.getString("listPref", "");
            Log.e("prefTextSize", prefTextSize);
            // Both the empty default and a stored "null" string are skipped. A value such as "18"
            // sets both views to 18 sp, and a non-numeric value is caught below, leaving the sizes
            // unchanged.
            if (prefTextSize != null && !prefTextSize.isEmpty() && !prefTextSize.equals("null")) {
                input_txt.setTextSize(Integer.parseInt(prefTextSize));
                result_txt.setTextSize(Integer.parseInt(prefTextSize));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        result_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing result_txt to "" gives length 0 here, which hides both output buttons.
                // Any non-empty result shows them.
                copy_txt_translator.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                share_txt_translator.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        input_txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including setText(""), so the remove button appears even
                // when the input becomes empty. Code that clears the input must hide the button
                // afterwards.
                remove_txt.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        remove_txt.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {

                // Clearing the result also hides the copy and share buttons through the result
                // watcher.
                input_txt.setText("");
                result_txt.setText("");
                copy_txt_translator.setVisibility(View.GONE);
                share_txt_translator.setVisibility(View.GONE);
                // This must come after input_txt.setText(""), because that call fires the input
                // watcher, which makes the button visible again.
                remove_txt.setVisibility(View.GONE);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The transition is set right after onBackPressed so the closing activity uses the
                // back animations.
                onBackPressed();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            }
        });

        //swap language
        translator_selecttranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    translator_selecttranslate.startAnimation(animRotate);//click animation
                    input_txt.setText("");
                    result_txt.setText("");
                    // Hidden after the input is cleared, for the same reason as in the remove
                    // click: the clear shows it again through the watcher.
                    remove_txt.setVisibility(View.GONE);
                    //To refresh keyboard
                    input_txt.requestFocus();
                    // The input gets focus first, so the focused view is normally the input and
                    // its keyboard is hidden.
                    View view2 = TranslatorActivity.this.getCurrentFocus();
                    if (view2 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                    }

                    // The flag flips on every click, and is_english is always left equal to the
                    // new value of is_eng_to_hindi. A direction change made here is used by the
                    // next GetData request and the next speech recognition.
                    if (is_eng_to_hindi) {
                        is_english = false;
                        txt_from_lang.setText(getResources().getString(R.string.txt_from_lang_if_case));
                        txt_to_lang.setText(getResources().getString(R.string.txt_to_lang_if_case));
                        is_eng_to_hindi = false;
                    } else {
                        is_english = true;
                        txt_from_lang.setText(getResources().getString(R.string.txt_from_lang_else_case));
                        txt_to_lang.setText(getResources().getString(R.string.txt_to_lang_else_case));
                        is_eng_to_hindi = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        button_tran.setOnClickListener(new View.OnClickListener() {
            // Click on Translate Button
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {

                try {
                    translate_txt.startAnimation(animTranslator);//click animation
                    // Check If Internet Connected
                    if (isConnectedInternet(TranslatorActivity.this)) {
                        // The flag is reset so that isConnectedInternet has to find a connected
                        // network again on the next click, whether or not a key is fetched. That
                        // method only ever sets the flag to true, and it returns the value stored
                        // on the field.
                        is_connected1 = false;
                        // If Get Key
                        if (ContentStorage.key == null || ContentStorage.key.isEmpty() || ContentStorage.key.equals("null") || ContentStorage.id == null || ContentStorage.id.isEmpty() || ContentStorage.id.equals("null")) {
                            // Ask for key -> Boolean Flag is use for Get Key in onPostExecute()
                            translate_after_key = true;
                            // The fetch is asynchronous. The translation is started from
                            // GetKey.onPostExecute once a key arrives, and only while
                            // translate_after_key is still true. Clearing it there keeps a later
                            // key fetch from starting an extra translation.
                            new GetKey().execute();
                        } else {
                            //to refresh keyboard before click on translate button
                            View view2 = getCurrentFocus();
                            // Hides the keyboard before the request so the result area is not
                            // covered.
                            if (view2 != null) {
                                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm1.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                            }
                            input_text_string = input_txt.getText().toString();
                            // The length is that of the untrimmed text, while GetData sends
                            // trimmed text. For input "  hi  " the daily count is charged 6, not
                            // 2.
                            int count = input_text_string.length();
                            daily_word_count = AppPrefValues.getTranslateCharecterCount("TRANSLATE_CHARACTER_COUNT", TranslatorActivity.this);
                            // The check includes this text, so with a limit of 5000 and 4990
                            // already used, a 100 character request is refused. Only a request
                            // that is sent is added to the daily total.
                            if (daily_word_count + count <= max_character_translate) {
                                // Whitespace-only input passes the limit check but is refused
                                // here, and nothing is charged.
                                if (!input_txt.getText().toString().trim().isEmpty()) {
                                    AppPrefValues.setTranslateCharecterCount("TRANSLATE_CHARACTER_COUNT", daily_word_count + count, TranslatorActivity.this);
                                    new GetData().execute();
                                } else {
                                    Toast.makeText(TranslatorActivity.this, "Write Something to Translate.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // The count is not changed when the limit is reached, so a shorter
                                // text can still go through later.
                                Toast.makeText(TranslatorActivity.this, "Character limit per day is " + max_character_translate + " characters." + "\n Daily Limit Exceeded..!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Shown when no WIFI or MOBILE network reports connected.
                        Toast.makeText(TranslatorActivity.this, "Please Check Your Internet Connection...!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        copy_txt_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed first, so input of only spaces reaches CopyAnswerText as "" and shows
                // "Nothing to Copy".
                CopyAnswerText(input_txt.getText().toString().trim());
            }
        });

        //Paste Text From Clipboard
        paste_txt.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                // Below HONEYCOMB the older text clipboard API is used; otherwise the ClipData API
                // is used.
                int sdk = android.os.Build.VERSION.SDK_INT;
                if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    input_txt.append(clipboard.getText().toString());
                    is_text = true;
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // With no clip, only the toast is shown. is_text keeps whatever value it had.
                    if (!(clipboard.hasPrimaryClip())) {
                        Toast.makeText(TranslatorActivity.this, "Nothing to Paste", Toast.LENGTH_SHORT).show();

                    } else {
                        // gets the ClipData from the ClipboardManager
                        ClipData clipData = clipboard.getPrimaryClip();
                        // gets the text data from the item at the first position
                        ClipData.Item item = clipData.getItemAt(0);
                        // Only the first clip item is pasted. coerceToText also gives a non-text
                        // clip, such as a URI-only item, as text.
                        input_txt.append(item.coerceToText(TranslatorActivity.this));
                        is_text = true;
                    }

                }
                // Moves the cursor to the end of the pasted text.
                input_txt.setSelection(input_txt.getText().length());
                // is_text is only ever set to true in this class. After the first paste or copy,
                // this shows the remove button on every paste click, even one that pasted nothing.
                if (is_text) {
                    remove_txt.setVisibility(View.VISIBLE);
                }
            }
        });

        //Speak Input text
        speack_txt_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txtInput;
                // Empty input is not spoken. Input of only spaces passes this length check and
                // queues an empty trimmed string.
                if (input_txt.getText().length() > 0) {
                    txtInput = input_txt.getText().toString().trim();
                    ttsManager.initQueue(txtInput);
                }
            }
        });

        // Speech to Text
        speech_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //Intent : For get Speech in Text
                    Intent in = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    //recognition language follows the current translation direction
                    if (is_eng_to_hindi) {
                        // Recognition uses Speech_From when is_eng_to_hindi is true and Speech_To
                        // otherwise, matching the direction the request will use.
                        in.putExtra(RecognizerIntent.EXTRA_LANGUAGE, ContentStorage.Speech_From);
                    } else {
                        in.putExtra(RecognizerIntent.EXTRA_LANGUAGE, ContentStorage.Speech_To);
                    }
                    in.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    // Up to five alternatives are requested, but onActivityResult uses only the
                    // first.
                    in.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                    try {
                        // Request code 1 is matched in onActivityResult.
                        startActivityForResult(in, 1);
                        // Both fields are cleared as soon as the recognizer starts. If recognition
                        // is cancelled, they stay empty.
                        input_txt.setText("");
                        result_txt.setText(null);
                        //set cursor position on input text
                        input_txt.setSelection(input_txt.getText().length());
                    } catch (ActivityNotFoundException a) {
                        Toast t = Toast.makeText(TranslatorActivity.this,
                                "Opps! Your device doesn't support Speech to Text",
                                Toast.LENGTH_SHORT);
                        t.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        copy_txt_translator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Clipboard
                CopyAnswerText(result_txt.getText().toString().trim());
            }
        });

        // Share text 
        share_txt_translator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares both the input and the result, not only the result.
                ShareText();
            }
        });
    }

    /**
     * Holds the history index from the launching intent, or -1 when the screen was not opened from
     * history.
     */
    int history_position = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the HistoryActivity request and 1 the speech recognizer request. Other request
        // codes are ignored.
        switch (requestCode) {
            case 100:
                if (data != null) {
                    // Defaults to 0 here, unlike the -1 of the launching intent. A result without
                    // "pos" loads the first entry, which is the newest, because GetData inserts at
                    // index 0.
                    int position = data.getIntExtra("pos", 0);
                    // Restores the direction saved with the entry, and the labels are set to match
                    // it.
                    is_eng_to_hindi = data.getBooleanExtra("boolean",false);
                    if (is_eng_to_hindi) {
                        txt_from_lang.setText(getResources().getString(R.string.txt_from_lang_else_case));
                        txt_to_lang.setText(getResources().getString(R.string.txt_to_lang_else_case));
                    } else {
                        txt_from_lang.setText(getResources().getString(R.string.txt_from_lang_if_case));
                        txt_to_lang.setText(getResources().getString(R.string.txt_to_lang_if_case));
                    }
                    input_txt.setText(MainActivity.MainList.get(position).getInputText());
                    result_txt.setText(MainActivity.MainList.get(position).getResultText());
                }
                break;

            case 1:
                // A cancelled or failed recognition leaves the fields as the speech click cleared
                // them.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> res = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first alternative is taken. With five requested, the other four are
                    // dropped.
                    String sr = res.get(0);
                    input_txt.setText(sr);
                    input_txt.setSelection(input_txt.getText().length());
                }
                break;

        }
    }

    //-------------------> Clipboard for Copy Answer <-----------------------//
    public void CopyAnswerText(String mytext) {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Callers pass trimmed text, so blank text lands here.
        if (mytext.length() == 0) {
            Toast.makeText(TranslatorActivity.this, "Nothing to Copy", Toast.LENGTH_SHORT).show();
        } else {
            if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mytext);
                Toast.makeText(TranslatorActivity.this, "Text Copied", Toast.LENGTH_SHORT).show();
                is_text = true;
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip label "Clip" is fixed. Only the text is copied.
                android.content.ClipData clip = android.content.ClipData.newPlainText("Clip", mytext);
                Toast.makeText(TranslatorActivity.this, "Text Copied", Toast.LENGTH_SHORT).show();
                clipboard.setPrimaryClip(clip);
                is_text = true;
            }
        }
    }

    // Text to Share
    protected void ShareText(){
        // The message has the app name, a blank line, the trimmed input, a newline, the trimmed
        // result and a trailing blank line. For input "a" and result "b" the body is the app name
        // followed by "\n\na\nb\n\n".
        String share = this.getResources().getString(R.string.app_name) + "\n\n"
                + input_txt.getText().toString().trim()
                + "\n" + result_txt.getText().toString().trim() + "\n\n";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, share);
        // A chooser is always shown, even when only one app can receive plain text.
        startActivity(Intent.createChooser(sendIntent, "Share Via"));

    }

    // Check If Internet Connection
    private boolean isConnectedInternet(Context context) {
        ConnectivityManager cnnMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the manager knows of is checked, not only the active one.
        NetworkInfo[] network_infos = cnnMan.getAllNetworkInfo();

        // Only networks whose type name is WIFI or MOBILE count, matched without regard to case.
        // The first connected one sets the field and ends the loop.
        for (NetworkInfo inf : network_infos) {
            if ((inf.getTypeName().equalsIgnoreCase("WIFI") || inf
                    .getTypeName().equalsIgnoreCase("MOBILE"))) {
                if (inf.isConnected()) {
                    is_connected1 = true;
                    break;
                }
            }
        }
        return is_connected1;
    }

    /* Parses the translation response, stores code, lang and result, and returns the translated text */
    protected String getCode(String data) {
        // GetData ignores the return value; it reads the result field that this method sets.
        try {
            JSONObject response_json = new JSONObject(data);
            // The read order matters. If "text" or "code" is missing, the exception fires before
            // result is overwritten, and GetData, which cleared result, returns null.
            JSONArray the_text = response_json.getJSONArray("text");
            code = response_json.getString("code");
            lang = response_json.getString("lang");
            // optString(0) gives "" when the text array is empty, so an empty array yields an
            // empty translation rather than null.
            result = the_text.optString(0);
            // A non-200 code falls through to the same return of result, so the parsed text comes
            // back either way. The code string stays stored in the code field.
            if (code.equals(String.valueOf(200))) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Fetches FINAL_URL + "get_key" and copies "id" and "keys" from each element of the "data"
     * array into ContentStorage. With several elements, the last one that has each field wins.
     * doInBackground always returns null, so onPostExecute judges success only from
     * ContentStorage.
     */
    public class GetKey extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            // Making a request to url and get Response
            HttpHandler sh = new HttpHandler();
            String key_response = sh.makeServiceCall(ContentStorage.FINAL_URL + "get_key");
            // A null response leaves the stored id and key untouched, and onPostExecute then
            // reports a server error if they are still empty.
            if (key_response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(key_response);
                    // Getting JSON Array node
                    JSONArray datas = jsonObj.getJSONArray("data");
                    if (datas.length() > 0) {
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject key_data = datas.getJSONObject(i);
                            if (key_data.has("id")) {
                                ContentStorage.id = key_data.getString("id");
                            }
                            if (key_data.has("keys")) {
                                ContentStorage.key = key_data.getString("keys");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed response stops parsing, but any fields already copied from
                    // earlier elements are kept.
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Get Key
            if (translate_after_key) {
                translate_after_key = false;
                // Check If Key Exist
                if (ContentStorage.key != null && !ContentStorage.key.isEmpty() && !ContentStorage.key.equals("null") && ContentStorage.id != null && !ContentStorage.id.isEmpty() && !ContentStorage.id.equals("null")) {
                    // The count is read and charged here as on a click with a key, so the first
                    // translation after a key fetch counts against the limit too.
                    daily_word_count = AppPrefValues.getTranslateCharecterCount("TRANSLATE_CHARACTER_COUNT", TranslatorActivity.this);
                    // Uses the untrimmed length, as the click path does, so both paths charge the
                    // same amount for the same text.
                    if (daily_word_count + input_txt.getText().length() <= max_character_translate) {
                        if (!input_txt.getText().toString().trim().isEmpty()) {
                            AppPrefValues.setTranslateCharecterCount("TRANSLATE_CHARACTER_COUNT", daily_word_count + input_txt.getText().length(), TranslatorActivity.this);
                            new GetData().execute();
                        } else {
                            Toast.makeText(TranslatorActivity.this, "Write Something to Translate.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(TranslatorActivity.this, "Character limit per day is " + max_character_translate + " characters." + "\nDaily Limit Exceeded..!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Shown when the fetch gave no usable key or id. The flag is already cleared,
                    // so a later click starts a new fetch.
                    Toast.makeText(TranslatorActivity.this, "Something Wrong With Server.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /* AsyncTask when Translate button clicked. It extracts data from given url and return translated data  */
    class GetData extends AsyncTask<Void, Void, String> {

        private Exception exception;
        /**
         * Set in onPreExecute and used for both the first request and the retry, so the same text
         * is sent even if the user edits the input meanwhile.
         */
        String text_to_translate;

        @Override
        protected void onPreExecute() {
            // The input is read here on the UI thread, because doInBackground must not touch views.
            text_to_translate = input_txt.getText().toString().trim();
            //Show Loading Indicator if input_txt is not empty
            if (!input_txt.getText().toString().isEmpty()) {
                // Callers only start GetData with non-blank input, so the indicator is normally
                // shown.
                av_loadingview.setVisibility(View.VISIBLE);
                av_loadingview.show();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Making a request to url and get Response
            HttpHandler sh = new HttpHandler();

            String languageCode;

            // Append the  Parameter According to Is_eng_to_hindi Value
            if (is_eng_to_hindi) {
                // The direction flag is read on the background thread when the task runs, not when
                // the click happened.
                languageCode = ContentStorage.language_code_from_to;
            } else {
                languageCode = ContentStorage.language_code_to_from;
            }
            // A request that brings no translation returns null, not the previous result.
            result = null;
            try {
                // Only the text is URL-encoded as UTF-8. The key and language code are appended as
                // stored.
                String translate_response = sh.makeServiceCall(ContentStorage.API_URL + "key=" + ContentStorage.key + "&text=" + URLEncoder.encode(text_to_translate, "UTF-8") + "&lang=" + languageCode);

                if (translate_response != null) {
                    try {
                        // The exact body "error" (matched case-sensitively) triggers key renewal.
                        // Any other body is parsed as JSON by getCode.
                        if (translate_response.equals("error")) {
                            // "401" is sent as res_code so the key request can report why a new
                            // key is needed. It also stays in the code field.
                            code = "401"; // To get New key and Try Again For Translate the Text
                            String new_key_response = sh.makeServiceCall(ContentStorage.REQUEST_KEY_URL + "?kid=" + ContentStorage.id + "&res_code=" + code);
                            if (new_key_response != null) {
                                try {
                                    // Getting JSON Array node
                                    JSONObject respond = new JSONObject(new_key_response);
                                    JSONArray datas = respond.getJSONArray("data");
                                    if (datas.length() > 0) {
                                        // As in GetKey, the last element that has each field
                                        // overwrites the stored id and key.
                                        for (int i = 0; i < datas.length(); i++) {
                                            JSONObject key_data = datas.getJSONObject(i);
                                            if (key_data.has("id")) {
                                                ContentStorage.id = key_data.getString("id");
                                            }
                                            if (key_data.has("keys")) {
                                                ContentStorage.key = key_data.getString("keys");
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An unparsable key response ends the task with null, which
                                    // shows the server error toast.
                                    return null;
                                }
                            }
                            // Again Ask for Key And if get New Key then Again Try to Translate the Text
                            if (!ContentStorage.id.isEmpty() && !ContentStorage.key.isEmpty()) {
                                String next = sh.makeServiceCall(ContentStorage.API_URL + "key=" + ContentStorage.key + "&text=" + URLEncoder.encode(text_to_translate, "UTF-8") + "&lang=" + languageCode);
                                if (next != null) {
                                    // An "error" body on the retry leaves result null, so the
                                    // server error is shown.
                                    if (!next.equalsIgnoreCase("error")) {
                                        getCode(next);
                                    }
                                } else {
                                    // A null retry response gives null, and the server error
                                    // toast.
                                    return null;
                                }
                            }
                        } else {
                            // The first response succeeded, so getCode fills result. A getCode
                            // parse failure leaves result null.
                            getCode(translate_response);
                        }
                    } catch (Exception e) {
                        // Any other failure in this block leaves result as it was when the failure
                        // happened.
                        e.printStackTrace();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A null response from the first call also falls through to this line and returns
            // null, as result was cleared above.
            return result;
        }

        @Override
        protected void onPostExecute(String feed) {
            // The indicator is hidden on success and on failure alike.
            av_loadingview.setVisibility(View.GONE);
            av_loadingview.hide();
            // On failure the input is kept and the previous result text stays on screen.
            if (feed == null) {
                Toast.makeText(TranslatorActivity.this, "Something Wrong With Server.", Toast.LENGTH_SHORT).show();
            } else {
                result_txt.setText(feed);
                // The entry is built from the view text after setText, with the input untrimmed,
                // not from the text actually sent.
                String input_string = input_txt.getText().toString();
                String result_string = result_txt.getText().toString();
                TranslatorHistoryModel translatorHistoryModel = new TranslatorHistoryModel(input_string, result_string, is_eng_to_hindi);
                // New entries go to index 0, so the list is newest first. The contains check
                // relies on the model's equals to skip a repeat.
                if (!MainActivity.MainList.contains(translatorHistoryModel)) {
                    MainActivity.MainList.add(0, translatorHistoryModel);
                }
                //-----> Speaking Speech Text <----------
                if (is_speaking) {
                    String txtResult = result_txt.getText().toString().trim();
                    ttsManager.initQueue(txtResult);
                } else {
                    ttsManager.stop();
                    if (ttsManager.isSpeaking()) {
                        ttsManager.stop();
                        is_speaking = true;   //boolean for speak text
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // The history list is saved on pause as well as on destroy, so entries added by GetData
        // are stored even if the process ends while the activity is in the background.
        super.onPause();
//save data into preference when activity Paused
        AppPrefValues.setDataToList("LIST_DATA_KEY", MainActivity.MainList, TranslatorActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the text size so a change made on another screen applies on return. On first
        // start this runs after onCreate, so the size is set twice with the same value.
        try {
            SharedPreferences shardobject = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefTextSize = shardobject.getString("listPref", "");
            Log.e("onResume", prefTextSize);
            if (prefTextSize != null && !prefTextSize.isEmpty() && !prefTextSize.equals("null")) {
                input_txt.setTextSize(Integer.parseInt(prefTextSize));
                result_txt.setTextSize(Integer.parseInt(prefTextSize));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the same list under the same key as onPause.
        super.onDestroy();
//save data into preference when activity destroyed
        AppPrefValues.setDataToList("LIST_DATA_KEY", MainActivity.MainList, TranslatorActivity.this);
    }

    /**
     * The animation callbacks are required by the interface but do nothing, so the click
     * animations never trigger further work.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
