/*
 * Resolves a short redirect URL to its final URL, using a ContentProvider-backed cache first and a
 * remote RedirectService second. The service binder is fetched through a second provider query and
 * held only weakly. A dead or collected service is therefore looked up again on a later call.
 * Construction goes through the getInstance singleton, which loads Zurich.prop through
 * ConfigLoader.
 */
package app.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;

import com.lanvavik.libzurich.redirect.RedirectProvider;
import com.lanvavik.libzurich.utils.BinderParcel;

import java.lang.ref.WeakReference;

/**
 * 短URL解析工具
 */
public class RedirectResolver extends ConfigLoader {

    private static volatile RedirectResolver instance;

    /**
     * @param context      Application Context
     * @return RedirectResolver
     */
    public static RedirectResolver getInstance(Context context) {
        // Double-checked locking on the volatile field creates a single instance. The context only
        // matters on the first call, and later calls ignore it.
        if (instance == null) {
            synchronized (RedirectResolver.class) {
                if (instance == null) {
                    instance = new RedirectResolver(context);
                }
            }
        }
        return instance;
    }

    private RedirectResolver(Context context) {
        super(context, "Zurich.prop");
    }

    /**
     * 解析短链接
     *
     * @param redirectUrl 短链接
     * @param checksum 校验码
     * @param timeout 缓存有效时间（毫秒），不大于0时缓存始终有效
     * @param callback 结果回调
     * @return 长链接
     *
     * 优先从缓存中查询，如果缓存中不存在或过期，则通过远程服务查询
     */
    public String resolve(final String redirectUrl, final String checksum, long timeout, DownloadCallback callback) {
        // An empty or null checksum returns null at once, with no cache lookup and no remote call.
        if (TextUtils.isEmpty(checksum)) {
            return null;
        }

        // 尝试从缓存中查询
        Cursor cursor = null;
        String finalUrl = null;
        long redirectTime = 0;
        try {
            Uri queryUri = Uri.parse("content://" + RedirectProvider.getAuthority(context) + "/e");
            String [] columns = new String [] {"p", "f", "t"};
            String selection = "c=?";
            String [] selectionArgs = new String[]{checksum};
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(queryUri, columns, selection, selectionArgs, null);
            // Only the first row matching checksum c is used. Its origin URL must equal
            // redirectUrl, or the cached value is discarded. If a row is found and redirectUrl is
            // null, equals throws, and the catch sets finalUrl to null.
            if (cursor != null && cursor.moveToFirst()) {
                String originUrl = cursor.getString(0);
                finalUrl = cursor.getString(1);
                if (redirectUrl.equals(originUrl)) {
                    redirectTime = cursor.getLong(2);

                    long current = System.currentTimeMillis();
                    // For example, with timeout 60000 and t = 1000: at current 50000, the age is
                    // 49000, so the entry is fresh and returned. At 70000 it is stale. A current
                    // time at or before t also counts as stale.
                    if ((timeout <= 0 || (current > redirectTime && current - redirectTime < timeout))) {
                        if (callback != null) {
                            try {
                                // On a fresh cache hit, the callback receives the checksum as its
                                // first argument, not redirectUrl, along with result 1. Callback
                                // failures are ignored.
                                callback.onFinished(checksum, finalUrl, 1);
                            } catch (Exception e) {
                            }
                        }
                        return finalUrl;
                    }

                    // 已过期的缓存值在远程查询失败时仍会返回
                } else {
                    // When the stored origin differs, no stale value survives. A stale but
                    // matching value does survive and is returned if the remote step gives
                    // nothing.
                    finalUrl = null;
                }
            }
        } catch (Exception e) {
            finalUrl = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 缓存中查询不到或已过期，尝试远程查询
        if (serviceRef == null || serviceRef.get() == null) {
            try {
                Uri queryUri = Uri.parse("content://" + RedirectProvider.getAuthority(context) + "/r");
                ContentResolver resolver = context.getContentResolver();
                cursor = resolver.query(queryUri, null, null, null, null);
                // The service binder arrives in the cursor extras under "eb". Any step failing,
                // including a null cursor, leaves serviceRef unchanged, so the remote step is
                // skipped.
                Bundle bundle = cursor.getExtras();
                bundle.setClassLoader(BinderParcel.class.getClassLoader());
                BinderParcel parcel = bundle.getParcelable("eb");
                RedirectService service = RedirectService.Stub.asInterface(parcel.getIbinder());
                serviceRef = new WeakReference<>(service);
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (serviceRef != null) {
            RedirectService service = serviceRef.get();
            if (service != null) {
                try {
                    // A successful remote call overwrites finalUrl, even with null. Other
                    // exceptions keep the stale cached value.
                    finalUrl = service.resolveRedirect(redirectUrl, checksum, timeout, callback);
                } catch (DeadObjectException e) {
                    // 远程服务已退出，下次重新获取
                    serviceRef.clear();
                } catch (Exception e) {
                }
            }
        }

        return finalUrl;
    }

    /**
     * Held weakly, so the proxy can be collected between calls. The null check at the start of the
     * remote step then triggers a fresh lookup.
     */
    private WeakReference<RedirectService> serviceRef;
}
