package app.launcher;

/**
 * 缓存检查策略. 返回 1 表示发起请求, 2 表示使用缓存, 其他值表示出错.
 */
public interface CachePolicy {

  <P> int checkState(String url, P param);

}
