package app.launcher;

import android.content.Context;
import android.text.TextUtils;

/**
 * 密码找回辅助工具类
 *
 * <p>提供应用锁密码找回功能，包括：
 * <ul>
 *   <li>找回类型：设置/获取找回类型</li>
 *   <li>问题找回：设置/验证恢复问题和答案</li>
 *   <li>安全验证：答案加密存储，验证时解密</li>
 * </ul>
 *
 * @see LockPrefs 锁定偏好存储类
 */
public class RecoveryHelper {

    /**
     * 密码找回类型：问题找回
     *
     * <p>通过回答预设问题重置密码
     */
    public static final String RECOVERY_TYPE_QUESTION = "recovery_type_question";

    /**
     * 设置密码找回类型
     *
     * @param context 上下文（未使用）
     * @param type 找回类型，如 {@link #RECOVERY_TYPE_QUESTION}
     */
    public static void setRecoveryType(Context context, String type) {
        LockPrefs.getInstance().putString("key_recovery_type", type);
    }

    /**
     * 设置找回问题
     *
     * @param context 上下文（未使用）
     * @param question 找回问题
     */
    public static void setRecoveryQuestion(Context context, String question) {
        LockPrefs.getInstance().putString("key_recovery_question", question);
    }


    /**
     * 获取找回问题
     *
     * @param context 上下文（未使用）
     * @return 找回问题，未设置返回null
     */
    public static String getRecoveryQuestion(Context context) {
        return LockPrefs.getInstance().getString("key_recovery_question", null);
    }

    /**
     * 设置找回问题答案
     *
     * <p>将答案加密后存储到本地
     *
     * @param context 上下文（未使用）
     * @param answer 答案
     * @see DialogWindowUtils#encryptAnswer(String)
     */
    public static void setRecoveryAnswer(Context context, String answer) {
        // The answer goes through encryptAnswer and is read back through decryptAnswer. The
        // password, by contrast, is only hashed and never read back.
        String encoded = DialogWindowUtils.encryptAnswer(answer);
        LockPrefs.getInstance().putString("key_recovery_answer", encoded);
    }

    /**
     * 获取找回问题答案
     *
     * @param context 上下文（未使用）
     * @return 答案
     * @see DialogWindowUtils#decryptAnswer(String)
     */
    public static String getRecoveryAnswer(Context context) {
        // Null is passed on when no answer was saved. The match check treats a null result as no
        // match.
        String answer = LockPrefs.getInstance().getString("key_recovery_answer", null);
        return DialogWindowUtils.decryptAnswer(answer);
    }

    /**
     * 检查找回答案是否匹配
     *
     * <p>去除首尾空白并忽略大小写，验证输入的答案是否与存储的答案一致
     *
     * @param context 上下文
     * @param input 输入的答案
     * @return true 表示答案匹配，false 表示答案不匹配
     * @see #getRecoveryAnswer(Context)
     */
    public static boolean isRecoveryAnswerMatch(Context context, String input) {
        String answer = getRecoveryAnswer(context);
        if (answer == null) return false;

        // Both sides are trimmed and lowercased before comparing, so "  Blue " matches "blue".
        String trim1 = input.trim().toLowerCase();
        String trim2 = answer.trim().toLowerCase();
        return TextUtils.equals(trim1, trim2);
    }

    /**
     * 获取找回类型
     *
     * <p>目前仅支持问题找回方式
     *
     * @param context 上下文（未使用）
     * @return 问题找回类型
     * @see #RECOVERY_TYPE_QUESTION
     */
    public static String getQuestionRecoveryType(Context context) {
        // Always returns the question type, whatever "key_recovery_type" holds.
        return RECOVERY_TYPE_QUESTION;
    }
}
