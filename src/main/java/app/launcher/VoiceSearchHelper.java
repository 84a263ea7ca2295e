package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * Voice input through the system speech recognizer: whether one is installed, starting it for a
 * result, and reading the best match from that result.
 */
public class VoiceSearchHelper {

    private static Intent recognizerIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        return intent;
    }

    public static boolean isVoiceSearchAvailable(Context context) {
        try {
            return !context.getPackageManager().queryIntentActivities(recognizerIntent(),
                    PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the recognizer; its answer comes to the activity's onActivityResult with the given
     * request code. False when no recognizer can be started.
     */
    public static boolean startVoiceSearch(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(recognizerIntent(), requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The first recognized text; null when the recognizer was cancelled or heard nothing.
     */
    public static String getResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        return matches == null || matches.isEmpty() ? null : matches.get(0);
    }
}
