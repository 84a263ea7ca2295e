/*
 * Callback that receives a named event together with an Android Bundle of data.
 */
package app.launcher;

import android.os.Bundle;

public interface BundleListener {
    void onMessage(String event, Bundle bundle);
}
