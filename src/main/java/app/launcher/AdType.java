/*
 * Ad formats and content kinds passed with each load event to the listener.
 */
package app.launcher;

public enum AdType {
    CONTENT_AD, //内容广告
    INSTALL_AD, //安装广告
    ALL, //全部
    TYPE_NATIVE,
    TYPE_NATIVE_BANNER,
    TYPE_BANNER_320X50,
    TYPE_BANNER_300X250,
    TYPE_INTERSTITIAL,
    TYPE_REWARD,
    TYPE_UNKNOW
}
