package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 包检查工具类
 *
 * <p>提供包安装状态检查功能。主要功能：
 * <ul>
 *   <li>包安装检查：检查包是否已安装</li>
 *   <li>异常安全：处理包管理器异常</li>
 * </ul>
 */
public class PackageChecker {
    /**
     * 检查包是否已安装
     *
     * <p>通过包管理器尝试获取包信息，如果成功则说明已安装。
     *
     * @param context 上下文
     * @param pkg 包名
     * @return true 表示已安装，false 表示未安装
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        // Any exception from the lookup is reported as not installed rather than thrown.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }
}
