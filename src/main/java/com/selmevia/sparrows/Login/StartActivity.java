/*
 * Shows the app's start screen and decides where the user goes next. On first launch, tracked by
 * the HAS_LOGGED_ONCE flag in the "HAS_ONCE_LOGGED_INTO_APP" preferences file, a language dialog
 * that cannot be cancelled is shown; on later launches the stored APP_LANGUAGE is applied to the
 * resources locale. init() then tints the status bar, hides the toolbar, adds StartMainFragment_
 * into m_container and checks the phone-state permission. On every resume a fresh SplashPresenter
 * checks accounts, and this class implements the goCommonSignin, goLanding and goHome callbacks it
 * can answer through.
 */
package com.selmevia.sparrows.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.selmevia.sparrows.Base.tabcontroller.BaseActivity;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Components.SparrowsSnackBar;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.DeviceRegisterCall;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.LanguageSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.SystemBarTintManager;
import com.selmevia.sparrows.Home.SparrowLine.FragmentSparrowsLine;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.CommonSigninActivity_;
import com.selmevia.sparrows.Splash.ISplashListener;
import com.selmevia.sparrows.Splash.SplashPresenter;
import com.selmevia.sparrows.Utils.DisplayUtils;
import com.selmevia.sparrows.permission.PermissionRequestActivity_;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login_main)
public class StartActivity extends BaseActivity implements ISplashListener.View
{
   @ViewById(R.id.m_container) FrameLayout m_container;
   SplashPresenter splashPresenter;
   SystemBarTintManager tintManager;
   /**
    * Kept between permission results so a snackbar that is still showing can be dismissed before a
    * new one replaces it.
    */
   private SparrowsSnackBar customSnackbar;
   /**
    * Only the first entry is checked in checkingPermissions, but the whole array is passed when
    * permissions are requested with code 100.
    */
   private String[]phoneStatePermission=new String[]{
           android.Manifest.permission.READ_PHONE_STATE,
           android.Manifest.permission.CALL_PHONE,
           android.Manifest.permission.RECORD_AUDIO,
           android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
           android.Manifest.permission.READ_EXTERNAL_STORAGE,
           android.Manifest.permission.CAMERA
   };
   /**
    * Stays null unless the language dialog was built in this instance, so init() uses it as a
    * "dialog is showing" test.
    */
   private AlertDialog alertDialog = null;
   /**
    * Holds the label text of the chosen radio button, not a locale code; updateLanguage maps it to
    * a code later.
    */
   String newSelectedLanguage =null;
   @AfterViews protected void init()
    {
        SharedPreferences sharedPreferences=getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if(!sharedPreferences.getBoolean("HAS_LOGGED_ONCE",false))
        {
            showLanguageSelectionDialog();
        }else
        {
            updateLanguage();
        }
        DisplayUtils.setTranslucentStatus(true, this);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);

        setupToolBar();
        displayBackNavigation();
        hideToolBar();
        StartMainFragment_ startFragment = new StartMainFragment_();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.m_container, startFragment, "StartMainFragment_");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
       // On first launch the dialog has just been created, so the permission check is skipped; the
       // activity restarted by the Select button has HAS_LOGGED_ONCE set, keeps alertDialog null
       // and runs the check.
       if (alertDialog == null) checkingPermissions();
    }
    private void checkingPermissions()
    {
        String[] permission = phoneStatePermission;
        // Only the first permission is tested; with the array as listed that is READ_PHONE_STATE,
        // so a missing grant hands off to PermissionRequestActivity_ marked "LAND" and closes this
        // screen.
        String name = permission[0];
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), name);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            Log.e("Permission State", name + " Permission Not Granted");
            if (name.equals(android.Manifest.permission.READ_PHONE_STATE))
            {
                PermissionRequestActivity_.intent(this).from("LAND").start();
                // Finishing here keeps this activity out of the back stack while the permission
                // screen is shown.
                finish();
            }
            else {
                ActivityCompat.requestPermissions(this, phoneStatePermission, 100);
            }
        } else
        {
            Log.e("Permission State", name + " Permission Granted");
        }
    }
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100)
        {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // passes this test but fails the next one, so nothing is shown.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
                {
                    if (customSnackbar != null)
                    {
                        customSnackbar.dismiss();
                    }
                    Log.i(FragmentSparrowsLine.class.getName(), "User interaction was cancelled.");
                    // Only the first permission in the result decides which snackbar appears.
                    boolean shouldShowRationale = false;
                    // shouldShowRequestPermissionRationale needs API 23. Below that, shouldShowRationale
                    // stays false and the Settings path is taken.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        shouldShowRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    }
                    Log.i(FragmentSparrowsLine.class.getName(), "User interaction was cancelled." + shouldShowRationale);
                    // A true rationale means the user can still be asked, so the action retries
                    // the request; false after a denial usually means "don't ask again", so the
                    // action opens the app's settings page instead.
                    if (shouldShowRationale)
                    {
                        // The snackbar stays until dismissed, so the user has to act on it or
                        // dismiss it.
                        customSnackbar = SparrowsSnackBar.make(m_container, BaseTransientBottomBar.LENGTH_INDEFINITE);
                        if (customSnackbar != null)
                        {
                            customSnackbar.setText(getString(R.string.code_permission_needed));
                            customSnackbar.setAction(getString(R.string.code_permission_allow), new View.OnClickListener() {
                                @Override public void onClick(View view)
                                {
                                    checkingPermissions();
                                }
                            });
                            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) customSnackbar.getView();
                            // Zero padding removes the default inner padding of the snackbar
                            // layout so the custom content fills it.
                            int padding = 0;
                            snackbarLayout.setPadding(padding, padding, padding, padding);
                            customSnackbar.show();
                        }
                    } else
                    {
                        customSnackbar = SparrowsSnackBar.make(m_container, BaseTransientBottomBar.LENGTH_INDEFINITE);
                        if (customSnackbar != null)
                        {
                            customSnackbar.setText(getString(R.string.code_permission_in_settings));
                            customSnackbar.setAction(getString(R.string.code_permission_settings), new View.OnClickListener()
                            {
                                @Override public void onClick(View view)
                                {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", "com.selmevia.sparrows", null));
                                    // Request code 10 has no handler in this class, so the return
                                    // from settings is not processed here.
                                    startActivityForResult(intent, 10);
                                }
                            });
                            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) customSnackbar.getView();
                            int padding = 0;
                            snackbarLayout.setPadding(padding, padding, padding, padding);
                            customSnackbar.show();
                        }

                    }
                }
            }
        }else if(requestCode == 1)
        {
            // Request code 1 is not issued in this class; when such a request is granted, the
            // device is registered using the stored FCM token and the device id.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                new DeviceRegisterCall(FCMSharedPreference.getInstance().getStringPreference("device_token"), GlobalMethods.getDeviceId(this));
            }
        }
    }

    @Override
    public void goCommonSignin(String accessToken, String fullName,String userImage) {
        // The three values are passed as extras for the sign-in screen, and this screen finishes
        // so Back does not return to it.
        CommonSigninActivity_.intent(this).extra("userImage",userImage).extra("fullName", fullName).extra("accessToken", accessToken).start();
        finish();
    }

    @Override
    public void goLanding() {

    }

    @Override
    public void goHome() {
        Intent intent = new Intent(this, TabControllerActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so the home tabs become its root and
        // Back cannot reach the login flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    private void showLanguageSelectionDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);


        View dialogView = getLayoutInflater().inflate(R.layout.dialog_language_selection, null);
        builder.setView(dialogView);
        // Not cancellable, so the dialog can only close through the Select button, which always
        // stores a language.
        builder.setCancelable(false);
        RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);
        // English is checked in the UI and newSelectedLanguage is set to match, so pressing Select
        // without touching the group stores "English".
        radioGroup.check(R.id.language_english);

        // By default, English is selected
        newSelectedLanguage = "English";

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton selectedRadioButton = group.findViewById(checkedId);
                if (selectedRadioButton != null) {
                    // The visible label is stored as is; updateLanguage recognises "English" and
                    // two Arabic labels.
                    newSelectedLanguage = selectedRadioButton.getText().toString();
                }
            }
        });

        Button selectButton = dialogView.findViewById(R.id.btn_select);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog != null){
                    alertDialog.dismiss();
                }

                // Both keys are written before updateLanguage runs because it reads APP_LANGUAGE
                // back from this same file; apply() updates the in-memory values at once even
                // though the disk write is asynchronous.
                SharedPreferences sharedPreferences = getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("HAS_LOGGED_ONCE",true);
                editor.putString("APP_LANGUAGE",newSelectedLanguage);
                editor.apply();

                updateLanguage();
                ApiClient.setLanguage(newSelectedLanguage);
                ApiClient.clearCalls();
                // Restarting with the launching intent makes the new activity inflate its views
                // under the locale just applied; NO_ANIMATION hides the swap.
                Intent intent = getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                finish();
                startActivity(intent);

                LanguageSharedPreference.getInstance(getApplicationContext()).
                        setStringPreference(SharedPreferenceKeys.LANGUAGE_SELECTION, newSelectedLanguage);
            }
        });


        // Create and show the dialog
        alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Maps the stored label to a language code, makes it the JVM default and writes it into the
     * resources configuration together with the layout direction. For example "Arabic" becomes
     * "ar", and setLayoutDirection then gives a right-to-left layout.
     */
    private void updateLanguage() {

        SharedPreferences sharedPreferences = getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", Context.MODE_PRIVATE);
        String preSelectedLanguage = sharedPreferences.getString("APP_LANGUAGE", null);

        // Mirrors the stored label into LanguageSharedPreference so code that reads
        // LANGUAGE_SELECTION sees the same choice.
        LanguageSharedPreference.getInstance(getApplicationContext()).
                setStringPreference(SharedPreferenceKeys.LANGUAGE_SELECTION, preSelectedLanguage);

        // Any label other than the three matched ones is passed to Locale unchanged.
        if (preSelectedLanguage.equals("English")) {
            preSelectedLanguage = "en";
        } else if (preSelectedLanguage.equals("Arabic")|| preSelectedLanguage.equals("العربية")) {
            preSelectedLanguage = "ar";
        }

        Locale locale = new Locale(preSelectedLanguage);
        Locale.setDefault(locale);
        // A new Configuration is filled with only the locale and direction fields before
        // updateConfiguration is called.
        Configuration config = new Configuration();
        config.locale = locale;
        config.setLayoutDirection(locale);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().
                getResources().getDisplayMetrics());



    }

    @Override protected void onResume()
    {
        super.onResume();
        // A new presenter is created on every resume, so the account check runs again each time
        // the user returns to this screen.
        splashPresenter = new SplashPresenter(this, this);
        splashPresenter.checkAccounts();
    }
    @Override public void onBackPressed()
    {
        // Adjust-nothing and hiding the keyboard before the default back handling stop the layout
        // from resizing while the keyboard closes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        KeyboardVisibilityEvent.hideSoftKeyboard(m_container, getApplicationContext());
        super.onBackPressed();
    }
}
