/*
 * Supplies the app's identity values: id, channel, version code and language.
 */
package app.launcher;

/**
 * app 层面获取 参数代理的接口.
 */
public interface AppInfoProvider {

  int getAppId();

  String getChannel();

  int getVersionCode();

  String getLanguage();

}
