/*
 * A PopupWindow over a caller-supplied content view that must contain both option TextViews.
 * Tapping either one sends that view's current text to an OptionPopupListener. The white
 * background and outside touch let a tap outside dismiss it, and choosing an option leaves the
 * popup open.
 */
package app.launcher;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.R;

/**
 * 选项弹窗组件
 *
 * <p>提供两个选项的弹窗UI。主要功能：
 * <ul>
 *   <li>选项显示：显示两个选项供用户选择</li>
 *   <li>回调通知：选择选项后触发回调</li>
 * </ul>
 */
public class OptionPopup extends PopupWindow implements View.OnClickListener {
    private TextView firstOption;
    private TextView secondOption;
    private OptionPopupListener listener;

    public OptionPopup(View contentView, int width, int height, boolean focusable) {
        // The focusable argument is ignored; the popup is always focusable.
        super(contentView, width, height, true);

        // 初始化 TextView
        firstOption = contentView.findViewById(R.id.app_lock_first_option);
        // The layout must contain both ids, or the setOnClickListener calls below fail on null.
        secondOption = contentView.findViewById(R.id.app_lock_second_option);
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffffff")));
    }

    public void setListener(OptionPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dispatch is by view id, and the popup stays open after either choice.
        if (v.getId() == R.id.app_lock_first_option) {
            if (listener != null && firstOption != null) {
                listener.onFirstOptionSelected(firstOption.getText().toString());
            }
        } else if (v.getId() == R.id.app_lock_second_option) {
            if (listener != null && secondOption != null) {
                listener.onSecondOptionSelected(secondOption.getText().toString());
            }
        }
    }

    /**
     * Each method receives the text currently shown on the chosen option.
     */
    public interface OptionPopupListener {
        void onFirstOptionSelected(String from);
        void onSecondOptionSelected(String from);
    }
}
