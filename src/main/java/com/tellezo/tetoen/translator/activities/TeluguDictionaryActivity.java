/*
 * Implements a dictionary lookup screen. The user types or dictates a word, and a background task
 * sends it to an online dictionary service and lists the returned translations with their numbered
 * meanings. A search passes through SearchClickListener, then GetDictionaryProcess, then the three
 * stages of GetWordFromDictionary. Those stages run as onPreExecute on the UI thread,
 * doInBackground on a worker thread, and onPostExecute back on the UI thread. Tapping the language
 * bar swaps the from/dest codes and the flags that pick the speech language, keyboard behaviour
 * and lowercasing. onCreate must run set() before setCilck(), because the listeners attach to the
 * views that set() looks up.
 */
package com.tellezo.tetoen.translator.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellezo.tetoen.translator.R;
import com.tellezo.tetoen.translator.adapters.Dictionary_Adapter;
import com.tellezo.tetoen.translator.animations.MyBounceInterpolator;
import com.tellezo.tetoen.translator.handlers.HttpHandler;
import com.tellezo.tetoen.translator.helpers.ActivityHelper;
import com.tellezo.tetoen.translator.helpers.ContentStorage;
import com.tellezo.tetoen.translator.models.DictionaryDataModel;
import com.tellezo.tetoen.translator.models.OnlineDictionaryData;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the listener for both loaded animations, but the three
 * callbacks at the end of the class have empty bodies, so a finished bounce or rotation triggers
 * nothing further.
 */
public class TeluguDictionaryActivity extends AppCompatActivity implements Animation.AnimationListener {
    private static final String TAG = "TeluguDictionaryActivity";
    LinearLayout back, rel_select_translate;
    FloatingActionButton btn_search, speack;
    AutoCompleteTextView autocomplete_text_search;
    TextView txt_from_lang, txt_to_lang;
    AVLoadingIndicatorView loader;
    Animation animTranslator, animRotate;
    /**
     * from_lang and dest_lang start as the forward pair and are exchanged by the swap listener;
     * the task puts them into the request URL. original_word keeps the user's casing and becomes
     * english_word on every returned row.
     */
    String input_text, from_lang = ContentStorage.Dictionar_from, dest_lang = ContentStorage.Dictionar_to, original_word = "";
    RecyclerView recyclerView;
    /**
     * This list is static, so it is shared by every instance of this screen. The adapter reads it,
     * the task's result fills it on the UI thread, and it is cleared before each new search.
     */
    public static ArrayList<OnlineDictionaryData> array_dictionary_data = new ArrayList<>();
    Dictionary_Adapter adapter;
    ArrayList<DictionaryDataModel> dictionaryList;
    MyBounceInterpolator interpolator;
    DictionaryDataModel dictionaryDataModel=new DictionaryDataModel();
    OnlineDictionaryData dictionary_data;
    /**
     * Filled from default SharedPreferences on every touch of the search field, so a changed
     * preference takes effect on the next tap.
     */
    Boolean keyboard_state;
    Toolbar toolbar;
    TextView toolbar_text;

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed hides the keyboard and plays the back transition before the activity
        // finishes, so the toolbar's up arrow behaves exactly like the device back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Set to true only inside isConnectedInternet just before it returns true, and reset to false
     * by the search listener after each successful check.
     */
    boolean is_connected1 = false;
    /**
     * Chooses the speech language and the keyboard handling on touch. english_to_hindi chooses
     * lowercasing in the task. The swap listener always flips both together.
     */
    boolean is_eng_to_hindi = true;
    boolean english_to_hindi = true;


    /**
     * Scans every network the ConnectivityManager reports and returns true at the first one whose
     * type name is WIFI or MOBILE, ignoring case, and that is connected. With no match it returns
     * the field, which is false here because the search listener clears it after each success.
     */
    private boolean isConnectedInternet(Context mContext) {
        ConnectivityManager conManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            if ((netInfo.getTypeName().equalsIgnoreCase("WIFI") || netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                    && netInfo.isConnected()) {
                is_connected1 = true;
                return true;
            }
        }
        return is_connected1;

    }

    /**
     * Empty input only moves focus to the search field. Otherwise the keyboard is hidden and a
     * second connectivity check runs through ActivityHelper. If that check fails, nothing happens
     * and no message is shown.
     */
    private void GetDictionaryProcess() {
        if (TextUtils.isEmpty(input_text)) {
            autocomplete_text_search.requestFocus();
        } else {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (ActivityHelper.isConnectedInternet(this)) {
                // The shared list is emptied and the adapter told before the task starts. Old
                // results therefore vanish at once, and onPostExecute can append to an empty list.
                array_dictionary_data.clear();
                adapter.notifyDataSetChanged();
                new GetWordFromDictionary().execute();
            }
        }
    }

    class SearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            btn_search.startAnimation(animTranslator);
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Example: a field holding "  Hello " gives original_word "Hello" and input_text
            // "hello". Here input_text only drives the emptiness test, because the task reads the
            // field again itself.
            if (isConnectedInternet(TeluguDictionaryActivity.this)) {
                is_connected1 = false;
                input_text = autocomplete_text_search.getText().toString().trim();
                original_word = input_text;
                input_text = input_text.toLowerCase();
                GetDictionaryProcess();
            } else {
                // Shown when no WIFI or MOBILE network is connected; no request is made.
                Toast.makeText(TeluguDictionaryActivity.this, "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    autocomplete_text_search.setText(result.get(0));
                    autocomplete_text_search.setSelection(autocomplete_text_search.getText().length());
                }
                break;
            }
        }
    }

    class SpeechClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // The recognizer language follows the current direction. Up to five results are
            // requested, but onActivityResult only uses the first.
            if (is_eng_to_hindi) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, ContentStorage.Speech_From);
            } else {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, ContentStorage.Speech_To);
            }
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            try {
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException a) {
                Toast t = Toast.makeText(TeluguDictionaryActivity.this,
                        "Opps! Your device doesn't support Speech to Text",
                        Toast.LENGTH_SHORT);
                t.show();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, so a failure partway leaves the
        // screen with only the steps that had already completed.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_dictionary);
            animTranslator = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
            interpolator = new MyBounceInterpolator(0.2, 20);
            animTranslator.setInterpolator(interpolator);
            animTranslator.setAnimationListener(this);
            set();
            animRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
            animRotate.setAnimationListener(this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            // setHasFixedSize tells the RecyclerView that its own size does not depend on the
            // adapter contents, so changes to the rows don't force it to measure itself again.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(mLayoutManager);
            dictionaryList = new ArrayList<DictionaryDataModel>();
            setCilck();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }


    class SwapLanguageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // Swapping direction also clears the field and hides the keyboard, so text typed
                // in one language is never sent with the other language pair.
                rel_select_translate.startAnimation(animRotate);
                autocomplete_text_search.setText("");
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // After this block, english_to_hindi matches the new direction. It decides
                // whether the query is lowercased.
                if (is_eng_to_hindi) {
                    english_to_hindi = false;
                    from_lang = ContentStorage.Dictionar_to;
                    dest_lang = ContentStorage.Dictionar_from;
                    txt_from_lang.setText(getResources().getString(R.string.txt_from_lang_if_case));
                    txt_to_lang.setText(getResources().getString(R.string.txt_to_lang_if_case));
                    is_eng_to_hindi = false;
                } else {
                    english_to_hindi = true;
                    from_lang = ContentStorage.Dictionar_from;
                    dest_lang = ContentStorage.Dictionar_to;
                    txt_from_lang.setText(getResources().getString(R.string.txt_from_lang_else_case));
                    txt_to_lang.setText(getResources().getString(R.string.txt_to_lang_else_case));
                    is_eng_to_hindi = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Looks up every view the listeners and the task use and builds the adapter over the static
     * list. The adapter is not attached to the RecyclerView here; onPostExecute attaches it once a
     * search returns rows. The loader starts hidden.
     */
    public void set() {
        back = findViewById(R.id.back);
        speack = findViewById(R.id.speack);
        btn_search = findViewById(R.id.btn_search);
        recyclerView = findViewById(R.id.dict_display_list_recycler);
        adapter = new Dictionary_Adapter(this, array_dictionary_data);
        rel_select_translate = findViewById(R.id.dict_rel_selecttranslate);
        txt_from_lang = findViewById(R.id.dict_lbl_fromlang);
        txt_to_lang = findViewById(R.id.dict_lbl_tolang);
        autocomplete_text_search = findViewById(R.id.autocomplete_search);
        loader = findViewById(R.id.av_loading);
        loader.setVisibility(View.GONE);

    }

    /**
     * Wires the back, speech, search, swap and touch handlers; every view used here must already
     * be found by set().
     */
    public void setCilck() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        speack.setOnClickListener(new SpeechClickListener());
        btn_search.setOnClickListener(new SearchClickListener());
        rel_select_translate.setOnClickListener(new SwapLanguageClickListener());
        autocomplete_text_search.setOnTouchListener(new KeyboardTouchListener());
    }

    @Override
    public void onBackPressed() {

        // The keyboard is hidden while the focused view still exists, before super.onBackPressed
        // finishes the activity. The custom transition must be set after that call to replace the
        // default one.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * On every touch the parent is asked not to intercept the gesture, and that request is
     * released on ACTION_UP. Only ACTION_UP is handled: the keyboard is shown when the
     * "keyboard_state" preference is false, or when it is true and the forward direction is
     * active. In the reverse direction with the preference true, the keyboard is hidden instead.
     * Every other action returns false, so the field handles it normally.
     */
    class KeyboardTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motion) {
            SharedPreferences kb_state_pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            keyboard_state = kb_state_pref.getBoolean("keyboard_state", false);
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if ((motion.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (motion.getAction() == MotionEvent.ACTION_UP) {
                if (keyboard_state) {
                    if (is_eng_to_hindi) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            inputManager.showSoftInput(autocomplete_text_search, InputMethodManager.SHOW_IMPLICIT);
                        }
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        // Returning true consumes the up event, so the text view's own handling of
                        // that release does not run.
                        return true;
                    } else {
                        if (view == null) {
                            return true;
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        return true;
                    }

                } else {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        inputManager.showSoftInput(autocomplete_text_search, InputMethodManager.SHOW_IMPLICIT);
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Lowercasing, the URL request and JSON parsing are split across threads. Views are only
     * touched in onPreExecute and onPostExecute, which run on the UI thread.
     */
    protected class GetWordFromDictionary extends AsyncTask<String, Void, String> {

        String get_txt;
        // Rows found by this lookup. They are handed to the shared list on the UI thread.
        ArrayList<OnlineDictionaryData> found_rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader.setVisibility(View.VISIBLE);
            if (english_to_hindi) {
                // The phrase is read from the field at task start rather than from input_text. It
                // is lowercased only in the forward direction, so text in the other language keeps
                // its case.
                get_txt = autocomplete_text_search.getText().toString().trim().toLowerCase();
            } else {
                get_txt = autocomplete_text_search.getText().toString().trim();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpHandler sh = new HttpHandler();
            String jsonString;
            try {
                // Making a Get request and getting response with jsonString
                jsonString = sh.makeServiceCall(ContentStorage.DICTIONARY_API_URL+ "from=" + from_lang + "&dest=" + dest_lang + "&format=json&phrase=" + URLEncoder.encode(get_txt, "UTF-8") + "&pretty=true");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                jsonString = null;
            }
            if (jsonString != null) {
                try {
                    // A JSONException, including a missing "tuc" array, is swallowed. Rows found
                    // before it are still listed, and the task still returns "done".
                    JSONObject res = new JSONObject(jsonString);
                    JSONArray result = res.getJSONArray("tuc");
                    if (result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            // Only entries of the "tuc" array that have a "phrase" object become
                            // rows; other entries are skipped.
                            JSONObject obj = result.optJSONObject(i);
                            if (obj.has("phrase")) {
                                JSONObject object = obj.getJSONObject("phrase");
                                String word = object.optString("text");
                                dictionary_data = new OnlineDictionaryData();
                                // row_ID is the entry's position in "tuc" plus one, so skipped
                                // entries leave gaps. If only entries 0 and 2 have a phrase, the
                                // rows get IDs 1 and 3.
                                dictionary_data.row_ID=i+1;
                                // Every row repeats the word as the user typed it, while
                                // hindi_word holds the translation text from this entry.
                                dictionary_data.english_word = original_word.trim();
                                dictionary_data.hindi_word = word.trim();

                                if (obj.has("meanings")) {
                                    JSONArray meaning_array = obj.optJSONArray("meanings");
                                    if (meaning_array.length() > 0) {
                                        ArrayList<DictionaryDataModel> array_meanings=new ArrayList<>();
                                        for (int j = 0; j < meaning_array.length(); j++) {
                                            JSONObject obj_meaning = meaning_array.optJSONObject(j);
                                            String meaning_text = obj_meaning.optString("text");
                                            DictionaryDataModel dataModel=new DictionaryDataModel();
                                            dataModel.meaning_text=meaning_text.trim();
                                            array_meanings.add(dataModel);
                                        }
                                        dictionary_data.setDictionaryMeaningData(array_meanings);
                                    }
                                    // The list is read back from the row, where
                                    // setDictionaryMeaningData stored it just above.
                                    ArrayList<DictionaryDataModel> meanings_array=dictionary_data.array_meanings;
                                    if(meanings_array.size()>0){
                                        StringBuilder current_string=new StringBuilder();
                                        for(int k=0;k<meanings_array.size();k++){
                                            String txt=meanings_array.get(k).meaning_text;
                                            // Builds a numbered block, one meaning per line.
                                            // Meanings "a " and "b" become "1. a\n2. b\n", which
                                            // is stored as use_in_sentence.
                                            current_string.append((k+1)+". ").append(txt.trim()).append("\n");
                                        }
                                        dictionary_data.use_in_sentence=current_string.toString();
                                    }
                                }
                                // Rows are kept on the task here, because the adapter reads the
                                // shared list on the UI thread.
                                found_rows.add(dictionary_data);
                            }
                        }
                    }
                } catch (final JSONException e) {
                } return "done";
            }else { return null; }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loader is hidden and the collected rows are appended to the list that was
            // cleared before the task started. This runs on the UI thread, so the adapter never
            // sees the list change while it draws.
            loader.setVisibility(View.GONE);
            array_dictionary_data.addAll(found_rows);
            // "done" means a response arrived, even one that failed to parse. So a malformed reply
            // with no rows falls through to the "no word" toast, the same message shown when the
            // request itself gave nothing.
            if ("done".equals(result)) {
                if (array_dictionary_data.size() > 0) {
                    // The adapter is attached again on each successful search, which rebinds the
                    // RecyclerView to the refreshed shared list.
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(TeluguDictionaryActivity.this,
                            "There is No Word of Name " + autocomplete_text_search.getText().toString().trim() + ".", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(TeluguDictionaryActivity.this,
                        "There is No Word of Name " + autocomplete_text_search.getText().toString().trim() + ".", Toast.LENGTH_LONG).show();
            }
        }

    }
}
