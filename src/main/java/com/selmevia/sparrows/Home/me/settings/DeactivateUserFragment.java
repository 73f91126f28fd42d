package com.selmevia.sparrows.Home.me.settings;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.DeactivateUserCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.more.MoreItemsFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.PushNotification.NotificationUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.SplashActivity_;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * Deactivates an account after asking for its password. From Settings it deactivates the signed-in
 * account, whose registration type and email or mobile come from the stored login row; the session
 * is then cleared and the app restarts from the splash screen. From the multi-account list
 * (isFromMultiAccount) it deactivates the linked account given in the arguments and returns to the
 * list. The request goes through DeactivateUserCall, whose result comes back on the RxBus.
 */
@EFragment(R.layout.fragment_deactivate)
public class DeactivateUserFragment extends BackRootFragment {

    @ViewById(R.id.btn_deactivate)
    Button BtnDeactivate;

    @ViewById(R.id.progress_deactivate)
    ProgressBar mProgress;

    @ViewById(R.id.layout_reset)
    RelativeLayout LayoutContent;

    @ViewById(R.id.m_deactivate_password)
    EditText ETDeactivatePassword;

    /**
     * Email or mobile number of the linked account to deactivate. Used only in multi-account mode.
     */
    @FragmentArg
    String loginCredentials = null;

    /**
     * "email" or "mobile", the registration type of the linked account. Used only in multi-account
     * mode.
     */
    @FragmentArg
    String regType = null;

    @FragmentArg
    boolean isFromMultiAccount = false;

    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    private String mPassword = "";
    private long mLastClickTime = 0;
    private boolean mStarted = false;
    private Object mPendingEvent = null;

    @AfterViews
    protected void init() {
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardVisibilityEvent.showSoftKeyboard(ETDeactivatePassword, getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.deactivate_account_title));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        setTitle(getString(R.string.deactivate_account_title));
        displayBackNavigation();
    }

    @TextChange(R.id.m_deactivate_password)
    void onTextPasswordChanged() {
        mPassword = ETDeactivatePassword.getText().toString().trim();
    }

    @Click(R.id.btn_deactivate)
    void onDeactivateClicked() {
        // Taps within 500 ms of the last accepted one are dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        mPassword = ETDeactivatePassword.getText().toString().trim();
        if (mPassword.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_password_empty));
            return;
        }

        String credential;
        String type;
        if (isFromMultiAccount) {
            credential = loginCredentials;
            type = regType;
        } else {
            // The signed-in account: its type and identifier are read from the stored login row.
            credential = null;
            type = null;
            Cursor cursor = getContext().getContentResolver().query(SparrowContract.SparrowLoginEntry.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    type = cursor.getString(cursor.getColumnIndex(SparrowContract.SparrowLoginEntry.COLUMN_USER_REG_TYPE));
                    if ("email".equals(type)) {
                        credential = cursor.getString(cursor.getColumnIndex(SparrowContract.SparrowLoginEntry.COLUMN_USER_EMAIL));
                    } else {
                        credential = cursor.getString(cursor.getColumnIndex(SparrowContract.SparrowLoginEntry.COLUMN_MOBILE));
                    }
                }
                cursor.close();
            }
            // Without a login row the values saved at login are used.
            if (type == null || type.isEmpty()) {
                type = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_REG_TYPE);
            }
            if ((credential == null || credential.isEmpty()) && "mobile".equals(type)) {
                credential = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.PHONE);
            }
        }

        if (type == null || type.isEmpty() || credential == null || credential.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_email_phone));
            return;
        }

        hideSoftKeyboard();
        LayoutContent.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        new DeactivateUserCall(getActivity(), credential, type, mPassword);
    }

    @Override
    public void onStart() {
        super.onStart();
        mStarted = true;
        // A new container on each start; the previous one stays subscribed through onStop, so a
        // result that arrives while the screen is stopped is kept and handled here.
        if (_disposables != null) {
            _disposables.dispose();
        }
        _disposables = new CompositeDisposable();

        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                if (event instanceof DeactivateUserCall.DeactivateUserEvent) {
                    if (!mStarted) {
                        mPendingEvent = event;
                        return;
                    }
                    LayoutContent.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);

                    SimpleResults results = ((DeactivateUserCall.DeactivateUserEvent) event).getDeactivateResults();
                    if (results == null) {
                        return;
                    }
                    String errorMessage = results.getError_message();
                    String successMessage = results.getSuccess_message();

                    // An error wins over a success message. With neither, only the form reappears.
                    if (results.getError() != null || errorMessage != null) {
                        if (errorMessage != null) {
                            SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                        }
                    } else if (results.getSuccess() != null || successMessage != null) {
                        onDeactivated(results);
                    }
                }
            }
        };

        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());

        if (mPendingEvent != null) {
            Object pending = mPendingEvent;
            mPendingEvent = null;
            try {
                consumer.accept(pending);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A linked account: the list is told to reload and this screen is closed. The signed-in
     * account: its session ends here like a logout, and the app starts again from the splash
     * screen.
     */
    private void onDeactivated(SimpleResults results) {
        if (isFromMultiAccount) {
            if (results.getSuccess_message() != null) {
                SparrowProgressDialog.show(getContext(), getView(), results.getSuccess_message());
            }
            SimpleResults deactivated = new SimpleResults();
            deactivated.setSuccess("deactivate_success");
            deactivated.setSuccess_message(results.getSuccess_message());
            _rxBus.send(deactivated);
            getFragmentManager().popBackStack();
        } else {
            Context context = getContext();
            FCMSharedPreference.getInstance().setBooleanPreference("device_token_send", false);
            NotificationUtils.clearNotifications(context);
            MoreItemsFragment.clearAllData(context, true);
            ShortcutBadger.applyCount(context, 0);
            SplashActivity_.intent(context).start();
            getActivity().finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStarted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (_disposables != null) {
            _disposables.dispose();
            _disposables = null;
        }
    }
}
