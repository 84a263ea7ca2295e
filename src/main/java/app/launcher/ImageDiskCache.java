/*
 * Exposes storing a signature and the Volley request queue behind the cache.
 */
package app.launcher;

import com.android.volley.RequestQueue;


// 缓存管理接口，便于上层调用
public interface ImageDiskCache {

    void put(Object signature);

    RequestQueue getCache();

}
