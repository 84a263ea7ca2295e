package app.launcher;

import android.os.Bundle;

/** The launcher's answer when the tracker asks for result values: it adds none of its own. */
public class TrackerCallback extends TrackerApi.ResultCallback {
    @Override
    public void onResult(Bundle bundle) {
    }
}
