// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A header or footer: its view, and the colours it is told to use. */
public interface RefreshInternal {
    View getView();

    void setPrimaryColors(int... colors);

    /** Told when the layout starts (true) or finishes (false) refreshing or loading. */
    void onStateChanged(boolean working);
}
