/*
 * Launches the platform speech recognizer for Arabic free-form input from an activity context, and
 * shows a toast when no recognizer app is installed. startSpeak hands off to
 * setSpeechToTextIntent, which builds the recognition intent and starts it for a result, so the
 * recognized text comes back through the calling activity's onActivityResult.
 */
package com.sytevo.Dao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import com.sytevo.Activity.MainActivity;
import com.sytevo.R;

public class MainActivityDao {

    public void startSpeak(Context mContext, int requestCode) {
        // The recognition language is fixed to Arabic here, so callers cannot choose it.
        setSpeechToTextIntent("ar", mContext);
    }

    // Set spech to text intent
    private void setSpeechToTextIntent(String languageForSearch, Context mContext) {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageForSearch);
        // The extra key is a literal string, and its value is a one-element array holding the
        // Gujarati language id from resources.
        intent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LangModel",
                new String[]{mContext.getResources().getString(R.string.lang_id_gujarati)});
        // The minimum input length and the completion silence length, both in milliseconds, get
        // the same value.
        intent.putExtra(
                "android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS",
                20000000);
        intent.putExtra(
                "android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS",
                20000000);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                mContext.getString(R.string.speech_prompt));
        // mContext must be an Activity: any other Context throws ClassCastException, which this
        // catch does not handle.
        try {
            ((Activity) mContext).startActivityForResult(intent, MainActivity.REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles ACTION_RECOGNIZE_SPEECH.
            Toast.makeText(mContext, mContext.getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
        }
    }
}
