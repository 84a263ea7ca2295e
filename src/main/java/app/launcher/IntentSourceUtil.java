/*
 * Tags an intent with where it came from, under the "from" extra; the static method delegates to
 * the shared Companion instance.
 */
package app.launcher;

import android.content.Intent;
import android.text.TextUtils;

public final class IntentSourceUtil {
    public static final Companion Companion = new Companion();

    public static final void putFromSource(Intent intent, String source) {
        Companion.putFromSource(intent, source);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void putFromSource(Intent intent, String source) {
            // Null or empty sources are stored as "unknown".
            if (TextUtils.isEmpty(source)) {
                source = "unknown";
            }
            intent.putExtra("from", source);
        }
    }
}
