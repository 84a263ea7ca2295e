/*
 * Receives the query and its matching items from AppSearchFilter.search, on the main thread.
 */
package app.launcher;

import java.util.ArrayList;

public interface SearchCallback {
   void onResult(String query, ArrayList<ChildItem> results);
}
