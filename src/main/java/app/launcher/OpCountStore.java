package app.launcher;

import android.content.Context;

/**
 * 运营商国家映射存储。
 * <p>
 * 继承 {@link PropertyStore}，以 op-coun.prop 文件保存运营商 key → 国家代码的映射关系，
 * 通过 {@link #getCount(String)} 查询。单例模式管理。
 */
public class OpCountStore extends PropertyStore {

    private OpCountStore(Context ctx, String fileName) {
        super(ctx.getApplicationContext(), fileName);
    }

    private static OpCountStore instance;

    public static OpCountStore getInstance(Context context) {
        if (instance == null) {
            synchronized (OpCountStore.class) {
                if (instance == null) {
                    instance = new OpCountStore(context, "op-coun.prop");
                }
            }
        }
        return instance;
    }

    /**
     * 根据运营商 key 查询国家代码
     */
    public String getCount(String key) {
        return getValue(key);
    }
}
