// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** The view shown below the content while more loads. */
public interface RefreshFooter extends RefreshInternal {
}
