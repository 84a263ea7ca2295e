/*
 * Keeps the signed-in account in a static field, backed by a JSON string in private shared
 * preferences. bind sets the field, updates ContextHelper's login info and the session's login
 * type, and writes the JSON only when persist is set. getBound returns the field, or when it is
 * null rebuilds the account from the saved JSON and caches it.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's account as the login server returns it. bind makes it the current account;
 * getBound gives the current account back, or null when nobody is signed in.
 */
public class AdView {
    private static final String PREFS = "account_info";
    private static AdView current;

    public String uid;
    public String supaNo;
    public String nickName;
    public String avatar;
    public int loginType;

    /** Makes this the current account; persist keeps it across restarts. */
    public void bind(Context context, boolean persist) {
        current = this;
        // This runs before the persist check, so even a bind that is not persisted changes the
        // login state for this process.
        ContextHelper.setLoginInfo(context, this);
        SessionManager.getInstance().setLoginType(loginType);
        if (!persist) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid).put("supaNo", supaNo).put("nickName", nickName).put("avatar", avatar)
                    .put("loginType", loginType);
        } catch (JSONException ignored) {
        }
        // apply stores the string in the background without blocking the caller.
        prefs(context).edit().putString("account", json.toString()).apply();
    }

    public static AdView getBound(Context context) {
        if (current == null) {
            String saved = prefs(context).getString("account", null);
            if (saved != null) {
                try {
                    JSONObject json = new JSONObject(saved);
                    AdView account = new AdView();
                    account.uid = json.optString("uid", null);
                    account.supaNo = json.optString("supaNo", null);
                    account.nickName = json.optString("nickName", null);
                    account.avatar = json.optString("avatar", null);
                    account.loginType = json.optInt("loginType");
                    // Saved text that fails to parse leaves current null, so getBound returns null
                    // and tries parsing again on the next call.
                    current = account;
                } catch (JSONException ignored) {
                }
            }
        }
        return current;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
