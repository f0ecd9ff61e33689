/*
 * The same permission flow as the activity base, for fragments, under its own request code. A
 * subclass calls requiresPermission(perms, reason), which stores the request and checks it.
 * Missing permissions are requested through EasyPermissions with the fragment as host. The results
 * forwarded from onRequestPermissionsResult either run the annotated check again or reach
 * onPermissionsDenied. permissionsGranted fires once per request when everything is held, and a
 * permanent denial or an app-ops-ignored location permission opens the settings dialog instead.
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

public abstract class BasePermissionFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    protected String mReason = "";
    /**
     * Different from the activity's 0x8001, so results for the two hosts keep separate codes.
     */
    private static final int RC_PERMISSION = 0x8002;
    /**
     * Counts reports for the current request; it is set back to 0 on each public call.
     */
    private int mExcuteCount;
    private String[] mPerms;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment has to pass results on itself; otherwise neither callback runs nor is the
        // check repeated.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected void requiresPermission(String[] perms, String reason) {
        mReason = reason;
        mPerms = perms;
        // Clearing the counter before checking allows a repeated request to call
        // permissionsGranted again.
        mExcuteCount = 0;
        requiresPermission();
    }

    @AfterPermissionGranted(RC_PERMISSION)
    private void requiresPermission() {
        // The context comes from getContext(), so the fragment must be attached when a request
        // starts or when results arrive.
        if (EasyPermissions.hasPermissions(getContext(), mPerms)) {
            boolean locationPermission = false;
            for (String item : mPerms) {
                // Finding one location entry is enough, and the loop stops there; the app-ops test
                // always uses the fine location op.
                if (CheckUtil.checkEqual(item, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        CheckUtil.checkEqual(item, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    locationPermission = true;
                    break;
                }
            }
            // A granted location permission can still be ignored by app ops. MODE_IGNORED counts
            // as refused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && locationPermission) {
                AppOpsManager appOpsManager = (AppOpsManager) getContext().getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOp(AppOpsManager.OPSTR_FINE_LOCATION, android.os.Process.myUid(), getContext().getPackageName());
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
            // The fragment itself is passed as the host, so the result comes back to this
            // fragment's onRequestPermissionsResult.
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
        // Plain denials are ignored; only a permanently denied permission leads to the settings
        // dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            refuseOperate();
        }
    }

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
