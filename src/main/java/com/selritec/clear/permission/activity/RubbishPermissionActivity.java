/*
 * Shows a storage explanation with back and grant buttons. Grant builds a forced request for
 * WRITE_EXTERNAL_STORAGE, with this screen's title, message, label and icon, and hands it to
 * PermissionHelper. Only onAllGranted acts: it opens the scan with the same extras and closes this
 * screen, while a refusal leaves this screen open.
 */
package com.selritec.clear.permission.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selritec.clear.activity.RubbishScanningActivity;
import com.selritec.clear.activity.base.CommonBaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.launcher.PermissionCallback;
import app.launcher.PermissionEntry;
import app.launcher.PermissionHelper;
import app.launcher.PermissionRequest;
import app.launcher.R;
import app.launcher.JunkCleanerResourceIds;

/**
 * Shown instead of the junk scan while storage access is missing: explains why and asks for it.
 * Once granted, the scan opens with the extras this screen was started with.
 */
public class RubbishPermissionActivity extends CommonBaseActivity implements View.OnClickListener {

	public static void start(Context context, Bundle extras) {
		Intent intent = new Intent(context, RubbishPermissionActivity.class);
		if (extras != null) {
			// Extras are copied only when given; the scan later receives whatever arrived here.
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rubbish_permission);
		findViewById(JunkCleanerResourceIds.ViewIds.back).setOnClickListener(this);
		findViewById(R.id.permission_grant).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == JunkCleanerResourceIds.ViewIds.back) {
			finish();
			return;
		}
		List<PermissionEntry> permissions = new ArrayList<>();
		// A single entry; its label and icon fill the row shown in the permission list.
		permissions.add(new PermissionEntry(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				getString(R.string.rubbish_permission_storage), R.drawable.rubbish_cache));
		PermissionRequest request = new PermissionRequest.Builder()
				.setTitle(getString(R.string.rubbish_permission_title))
				.setMessage(getString(R.string.rubbish_permission_message))
				.setForce(true).setPermissions(permissions).build();
		PermissionHelper.requestPermissions(this, request, new PermissionCallback() {
			@Override
			public void onPermissionResult(String permission, boolean granted) {
			}

			@Override
			public void onPermissionGranted(String permission) {
			}

			@Override
			public void onAllGranted() {
				Intent intent = new Intent(RubbishPermissionActivity.this, RubbishScanningActivity.class);
				// The scan receives the same extras this screen was started with, so the caller's
				// options pass through.
				if (getIntent().getExtras() != null) {
					intent.putExtras(getIntent().getExtras());
				}
				startActivity(intent);
				// Finishing here means Back from the scan does not return to this explanation.
				finish();
			}

			@Override
			public void onPermissionRequired(PermissionEntry permissionEntry) {
			}
		});
	}
}
