/*
 * Holds one process-wide TextToSpeech engine in static state: init creates it once from the
 * application context, and the speak and stop calls do nothing until it exists.
 */
package com.db.nascorp.demo.Utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/** Reads circulars aloud; init(Context) must run before a circular is played. */
public class TextToSpeechHelper {

    private static TextToSpeech mTextToSpeech;

    public static void init(Context context) {
        if (mTextToSpeech == null) {
            mTextToSpeech = new TextToSpeech(context.getApplicationContext(), status -> { });
        }
    }

    public static void mStartTextToSpeak(String text, Locale locale) {
        if (mTextToSpeech != null && text != null) {
            mTextToSpeech.setLanguage(locale);
            // QUEUE_FLUSH drops whatever is still playing or queued, so a new circular replaces
            // the old one.
            mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "circular");
        }
    }

    public static void mStopTextToSpeak() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
        }
    }
}
