package app.launcher;

/**
 * The product id that requests carry: the pid set in Config.
 */
public final class ProductInfo {

    public static String getProductId() {
        return String.valueOf(Config.pid);
    }
}
