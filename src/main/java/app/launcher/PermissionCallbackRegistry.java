/*
 * Process-wide map from random UUID strings to permission callbacks, so a callback can be found
 * again from a key passed in an Intent. The holder class creates the single instance on the first
 * getInstance call.
 */
package app.launcher;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PermissionCallbackRegistry {

	public Map<String, PermissionCallback> callbacks = new HashMap<>();

	private PermissionCallbackRegistry() {
	}

	/**
	 * 注册回调接口
	 * 
	 * @return 回调的唯一id（uuid）
	 */
	public String register(PermissionCallback callback) {
		String uuid = UUID.randomUUID().toString();
		callbacks.put(uuid, callback);
		return uuid;
	}

	/**
	 * 注销回调接口
	 */
	public PermissionCallback unregister(String id) {
		// Returns null for an unknown id.
		PermissionCallback permissionCallback = callbacks.get(id);
		callbacks.remove(id);
		return permissionCallback;
	}

	public static PermissionCallbackRegistry getInstance() {
		return Holder.INSTANCE;
	}

	static class Holder {
		private static final PermissionCallbackRegistry INSTANCE = new PermissionCallbackRegistry();
	}

}
