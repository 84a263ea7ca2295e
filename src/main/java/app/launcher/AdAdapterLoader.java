/*
 * Picks an adapter class name from the params, either the explicit name or one mapped from the
 * source key, builds the adapter by reflection through AdapterFactory and starts its load with the
 * caller's callback. Returns true only when that load has started. On every other path the
 * callback gets NATIVE_ADAPTER_NOT_FOUND and the method returns false.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import org.saturn.stark.core.BaseCustomNetWork;

public class AdAdapterLoader {
    public static boolean loadAdapter(final Context context, AdParams params, AdLoadCallback callback) {
        String adapterClassName = "";
        if (params != null && !TextUtils.isEmpty(params.adapterClassName)) {
            adapterClassName = params.adapterClassName;
        } else if (params != null) {
            adapterClassName = AdapterNames.forSource(params.sourceKey);
        }
        BaseCustomNetWork mAdapter;
        try {
            // When params is null the name stays empty, so Class.forName throws and the catch
            // reports the error.
            mAdapter = AdapterFactory.createAdapter(adapterClassName.trim());
        } catch (Exception e) {
            callback.onError(AdError.NATIVE_ADAPTER_NOT_FOUND);
            return false;
        }
        try {
            if (mAdapter != null && mAdapter.isSupport()) {
                // The source tag is copied into the params before loadAd, so the adapter's load
                // already sees it.
                params.sourceTag = mAdapter.getSourceTag();
                mAdapter.loadAd(context, params, callback);
                return true;
            } else {
                callback.onError(AdError.NATIVE_ADAPTER_NOT_FOUND);
            }
        } catch (Exception e) {
            callback.onError(AdError.NATIVE_ADAPTER_NOT_FOUND);
        }
        return false;
    }
}
