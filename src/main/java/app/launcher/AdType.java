package app.launcher;

public enum AdType {
    CONTENT_AD, //内容广告
    INSTALL_AD, //安装广告
    ALL //全部
}
