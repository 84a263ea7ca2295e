package app.launcher;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录解析工具。
 * <p>
 * 统一管理应用内缓存文件存放的子目录，确保目录存在后返回。
 */
public class CacheDirectory {

    /**
     * 获取应用缓存目录，若不存在则自动创建
     *
     * @param context 上下文
     * @return 缓存子目录 File 对象
     */
    public static File getCacheDir(Context context) {
        File dir = context.getFileStreamPath("AtheneCache");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

}
