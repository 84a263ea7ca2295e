/*
 * Contract with a display label and a callback that receives a char sequence and its
 * SuggestionItem list.
 */
package app.launcher;

import android.content.Context;

import java.util.List;

public interface SuggestProvider {

    String getLabel(Context context);

    void onResult(CharSequence charSequence, List<SuggestionItem> list);
}
