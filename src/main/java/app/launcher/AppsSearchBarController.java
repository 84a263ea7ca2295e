package app.launcher;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrolin.xallauncher.allapps.AllAppsContainerView;
import com.dalrolin.xallauncher.allapps.AllAppsRecyclerView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The drawer's search field: each change of the text finds the apps whose name has a word that
 * starts with it and hands them to the drawer; an empty field ends the search.
 */
public class AppsSearchBarController extends PageController implements TextWatcher, TextView.OnEditorActionListener {
    private final Context context;
    private final AllAppsRecyclerView recyclerView;
    private EditText input;

    public AppsSearchBarController(Context context, AllAppsContainerView container, AllAppsRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public View createView(ViewGroup parent) {
        input = (EditText) LayoutInflater.from(context).inflate(R.layout.all_apps_search_input, parent, false);
        input.addTextChangedListener(this);
        input.setOnEditorActionListener(this);
        return input;
    }

    @Override
    protected void onBind() {
    }

    @Override
    public boolean isActive() {
        return input != null && (input.isFocused() || input.length() > 0);
    }

    /** Puts the cursor into the field and brings up the keyboard, so typing goes on there. */
    @Override
    public void onDetach() {
        if (input == null) {
            return;
        }
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Empties the field and ends the search, as when the drawer closes. */
    @Override
    public void onRelease() {
        if (input == null) {
            return;
        }
        input.setText("");
        clearSearchFocus();
        listener.onCancel();
    }

    /** Takes the focus off the field; false when it didn't have it. */
    public boolean clearSearchFocus() {
        if (input == null || !input.isFocused()) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
        recyclerView.requestFocus();
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        if (TextUtils.isEmpty(query)) {
            listener.onCancel();
        } else {
            listener.onResult(query, search(query));
        }
    }

    /** The search key opens the first app found. */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH || owner.getPages().isEmpty()) {
            return false;
        }
        PageHost.PageItem first = owner.getPages().get(0);
        if (first.viewType != PageHost.TYPE_SEARCH_RESULT) {
            return false;
        }
        View cell = recyclerView.getLayoutManager() == null ? null
                : recyclerView.getLayoutManager().findViewByPosition(0);
        if (cell != null) {
            cell.performClick();
        }
        return true;
    }

    private ArrayList<ComponentUserKey> search(String query) {
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        ArrayList<ComponentUserKey> result = new ArrayList<>();
        for (AllAppsEntry app : owner.getApps()) {
            if (matches(app.getTitle(), lowerQuery)) {
                result.add(PageHost.keyOf(app));
            }
        }
        return result;
    }

    /** True when a word of title starts with query ("cam" finds "Camera" and "Open Camera"). */
    private static boolean matches(CharSequence title, String query) {
        if (title == null) {
            return false;
        }
        String lowerTitle = title.toString().toLowerCase(Locale.getDefault());
        int index = lowerTitle.indexOf(query);
        while (index >= 0) {
            if (index == 0 || !Character.isLetterOrDigit(lowerTitle.charAt(index - 1))) {
                return true;
            }
            index = lowerTitle.indexOf(query, index + 1);
        }
        return false;
    }
}
