package app.launcher;

/**
 * ContentLoader treats any value other than 1 or 2 as no connection.
 */
public interface CacheStrategy {
    /**
     * @return 1 请求网络，2 读取缓存，0 失败
     */
    <P> int decide(String url, P content);
}
