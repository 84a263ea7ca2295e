/*
 * Callbacks for a row tap, chosen by the item's selected flag before the tap.
 */
package app.launcher;

import android.view.View;

public interface AuthorizeItemListener {

	void onItemSelected(View itemView, int position, AuthorizeItem item);

	void onItemDeselected(View itemView, int position, AuthorizeItem item);
}
