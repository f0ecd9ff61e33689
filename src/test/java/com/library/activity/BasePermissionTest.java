/*
 * Tests the permission helpers of BasePermissionActivity and BasePermissionFragment by counting
 * permissionsGranted calls in each. setUp starts a PermActivity, plus a StateActivity host that
 * holds a PermFragment, because the fragment's requests surface on its host. answer takes the
 * request Robolectric recorded on an activity and feeds it back through
 * onRequestPermissionsResult.
 */
package com.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.library.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BasePermissionTest {

    public static class PermActivity extends BasePermissionActivity {
        int granted;

        @Override
        protected int getViewId() {
            return R.layout.layout_emptydata;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
        }

        @Override
        protected void onGetBundle(Bundle extras) {
        }

        @Override
        protected void permissionsGranted(String[] perms) {
            granted++;
        }
    }

    public static class PermFragment extends BasePermissionFragment {
        int granted;

        @Override
        protected int getViewId() {
            return R.layout.layout_emptydata;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
        }

        @Override
        protected void firstInit(Bundle savedInstanceState) {
        }

        @Override
        protected void permissionsGranted(String[] perms) {
            granted++;
        }
    }

    private PermActivity activity;
    private BaseActivity host;
    private PermFragment fragment;

    private void setUp() {
        activity = Robolectric.setupActivity(PermActivity.class);
        host = Robolectric.setupActivity(BaseActivityTest.StateActivity.class);
        // commitNow attaches the fragment at once, so it can request permissions straight after
        // setUp.
        fragment = new PermFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Answers a's last platform request with one result for every permission. */
    private static void answer(BaseActivity a, int result) {
        // Granting in the shadow application first lets later permission checks see the grant, as
        // a real grant would.
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
        // One identical result for each requested permission.
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, result);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    @Test
    public void grantsOncePerRequest() {
        setUp();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        activity.requiresPermission(location, "why");
        // The activity's helper asks with request code 0x8001.
        assertEquals(0x8001, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, activity.granted);
        // Once held, a permission is reported granted again straight away, without asking the
        // platform.
        activity.requiresPermission(location, "why");
        assertEquals(2, activity.granted);

        fragment.requiresPermission(new String[]{Manifest.permission.CAMERA}, "why");
        // The fragment's code 0x8002 reaches the host with extra high bits added by the support
        // fragment manager, so only the low 16 bits are compared.
        assertEquals(0x8002, shadowOf(host).getLastRequestedPermission().requestCode & 0xffff);
        answer(host, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, fragment.granted);

        // a grant of only part of a request is no success
        String[] both = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS};
        int[] partly = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // Only the first permission is really held, so both helpers still have to ask and then see
        // a mixed result.
        shadowOf(activity.getApplication()).grantPermissions(both[0]);
        activity.requiresPermission(both, "why");
        // The mixed results go straight to each helper with its own code, and neither counter may
        // rise.
        activity.onRequestPermissionsResult(0x8001, both, partly);
        fragment.requiresPermission(both, "why");
        fragment.onRequestPermissionsResult(0x8002, both, partly);
        assertEquals(2, activity.granted);
        assertEquals(1, fragment.granted);
    }

    @Test
    public void permanentDenialOpensSettings() {
        setUp();
        String[] perms = {Manifest.permission.CAMERA};
        // While a rationale can still be shown, a denial counts as temporary and no settings
        // dialog appears.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        activity.requiresPermission(perms, "why");
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Without a rationale a denial counts as permanent. Both the activity and the fragment
        // must then show the no_permission dialog with the given reason and open the app details
        // settings on confirm.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], false);
        for (BaseActivity a : new BaseActivity[]{activity, host}) {
            if (a == activity) {
                activity.requiresPermission(perms, "why");
            } else {
                fragment.requiresPermission(perms, "why");
            }
            answer(a, PackageManager.PERMISSION_DENIED);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.no_permission), shadowOf(dialog).getTitle().toString());
            assertEquals("why", shadowOf(dialog).getMessage().toString());
            // Earlier intents are cleared so the check reads only the intent started by the
            // dialog.
            shadowOf(a).clearNextStartedActivities();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        }
        // No denial in this test may reach permissionsGranted.
        assertEquals(0, activity.granted + fragment.granted);
    }
}
