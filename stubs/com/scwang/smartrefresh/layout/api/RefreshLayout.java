// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not on Maven Central: what listeners get to finish a refresh.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
