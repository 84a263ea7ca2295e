/*
 * Runs the forgot-password prompt: DialogHelper shows a message dialog, and only its confirm
 * callback builds the caller's InputDialog and shows it with the keyboard requested. Dismissing
 * that input dialog hides the keyboard and cancels the builder's animation. Answer checking is
 * passed to RecoveryHelper.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dalrolin.project_xal.launcher.R;

/**
 * 输入对话框辅助工具类
 *
 * <p>提供密码输入对话框和答案校验功能。主要功能：
 * <ul>
 *   <li>密码输入对话框：显示密码输入对话框</li>
 *   <li>答案校验：校验找回问题的答案</li>
 * </ul>
 */
public class InputDialogHelper {

    // ========== 对话框回调 ==========

    public interface InputDialogCallback {
        /**
         * 确认按钮点击
         */
        void onConfirm();

        /**
         * 取消按钮点击
         */
        void onCancel();
    }

    /**
     * 显示密码输入对话框
     *
     * <p>先显示提示对话框，确认后显示由 builder 创建的输入对话框
     *
     * @param activity Activity 上下文
     * @param builder 对话框构建器，用于创建输入对话框
     */
    public static void showPasswordInputDialog(final Activity activity, final InputDialog.InputDialogBuilder builder) {
        // The cancel callback is empty, so declining the prompt creates no input dialog.
        DialogHelper.INSTANCE.showDialog(activity,
                activity.getString(R.string.applock_unlock_title),
                activity.getString(R.string.applock_unlock_msg),
                activity.getString(android.R.string.cancel),
                activity.getString(R.string.applock_unlock_forget),
                new DialogHelper.DialogListener() {
                    @Override
                    public void onConfirm() {
                        if (builder != null) {
                            // Each confirm builds a fresh dialog from the same builder.
                            final InputDialog dialogQuest = builder.create();
                            // The listener is registered before showing, so every way of
                            // dismissing the dialog hides the keyboard and stops the builder's
                            // animation.
                            dialogQuest.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    updateSoftInput(activity, dialogQuest, false);
                                    builder.cancelAnimation();
                                }
                            });
                            if (dialogQuest.getWindow() != null) {
                                // SOFT_INPUT_STATE_VISIBLE is set before showing, so the keyboard
                                // opens as soon as the window gains focus.
                                dialogQuest.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                            }
                            DialogWindowUtils.showInputDialog(dialogQuest);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 更新软键盘显示状态
     *
     * @param context 上下文
     * @param dialog 输入对话框
     * @param isShow 是否显示软键盘
     */
    public static void updateSoftInput(Context context, InputDialog dialog, boolean isShow) {
        // Nothing happens when no view has focus, because hiding needs the focused view's window
        // token.
        if (dialog.getCurrentFocus() != null) {
            if (isShow) {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
            } else {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    // ========== 公共方法 ==========

    /**
     * 校验找回问题的答案
     *
     * <p>检查输入的答案是否与设置时保存的答案一致
     *
     * @param context 上下文
     * @param input 输入的答案
     * @return true 表示答案正确，false 表示答案错误
     * @see RecoveryHelper#isRecoveryAnswerMatch(android.content.Context, String)
     */
    public static boolean checkRecoveryAnswer(Context context, String input) {
        // RecoveryHelper trims both strings and ignores case, and returns false when no answer is
        // stored.
        return RecoveryHelper.isRecoveryAnswerMatch(context, input);
    }
}
