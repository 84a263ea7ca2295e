package org.solrirel.searchcommonui.widget;

public class HorizontalListView {
}
