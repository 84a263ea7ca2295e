package app.launcher;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;

/**
 * 默认桌面引导提示的各种条件及界面
 */

public interface Guide {
    /**
     * 判断当前是否可显示该引导
     * @return 是否可显示
     */
    boolean shouldShow(boolean force, boolean skipChecks);

    /**
     * 显示引导
     * @param context 上下文
     */
    void show(Context context);

    /**
     * 是否已满足展示条件
     * @return shouldShow 的结果
     */
    boolean isShown();

    /**
     * 引导优先度
     * @return int型的的优先度
     */
    int getPriority();

    /**
     * 获取dialog型引导的内容，分成两步实现主要是为了保持展示逻辑都是外部可控的
     * @return 对话框Dialog
     */
    Dialog getDialog(GuideCallback callback);

    /**
     * 获取notification型引导的内容，分成两步实现主要是为了保持展示逻辑都是外部可控的
     * @return 通知Notification
     */
    Notification getNotification();

    /**
     * 引导是否生效
     * @return 是否生效
     */
    boolean isEnabled();

    /**
     * 引导展示状态的callback
     */
    interface GuideCallback {
        /**
         * 展示回调
         */
        void onGuideShown();

        /**
         * 消失回调
         */
        void onGuideDismissed();
    }
}
