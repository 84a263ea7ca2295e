/*
 * Keeps at most one of a group of option views checked. The constructor keeps the first view that
 * is already checked, unchecks any later checked ones and listens to every view. Each new check
 * unchecks the previous choice and records the new one, while unchecking the current view leaves
 * it recorded.
 */
package app.launcher;

import android.widget.Checkable;

import com.zalrelin.guide.view.OptionView;

public class SingleCheckGroup
        implements OptionView.OnCheckStateChangeListener {
    private Checkable checkedView;

    public SingleCheckGroup(OptionView... views) {
        for (OptionView view : views) {
            if (view.isChecked()) {
                if (this.checkedView == null) {
                    checkedView = view;
                } else {
                    view.setChecked(false);
                }
            }
            view.setOnCheckStateChangeListener(this);
        }
    }

    public static SingleCheckGroup of(OptionView... views) {
        return new SingleCheckGroup(views);
    }

    @Override
    public void onCheckChanged(int viewId, Checkable view, boolean checked) {
        if (checked && view != checkedView) {
            if (checkedView != null) {
                checkedView.setChecked(false);
            }
            checkedView = view;
        }
    }

    public Checkable getChecked() {
        return checkedView;
    }
}
