package com.gardevio.common;

import android.os.Bundle;

/**
 * Receives the keep-alive modules' log events.
 */
public interface AlexListener {
    void log(int type, Bundle params);
}
