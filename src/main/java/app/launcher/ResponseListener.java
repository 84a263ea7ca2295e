package app.launcher;

import android.os.Bundle;

/**
 * Receives a request's parsed response, with extras the request adds.
 */
public interface ResponseListener<T> {
    void onResponse(T response, Bundle extra);
}
