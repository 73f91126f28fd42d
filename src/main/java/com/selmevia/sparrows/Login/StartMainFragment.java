/*
 * Landing fragment with login and sign-up buttons. On setup it hides the toolbar and the soft
 * keyboard and shows the login label in bold. Both buttons share one click timestamp, so any tap
 * within 500 ms of the last accepted tap on either button is ignored; otherwise the login or
 * register screen is started.
 */
package com.selmevia.sparrows.Login;

import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.TextView;

import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_landing) public class StartMainFragment extends BackRootFragment
{
    /**
     * Starts at 0 and elapsedRealtime counts from boot, so the first tap passes as soon as the
     * device has been up for more than 500 ms.
     */
    private long mLastClickTime = 0;
    @ViewById(R.id.but_login) TextView login;

    @AfterViews protected void init() {
        afterView();
        displayBackNavigation();
        hideToolBar();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Called after the window is set to adjust nothing, so closing the keyboard does not
        // resize the landing layout.
        KeyboardVisibilityEvent.hideSoftKeyboard(login, getContext());
        login.setText(GlobalMethods.fromHtml("<b>" + getString(R.string.m_Login) + "</b>"));
    }

    @Click(R.id.but_login) void onLogin()
    {
        // Example: an accepted tap at 10,000 ms followed by a tap at 10,300 ms gives 300 < 500, so
        // the second tap returns without starting anything.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
        {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        LoginActivity_.intent(getContext()).start();
    }

    @Click(R.id.but_sign_up) void onSignUp()
    {
        // Uses the same timestamp as onLogin, so tapping sign-up 200 ms after login is dropped as
        // well.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
        {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        RegisterActivity_.intent(getContext()).start();
    }

}
