// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not on Maven Central: the view below the list.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
