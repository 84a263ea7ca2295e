/*
 * Receives a share's outcome together with the package it was reported for.
 */
package app.launcher;

import android.content.Context;

public interface ShareCallback {

    void onSuccess(Context context, String pkg);

    void onFailure(Context context, String pkg);

}
