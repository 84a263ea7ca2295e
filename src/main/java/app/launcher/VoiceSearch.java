package app.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Voice input through the system speech recogniser.
 */
public class VoiceSearch {
    public static boolean isVoiceSearchAvailable(Context context) {
        return SearchUtils.hasVoiceRecognizer(context);
    }

    public static void startVoiceSearch(Fragment fragment, int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // no recogniser: nothing to start
        }
    }

    /**
     * The best match of a recogniser result, or null when it was cancelled or empty.
     */
    public static String parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        return matches == null || matches.isEmpty() ? null : matches.get(0);
    }
}
