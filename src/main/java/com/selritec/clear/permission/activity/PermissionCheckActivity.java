/*
 * Takes a list of permission entries, a callback id and an optional title and message from its
 * intent. With neither title nor message, it asks the platform straight away; otherwise it shows
 * the list and asks when the grant button is tapped. When the answer arrives, it reports each
 * permission to the callback and reports refused required ones. It calls onAllGranted only if
 * every permission was granted, may open the app's settings page, and then finishes.
 */
package com.selritec.clear.permission.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selritec.clear.activity.base.CommonBaseActivity;
import com.selritec.clear.view.recycler.CommonRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.PermissionCallbackRegistry;
import app.launcher.ItemTypeProvider;
import app.launcher.PermissionCallback;
import app.launcher.PermissionEntry;
import app.launcher.PermissionItem;
import app.launcher.PermissionViewHolderFactory;
import app.launcher.R;

/**
 * Asks the platform for the permissions PermissionHelper hands over, listing them with the
 * request's title and message, and reports each answer to the registered callback.
 */
public class PermissionCheckActivity extends CommonBaseActivity implements View.OnClickListener {
	private static final int REQUEST_CODE = 1;

	private PermissionCallback callback;
	private ArrayList<PermissionEntry> permissions;
	private boolean showSettingGuide;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The callback is taken out of the registry under the id from the intent; it may be null,
		// and every use below checks for that.
		callback = PermissionCallbackRegistry.getInstance().unregister(intent.getStringExtra("key_activity_callback"));
		permissions = (ArrayList<PermissionEntry>) intent.getSerializableExtra("key_permissions");
		showSettingGuide = intent.getBooleanExtra("key_show_setting_guide", false);
		// With nothing to ask for, the screen closes without calling back.
		if (permissions == null || permissions.isEmpty()) {
			finish();
			return;
		}
		String title = intent.getStringExtra("key_title");
		String message = intent.getStringExtra("key_msg");
		// With both empty there is nothing to explain, so no layout is set and the platform dialog
		// appears directly.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
			request();
			return;
		}
		setContentView(R.layout.activity_permission_check);
		((TextView) findViewById(R.id.permission_title)).setText(title);
		((TextView) findViewById(R.id.permission_message)).setText(message);
		findViewById(R.id.permission_grant).setOnClickListener(this);
		CommonRecyclerView<PermissionItem> list = (CommonRecyclerView<PermissionItem>) findViewById(R.id.permission_list);
		list.setCallback(new CommonRecyclerView.ItemCallback() {
			@Override
			public void loadItems(List<ItemTypeProvider> out) {
				for (PermissionEntry entry : permissions) {
					out.add(new PermissionItem.Builder().setLabel(entry.label).setIconRes(entry.iconRes).build());
				}
			}

			@Override
			public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
				return PermissionViewHolderFactory.createViewHolder(context, parent, viewType);
			}
		});
		list.loadItems();
	}

	@Override
	public void onClick(View v) {
		request();
	}

	private void request() {
		String[] names = new String[permissions.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = permissions.get(i).permission;
		}
		ActivityCompat.requestPermissions(this, names, REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
		super.onRequestPermissionsResult(requestCode, names, results);
		// An empty result, as the platform gives when a request is interrupted, counts as not all
		// granted.
		boolean allGranted = names.length > 0;
		boolean guide = false;
		for (int i = 0; i < names.length; i++) {
			// A missing result entry counts as denied.
			boolean granted = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
			if (callback != null) {
				callback.onPermissionResult(names[i], granted);
				if (granted) {
					callback.onPermissionGranted(names[i]);
				}
			}
			if (!granted) {
				allGranted = false;
				// names was built from permissions in the same order, so index i points to the
				// matching entry.
				PermissionEntry entry = permissions.get(i);
				if (entry.required && callback != null) {
					callback.onPermissionRequired(entry);
				}
				// guide becomes true if any refused permission gets no rationale from the
				// platform, the case where asking again may show no dialog.
				guide |= !ActivityCompat.shouldShowRequestPermissionRationale(this, names[i]);
			}
		}
		if (allGranted && callback != null) {
			callback.onAllGranted();
		}
		// Settings opens only when something was refused, guide is set and the intent asked for
		// the guide. For example: one denied permission with no rationale, and
		// key_show_setting_guide set to true.
		if (!allGranted && guide && showSettingGuide) {
			Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", getPackageName(), null));
			settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(settings);
		}
		finish();
	}
}
