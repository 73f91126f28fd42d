/*
 * Asks for a fixed batch of six runtime permissions, with READ_PHONE_STATE as the permission that
 * decides progress. The enable button and the snackbar actions call checkingPermissions, which
 * sends requests under code 100. onRequestPermissionsResult then either opens the next screen
 * chosen by the from extra, or shows an indefinite snackbar. That snackbar either asks again or
 * sends the user to the app's settings page. onResume rechecks on every return to the screen and
 * closes it once phone-state access is present. The subclass with a trailing underscore injects
 * from and viewContainer and binds the button.
 */
package com.selmevia.sparrows.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.selmevia.sparrows.Base.tabcontroller.BaseActivity;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Components.SparrowsSnackBar;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.DeviceRegisterCall;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Login.LoginActivity_;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.CommonSigninActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_permission)
public class PermissionRequestActivity extends BaseActivity {
    /**
     * Values the caller puts in the from extra; the result handler compares against them to pick
     * which screen to open.
     */
    public static final String FROM_TAB = "TAB";
    public static final String FROM_LAND = "LAND";
    public static final String FROM_COMMON = "COMMON";
    /**
     * Requested together as one batch under code 100; the order matters to checkingPermissions,
     * which counts granted entries as it walks this array.
     */
    private String[] phoneStatePermission = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Filled from the "from-activity" intent extra by the subclass; it is expected to hold one of
     * the FROM_ values.
     */
    @Extra("from-activity")
    String from;
    /**
     * Anchor view for the snackbars shown after a denial.
     */
    @ViewById(R.id.container)
    FrameLayout viewContainer;
    /**
     * The snackbar currently on screen, kept so it can be dismissed before a new one replaces it
     * or when the enable button is tapped.
     */
    private SparrowsSnackBar customSnackbar;

    /**
     * Runs on every return to the screen, including after the permission dialog or the settings
     * page closes. READ_PHONE_STATE is itself in the list, so the screen finishes whenever that
     * permission is granted and only logs otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        for (String phoneStatePermiss : phoneStatePermission) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), phoneStatePermiss) != PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission State", phoneStatePermiss + " Permission Not Granted");
            } else {
                Log.e("Permission State", phoneStatePermiss + " Permission Granted");
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission State", phoneStatePermiss + " Permission Not Granted");
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Click handler for the enable button, bound by the subclass; it starts the request before
     * dismissing any snackbar still showing.
     */
    @Click(R.id.permission_enable_ok)
    void enablePermission() {
        checkingPermissions(false);
        if (customSnackbar != null) customSnackbar.dismiss();
    }

    /**
     * Walks the list in order. A missing READ_PHONE_STATE requests the whole list under code 100.
     * Any other missing entry also requests the list and stops the loop while READ_PHONE_STATE is
     * absent; if READ_PHONE_STATE is present, the screen finishes only when isAppFinish is set.
     * Granted entries are counted, and the screen finishes at the fourth: with the first four
     * granted, it finishes on WRITE_EXTERNAL_STORAGE.
     */
    private void checkingPermissions(boolean isAppFinish) {
        int phoneStateCount = 0;
        for (String phoneStatePermiss : phoneStatePermission) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), phoneStatePermiss) != PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission State", phoneStatePermiss + " Permission Not Granted");
                if (phoneStatePermiss.equals(Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.requestPermissions(this, phoneStatePermission, 100);
                } else {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, phoneStatePermission, 100);
                        break;
                    } else {
                        if (isAppFinish) finish();
                    }
                }
            } else {
                Log.e("Permission State", phoneStatePermiss + " Permission Granted");
                phoneStateCount++;
                if (phoneStateCount == 4) finish();
            }
        }
    }

    /**
     * Handles request code 100 from this screen and request code 1. An empty grantResults array,
     * as for a cancelled dialog, matches neither code-100 branch, so nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Success is judged by the first result only; the loop then looks for a granted
            // READ_PHONE_STATE. On finding it, TAB opens the tab controller, LAND the login screen
            // and COMMON the common sign-in screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (from.equals(FROM_TAB)) startActivity(new Intent(this, TabControllerActivity.class));
                        else if (from.equals(FROM_LAND)) LoginActivity_.intent(this).start();
                        else if (from.equals(FROM_COMMON)) startActivity(new Intent(this, CommonSigninActivity_.class));
                    }
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Dismiss the old snackbar first so only one indefinite snackbar stays on screen.
                if (customSnackbar != null) customSnackbar.dismiss();
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again. In that case, and below API 23, the else branch points to the
                // settings page, because a new request would not show a dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permissions[0])) {
                    customSnackbar = SparrowsSnackBar.make(viewContainer, Snackbar.LENGTH_INDEFINITE);
                    if (customSnackbar != null) {
                        customSnackbar.setText(getString(R.string.code_permission_needed));
                        customSnackbar.setAction(getString(R.string.code_permission_allow), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping allow reruns the same request path as the enable button.
                                checkingPermissions(false);
                            }
                        });
                        ((Snackbar.SnackbarLayout) customSnackbar.getView()).setPadding(0, 0, 0, 0);
                        customSnackbar.show();
                    }
                } else {
                    customSnackbar = SparrowsSnackBar.make(viewContainer, Snackbar.LENGTH_INDEFINITE);
                    if (customSnackbar != null) {
                        customSnackbar.setText(getString(R.string.code_permission_in_settings));
                        customSnackbar.setAction(getString(R.string.code_permission_settings), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens this app's system details page, addressed by a package
                                // URI; when the user comes back, onResume rechecks the
                                // permissions.
                                Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                appSettingsIntent.setData(Uri.fromParts("package", "com.selmevia.sparrows", null));
                                startActivityForResult(appSettingsIntent, 10);
                            }
                        });
                        ((Snackbar.SnackbarLayout) customSnackbar.getView()).setPadding(0, 0, 0, 0);
                        customSnackbar.show();
                    }
                }
            }
        } else if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Registers the device with the token stored under the key device_token and the
                // device id; the new call object is not kept.
                new DeviceRegisterCall(FCMSharedPreference.getInstance().getStringPreference("device_token"), GlobalMethods.getDeviceId(this));
            } else {
                Toast.makeText(this, R.string.code_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
