/*
 * Wraps one TextToSpeech engine. init must run first, because every other method calls through
 * mTts and would throw while it is null.
 */
package com.tellezo.tetoen.translator.helpers;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/* Text to speech on Android's engine; an empty language keeps the device's own */
public class TTSManager {
    private TextToSpeech mTts;

    public void init(Context context, final String language) {
        mTts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The engine starts asynchronously, so the language is set only once the engine
                // reports success; language must not be null.
                if (status == TextToSpeech.SUCCESS && !language.isEmpty()) {
                    mTts.setLanguage(new Locale(language));
                }
            }
        });
    }

    public void initQueue(String text) {
        // QUEUE_ADD appends the text after any speech still playing instead of cutting it off.
        mTts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    public void stop() {
        mTts.stop();
    }

    public boolean isSpeaking() {
        return mTts.isSpeaking();
    }
}
