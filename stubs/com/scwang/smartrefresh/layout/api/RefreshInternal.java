// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not on Maven Central: a header or footer view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** Background colour first, then the text colour. */
    void setPrimaryColors(int... colors);

    /** The layout tells its header and footer what it is doing. */
    void onStateChanged(RefreshLayout layout, RefreshState state);
}
