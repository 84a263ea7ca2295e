/*
 * Drives the staged permission flow that runs before a call-show video is applied. checkAndRequest
 * shows a consent dialog when anything is missing, and its allow button starts requestMissing.
 * requestMissing asks for one missing group at a time: runtime call and contacts permissions, then
 * notification access, then overlay, each with its own request code. The fragment's result
 * callbacks call requestMissing again with flags that open the later stages. Once nothing more is
 * requested, onPermissionResult reports each permission's state, shows a toast and, on success,
 * lets the presenter apply.
 */
package app.launcher;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telderix.ui.activity.CallShowDrawOverAppGuideActivity;
import com.telderix.ui.activity.CallShowNotificationGuideActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Call Permission Helper
 */
public class CallPermissionHelper {

    /**
     * Order matters: index 0 is skipped below Android O, so ANSWER_PHONE_CALLS must stay first.
     */
    private static String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
    };

    /**
     * Shared static list that is rebuilt for every runtime request, so it holds only what the
     * latest request asked for.
     */
    private static List<String> pendingPermissions = new ArrayList<>();

    /**
     * Returns false when everything is granted, and the caller then applies at once. Returns true
     * when the dialog has taken over, and the apply then happens later through onPermissionResult.
     */
    public static boolean checkAndRequest(Fragment fragment, DetailContract.DetailPresenter presenter) {
        if (PermissionState.INSTANCE.hasAllPermissions(fragment.getActivity())) {
            return false;
        }
        PermissionsDialog dialog = new PermissionsDialog();
        dialog.show(fragment.getFragmentManager(), "editNameDialog");
        dialog.setAllowListener(() -> requestAllPermissions(fragment, presenter));
        return true;
    }

    private static void requestAllPermissions(Fragment fragment, DetailContract.DetailPresenter presenter) {
        // needContacts true is the only flag combination that makes all three stages eligible,
        // starting from the runtime permissions.
        requestMissing(fragment, true, false, false, presenter);
    }

    /**
     * Each flag opens its own stage and every later one. For example, needNotification alone skips
     * the runtime stage even if call permissions are missing, and goes on to check notification
     * access and then overlay. The first missing eligible stage is requested and the method
     * returns; the flow resumes from the fragment's result callback.
     */
    public static void requestMissing(Fragment fragment,
            boolean needContacts, boolean needNotification, boolean needDrawOver, DetailContract.DetailPresenter presenter) {
        if (!PermissionState.INSTANCE.hasCallPermissions(fragment.getActivity()) && needContacts) {
            // Request code 1 comes back through the fragment's onRequestPermissionsResult.
            requestRuntimePermissions(fragment, 1);
        } else if (!PermissionState.INSTANCE.hasNotificationPermission(fragment.getActivity())
                && (needContacts || needNotification)) {
            // Request code 3 comes back through the fragment's onActivityResult, and the guide
            // activity is started alongside the settings screen.
            NotificationPermissionUtils.requestPermission(fragment, 3);
            CallShowNotificationGuideActivity.startDelayed(fragment.getActivity());
        } else if (!PermissionState.INSTANCE.hasOverlayPermission(fragment.getActivity())
                && (needContacts || needNotification || needDrawOver)) {
            requestOverlayAndGuide(fragment, 4);
        } else {
            // Reached when no eligible stage is missing. The outcome still uses hasAllPermissions,
            // so a call group skipped by the flags can still produce the failure toast.
            onPermissionResult(fragment.getActivity(), PermissionState.INSTANCE.hasAllPermissions(fragment.getActivity()), presenter);
        }
    }

    private static void requestRuntimePermissions(Fragment fragment, int requestCode) {
        // Cleared first so that permissions from an earlier request are not asked for again.
        pendingPermissions.clear();
        // ANSWER_PHONE_CALLS only exists from Android O on
        for (int i = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 0 : 1;
                i < REQUIRED_PERMISSIONS.length; ++i) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), REQUIRED_PERMISSIONS[i])
                    != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(REQUIRED_PERMISSIONS[i]);
            }
        }
        // If nothing is pending, no request is made and no result callback arrives, so the flow
        // stops here.
        if (!pendingPermissions.isEmpty()) {
            fragment.requestPermissions(pendingPermissions
                    .toArray(new String[pendingPermissions.size()]), requestCode);
        }
    }

    /**
     * The caller chooses the request code; the flow above uses 4, whose result ends the flow.
     */
    public static void requestOverlayAndGuide(Fragment fragment, int requestCode) {
        OverlayPermissionUtils.requestOverlayPermission(fragment, requestCode);
        CallShowDrawOverAppGuideActivity.startDelayed(fragment.getActivity());
    }

    /**
     * All four states are reported before either outcome. On success the presenter, when given,
     * applies the video; the return value mirrors result.
     */
    public static boolean onPermissionResult(Context context, boolean result, DetailContract.DetailPresenter presenter) {
        reportPermissionStatus(context);
        if (result) {
            ToastUtils.showToastResId(context, CallShowResources.Strings.call_show_apply_success);
            if (presenter != null) {
                presenter.onApplyClicked();
            }
            return true;
        } else {
            ToastUtils.showToastResId(context, CallShowResources.Strings.call_show_apply_fail);
            return false;
        }
    }

    /**
     * Reports the four individual permissions rather than the combined checks used by the flow.
     */
    private static void reportPermissionStatus(Context context) {
        ReportStats.reportPermission("callPhone", PermissionState.INSTANCE.hasCallPhonePermission(context));
        ReportStats.reportPermission("contacts", PermissionState.INSTANCE.hasContactsPermission(context));
        ReportStats.reportPermission("notification", PermissionState.INSTANCE.hasNotificationPermission(context));
        ReportStats.reportPermission("drawover", PermissionState.INSTANCE.hasOverlayPermission(context));
    }
}
