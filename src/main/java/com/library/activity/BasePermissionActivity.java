/*
 * A base activity that asks for a set of runtime permissions through EasyPermissions and reports
 * back once, through permissionsGranted, after all of them are held. A subclass calls
 * requiresPermission(perms, reason). That call stores both arguments, resets the counter and runs
 * the private check. If a permission is missing, EasyPermissions asks for it under RC_PERMISSION.
 * The system result goes back through onRequestPermissionsResult, and EasyPermissions then calls
 * onPermissionsDenied or runs the annotated check again. A permanent denial, or a location
 * permission that app ops ignores, opens the settings dialog with the same reason.
 */
package com.library.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import com.library.R;
import com.library.utils.CheckUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BasePermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Used as the rationale for the system request and as the text of the settings dialog; each
     * new request replaces it.
     */
    protected String mReason = "";
    private static final int RC_PERMISSION = 0x8001;
    /**
     * Zero means permissionsGranted has not yet been called for the current request.
     */
    private int mExcuteCount;
    private String[] mPerms;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions never calls the callbacks or runs the annotated
        // method again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected void requiresPermission(String[] perms, String reason) {
        mReason = reason;
        mPerms = perms;
        // Resetting here lets a new request report again, even after an earlier request already
        // reported.
        mExcuteCount = 0;
        requiresPermission();
    }

    @AfterPermissionGranted(RC_PERMISSION)
    private void requiresPermission() {
        if (EasyPermissions.hasPermissions(this, mPerms)) {
            boolean locationPermission = false;
            for (String item : mPerms) {
                // Either coarse or fine location triggers the check, but the check below always
                // tests the fine location op.
                if (CheckUtil.checkEqual(item, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        CheckUtil.checkEqual(item, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    locationPermission = true;
                    break;
                }
            }
            // Location can be granted and still be switched off through app ops. MODE_IGNORED is
            // treated as refused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && locationPermission) {
                AppOpsManager appOpsManager = (AppOpsManager) getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOp(AppOpsManager.OPSTR_FINE_LOCATION, android.os.Process.myUid(), getPackageName());
                if (mode == AppOpsManager.MODE_IGNORED) {
                    refuseOperate();
                    return;
                }
            }
            // The counter keeps this to one report per request.
            if (mExcuteCount == 0) {
                mExcuteCount++;
                permissionsGranted(mPerms);
            }
        } else {
            EasyPermissions.requestPermissions(this, mReason, RC_PERMISSION, mPerms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // perms holds only what was granted this round, possibly a subset of the request, so
        // nothing is reported here. Once every requested permission is granted, EasyPermissions
        // runs the annotated method, which checks app ops and then reports.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a "never ask again" denial opens the settings dialog; after an ordinary denial
        // nothing happens and the subclass is not called.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            refuseOperate();
        }
    }

    /**
     * Protected so subclasses can replace the dialog; the app-ops path also calls it.
     */
    protected void refuseOperate() {
        new AppSettingsDialog.Builder(this)
                .setTitle(R.string.no_permission)
                .setRationale(mReason)
                .setPositiveButton(R.string.confirm)
                .setNegativeButton(R.string.cancel)
                .build().show();
    }

    /**
     * 需要申请的权限都通过了
     */
    protected abstract void permissionsGranted(String[] perms);

}
