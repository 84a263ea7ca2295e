/*
 * Decides once whether the video-wallpaper list should be fetched, then reuses a persisted tag so
 * the answer stays fixed across launches. The first call checks the device and the locale language
 * and stores 1 or 2. Later calls only read that tag.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * @description：动态壁纸初始化
 *
 * 区分中国大陆区与非中国大陆区
 *
 **/
public class WallpaperInitHelper {

    private static boolean debug = false;


    /**
     * @description:是否启动动态壁纸获取列表数据
     *
     * 要根据中国大陆区与非中国大陆区 来区分
     **/
    public static boolean shouldEnableVideoWallpaper() {

        // A stored 0, the default, means undecided. Any value other than 1 or 2 also falls into
        // the default branch and is overwritten.
        int init = getInitTag();
        if (debug) {
            Log.i("VideoWallpaperUtils", "中国区 初始化判断  " + "标记值 wallpaperInit =  " + init);
        }
        switch (init) {
            case 1: {//初始化完成
                return false;
            }

            case 2: {//初始化完成
                return true;
            }

            default: {//未初始化
                if (isChinaRegion()) {//非中国大陆区
                    // The tag is stored before returning, so the region check never runs again,
                    // even if the locale changes later.
                    setInitTag(2);
                    return true;
                }
                //中国大陆区
                setInitTag(1);//设置值
                return false;
            }
        }
    }

    /**
     * @description:中国区判断
     *
     *  非中国设备且系统语言不是中文时返回true
     **/
    private static boolean isChinaRegion() {
        Context context = LauncherApp.getAppContext();
        //是否中国设备
        boolean isChinaDevice = DeviceIdUtils.isChinaDevice(context);
        //获取语言
        String language = context.getResources().getConfiguration().locale.getLanguage();
        boolean isZhLanguage = false;
        if (!TextUtils.isEmpty(language)) {
            // Only the language code is compared, so zh_CN and zh_TW both count as "zh".
            isZhLanguage = (language.equalsIgnoreCase("zh"));
        }
        if (debug) {
            Log.i("VideoWallpaperUtils", "中国区判断 isChina=" + isChinaDevice + "    language=" + context.getResources().getConfiguration().locale.getLanguage());
        }
        return !isChinaDevice && !isZhLanguage;
    }


    /**
     * @description:获取初始化标记值
     *
     * 0 未初始化
     * 1 初始化完成 中国区
     * 2 初始化完成 非中国区
     **/
    private static int getInitTag() {
        return LauncherThemePrefs.getInstance().getInt("sp_key_video_wallpaper_init_tag", 0);

    }


    /**
     * @description:设置初始化标记值
     **/
    private static void setInitTag(int wallpaperInit) {
        LauncherThemePrefs.getInstance().commitInt("sp_key_video_wallpaper_init_tag", wallpaperInit);

    }

}
