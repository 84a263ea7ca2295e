package app.launcher;

import android.widget.TextView;

/**
 * A row of the contact's phone numbers.
 */
class NumberViewHolder {
    TextView text;
}
