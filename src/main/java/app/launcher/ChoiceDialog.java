/*
 * Shows a modal single-choice list. A Builder collects labelled Choice entries, a title resource
 * and a listener, and build() hands the builder to create(). When the dialog is first shown,
 * onCreate inflates one radio button per choice into a RadioGroup. Each button's id is its index
 * in the builder's list, so pressing OK uses the checked id directly to look up the Choice passed
 * to the listener. The dialog keeps the builder by reference, so choices added after build() but
 * before the dialog is first shown still appear.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class ChoiceDialog extends Dialog implements View.OnClickListener {

    private Builder builder;
    private RadioGroup choiceGroup;

    /**
     * A selectable entry. checked only sets the initial state of its button, and tag is handed
     * back to the listener unchanged so callers can attach their own data.
     */
    public static class Choice {
        public String label;
        public boolean checked;
        public Object tag;

        public Choice(String label, boolean checked, Object tag) {
            this.label = label;
            this.checked = checked;
            this.tag = tag;
        }

        /**
         * Resolves the label from a string resource once, when the Choice is created.
         */
        public Choice(Resources r, int id, boolean checked, Object tag) {
            this(r.getString(id), checked, tag);
        }
    }

    /**
     * Receives the chosen Choice together with its index in the builder's list.
     */
    public interface OnChoiceListener {
        void onChoiceChoose(Choice choice, int position);
    }

    public static class Builder {
        private int titleResId;
        public Context context;
        /**
         * The order in which choices are added becomes their button ids 0, 1, 2 and so on, which
         * onClick relies on to map a checked id back to a Choice.
         */
        ArrayList<Choice> choices = new ArrayList<>();
        OnChoiceListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addChoice(Choice choice) {
            choices.add(choice);
            return this;
        }

        public Builder setTitle(int resId) {
            titleResId = resId;
            return this;
        }

        public Builder setListener(OnChoiceListener listener) {
            this.listener = listener;
            return this;
        }

        public ChoiceDialog build() {
            return ChoiceDialog.create(this);
        }
    }

    private ChoiceDialog(Context context) {
        super(context);
    }

    /**
     * The constructor is private, so this method or Builder.build is the way to get a dialog. The
     * builder must be attached before the dialog is shown because onCreate reads it.
     */
    public static ChoiceDialog create(Builder builder) {
        ChoiceDialog choiceDialog = new ChoiceDialog(builder.context);
        choiceDialog.builder = builder;
        return choiceDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform rejects window features requested after content is set, so this call must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choice_dialog);
        choiceGroup = (RadioGroup) findViewById(R.id.choice_items);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView txtTitle = (TextView) findViewById(R.id.title);
        // setTitle must be called before the dialog is shown; with the default resource id 0 the
        // lookup fails.
        txtTitle.setText(builder.titleResId);
        TextView txtOk = (TextView) findViewById(R.id.ok);
        txtOk.setText(R.string.view_ok);
        // The dialog itself then handles OK clicks in onClick, which dismisses it and reports the
        // checked choice.
        txtOk.setOnClickListener(this);

        LayoutInflater layoutInflater = getLayoutInflater();
        ArrayList<Choice> choices = builder.choices;
        int n = choices.size();
        for (int i = 0; i < n; i++) {
            addChoice(layoutInflater, choiceGroup, choices.get(i), i);
        }
        // Sizes the dialog window to its content instead of the theme's default width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Inflates one radio button for a choice. Its id is set to the list position so the
     * RadioGroup's checked id equals the index; for example, the third choice gets id 2. The
     * Choice object is stored as the view tag.
     */
    private void addChoice(LayoutInflater layoutInflater, ViewGroup parent, Choice choice, int pos) {
        RadioButton rb = (RadioButton) layoutInflater.inflate(R.layout.choice_dialog_cb, parent, false);
        rb.setText(choice.label);
        rb.setId(pos);
        rb.setTag(choice);
        // The checked state gets the platform's checked mark. The empty state set matches every
        // state, so it must be added after the checked entry to act as the fallback.
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable stateDrawable = ResourcesCompat.getDrawable(LauncherApp.getResources(),
                android.R.drawable.checkbox_on_background, null);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, stateDrawable);
        stateDrawable = ResourcesCompat.getDrawable(LauncherApp.getResources(),
                android.R.drawable.checkbox_off_background, null);
        stateListDrawable.addState(new int[0], stateDrawable);
        rb.setCompoundDrawablesWithIntrinsicBounds(stateListDrawable, null, null, null);
        // The button is added to the group before it is checked, so the group records it as
        // checked and unchecks the others; if several choices are marked checked, the last one
        // stays checked.
        parent.addView(rb);
        if (choice.checked) {
            rb.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            dismiss();
            OnChoiceListener listener = builder.listener;
            if (listener != null) {
                int checkedRadioButtonId = this.choiceGroup.getCheckedRadioButtonId();
                // If nothing is checked, the dialog still closes but the listener is not called.
                if (checkedRadioButtonId != View.NO_ID) {
                    // The checked id is the choice index, so id 2 reports builder.choices.get(2)
                    // with position 2.
                    listener.onChoiceChoose(this.builder.choices.get(checkedRadioButtonId), checkedRadioButtonId);
                }
            }
        }
    }
}
