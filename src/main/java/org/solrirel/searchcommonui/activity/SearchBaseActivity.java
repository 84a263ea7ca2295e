package org.solrirel.searchcommonui.activity;

import android.app.Activity;

/**
 * Base of the search browser's screens.
 */
public class SearchBaseActivity extends Activity {
}
