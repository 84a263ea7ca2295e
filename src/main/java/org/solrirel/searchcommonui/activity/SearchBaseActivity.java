package org.solrirel.searchcommonui.activity;

public class SearchBaseActivity {
}
