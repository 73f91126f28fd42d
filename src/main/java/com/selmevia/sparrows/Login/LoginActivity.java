package com.selmevia.sparrows.Login;

import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selmevia.sparrows.Base.tabcontroller.BaseActivity;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Login screen. It only hosts LoginFragment_ in m_container; the fragment sets the toolbar, runs
 * the login and moves on to the tab screen, the OTP screen or the forgot-password screens, which
 * replace it in the same container.
 */
@EActivity(R.layout.activity_login_main)
public class LoginActivity extends BaseActivity
{
    @ViewById(R.id.m_container) FrameLayout m_container;

    @AfterViews protected void init()
    {
        setupToolBar();
        // The fragment is added only once. When the activity is recreated, the fragment manager
        // restores it (and any screen above it) by itself.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("LoginFragment_") == null)
        {
            LoginFragment_ loginFragment = new LoginFragment_();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.m_container, loginFragment, "LoginFragment_");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.commit();
        }
    }

    @Override public void onBackPressed()
    {
        // Stop the window resizing and close the keyboard before Back runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        KeyboardVisibilityEvent.hideSoftKeyboard(m_container, getApplicationContext());
        super.onBackPressed();
    }
}
