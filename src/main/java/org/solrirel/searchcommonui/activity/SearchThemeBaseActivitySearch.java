package org.solrirel.searchcommonui.activity;

import android.os.Bundle;
import android.view.Window;

/**
 * Base of the browser menu's screens (bookmarks, downloads, clearing data): no window title.
 */
public class SearchThemeBaseActivitySearch extends SearchBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
