package com.selmevia.sparrows.Login;

import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selmevia.sparrows.Base.tabcontroller.BaseActivity;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Signup.Register.RegisterFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Sign-up screen. It only hosts RegisterFragment_ (not in multi-account mode) in m_container; the
 * fragment sets the toolbar, registers the user and opens the OTP screen in the same container, or
 * goes back to LoginActivity_.
 */
@EActivity(R.layout.activity_login_main)
public class RegisterActivity extends BaseActivity
{
    @ViewById(R.id.m_container) FrameLayout m_container;

    @AfterViews protected void init()
    {
        setupToolBar();
        // The fragment is added only once. When the activity is recreated, the fragment manager
        // restores it (and any screen above it) by itself.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("RegisterFragment_") == null)
        {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.m_container, RegisterFragment_.builder().isFromMultiAccount(false).build(), "RegisterFragment_");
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
