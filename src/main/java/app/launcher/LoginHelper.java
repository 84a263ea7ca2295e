/*
 * Wraps a login manager for the discovery feature. init must run first, because it stores the
 * context that login casts to Activity; setListener supplies the outer callbacks. login installs a
 * listener that forwards each event outward. On success that listener also reports the location
 * and stores the uid under discovery_login_uid, which syncLoginState later compares to decide
 * whether cached nearby data must be cleared. encryptPayload builds the string that NearbyRequests
 * sends in its Cookie header.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.ellalor.account.core.model.User;

public class LoginHelper {
	public String channelId;
	public String networkType;
	FacebookManager facebookManager;
	private Context context;
	private LoginStateListener listener;

	public void setListener (LoginStateListener listener) {
		this.listener = listener;
	}

	public void init (Context context) {
		networkType = NetworkTypeProvider.getNetworkType(context);
		channelId = ChannelReader.read(context, null);
		this.context = context;
	}

	public void login() {
		try {
			// If creation throws, the field keeps any manager from an earlier call; login returns
			// early only when there has never been one.
			facebookManager = FacebookManager.Factory.create((Activity) context, 3);
		} catch (FacebookException e) {}
		if (facebookManager == null) {
			return;
		}
		final String[] permissions = {"public_profile","email","user_photos","user_friends"};
		final SessionManager sessionManager = SessionManager.getInstance();
		sessionManager.setPermissions(permissions);
		
		facebookManager.setLoginListener(new LoginStateListener() {

			@Override
			public void onLoginStart(int state) {
				if (listener != null) {
					listener.onLoginStart(state);
				}
			}

			@Override
			public void onAuthEnd() {
				if (listener != null) {
					listener.onAuthEnd();
				}
			}

			@Override
			public void onLoginCancel(int error) {
				if (listener != null) {
					listener.onLoginCancel(error);
				}
			}

			@Override
			public void onLoginSuccess(AdView info) {
				NearbyRequests.reportLocation(context);
				
				if (listener != null) {
					listener.onLoginSuccess(info);
				}
				if (info != null) {
					DiscoveryPrefs.putString("discovery_login_uid", info.uid);
				}
			}

			@Override
			public void onLoginError(int errorCode, String msg) {
				if (listener != null) {
					// errorCode is dropped, and listeners always receive -101 together with the
					// message.
					listener.onLoginError(-101, msg);
				}
			}
		});
	}

	public void loginAgain() {
		login();
	}

	public void logout() {
		if (facebookManager != null) {
			facebookManager.logout();
		}

		SessionManager.getInstance().setPermissions((String[]) null);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (facebookManager != null) {
			facebookManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (facebookManager != null) {
			facebookManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	public AdView getLoginInfo() {
		return ContextHelper.getLoginInfo(context);
	}
	
	public User getUserProfile(Context context) {
		return UserInfoProvider.getUser(context);
	}
	
	public void syncLoginState() {
		// When logged out, the nearby cache and request keys are dropped. When logged in, they are
		// cleared only if the stored uid is absent or differs, and the current uid is then stored,
		// so data cached for another uid is discarded.
		if (LoginHelper.this.getLoginInfo() == null) {
			NearbyRequests.clearCache(context);
			NearbyRequests.clearRequestState();
		} else {
			AdView info = ContextHelper.getLoginInfo(context);
			if (info == null) {
				return;
			}
			String oldUid = DiscoveryPrefs.getString("discovery_login_uid", null);
			if (oldUid != null && !oldUid.equals(info.uid)) {
				NearbyRequests.clearCache(context);
				NearbyRequests.clearRequestState();
				DiscoveryPrefs.putString("discovery_login_uid", info.uid);
			} else if (oldUid == null) {
				NearbyRequests.clearCache(context);
				NearbyRequests.clearRequestState();
				DiscoveryPrefs.putString("discovery_login_uid", info.uid);
			}
		}
	}
	
	public boolean isLoggedIn() {
		return getLoginInfo() != null;
	}
	
	public static String encryptPayload (Context context, String plaintext, AdView info) {
		String username = KeyProvider.getFirst(info);
		String password = KeyProvider.getSecond(info);
		String appId = KeyProvider.getThird(info);
		// Returns an empty string, not null, when any of the three keys is empty or when
		// encryption throws or yields nothing, so callers can add the header without a null check.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(appId)) {
			return "";
		}
		String data = null;
		try {
			data = CryptoUtil.encrypt(context, password, username, appId, plaintext.getBytes());
		} catch (EncryptException e) {

		}
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		return data;
	}
}
