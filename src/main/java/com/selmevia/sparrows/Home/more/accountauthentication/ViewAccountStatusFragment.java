/*
 * Shows why the user's account authentication was rejected or revoked, using the reason and
 * userStatus fragment arguments, and lets a rejected user reapply. Reapplying pops this screen and
 * broadcasts "REDIRECT_ACC_AUTH" on the shared RxBus.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import android.content.Context;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_view_account_status)
public class ViewAccountStatusFragment extends BackRootFragment {

    @FragmentArg
    String reason;
    @FragmentArg
    String userStatus;
    @ViewById(R.id.bottom_layout)
    RelativeLayout bottomlayout;
    @ViewById(R.id.account_status)
    TextView accountStatus;
    @ViewById(R.id.reason_title)
    TextView reasonTitle;
    @ViewById(R.id.reason_to_reject)
    TextView reasonToReject;
    private RxBus _rxBus;
    private static long mLastClickTime = 0;

    @AfterViews
    public void afterViews() {
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // userStatus must be non-null; "3" shows rejected with the reapply area and "4" shows
        // revoked without it, while any other value leaves both as the layout defines them.
        if (userStatus.equals("3")) {
            accountStatus.setText(getActivity().getString(R.string.status_rejected));
            bottomlayout.setVisibility(View.VISIBLE);
        } else if (userStatus.equals("4")) {
            accountStatus.setText(getActivity().getString(R.string.status_revoked));
            bottomlayout.setVisibility(View.GONE);
        }

        // The reason is shown whatever the status value.
        reasonToReject.setText(reason);
    }

    @Click(R.id.reapply_authentication)
    public void reapplyAuthentication() {

        // Ignores taps within 600 ms of the last accepted one, then leaves the screen and sends
        // the redirect string to the bus subscribers.
        if (isInvalidClick())
            return;

        getFragmentManager().popBackStack();
        _rxBus.send("REDIRECT_ACC_AUTH");
    }

    /**
     * Same 600 ms debounce as the video proof screen, but with its own static timestamp, so taps
     * on one screen never block the other.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.view_status));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.view_status));
        super.onPrepareOptionsMenu(menu);
    }
}
