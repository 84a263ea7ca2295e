// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not on Maven Central: the view above the list.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
