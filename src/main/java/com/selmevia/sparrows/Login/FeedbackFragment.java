/*
 * Feedback form that collects a phone number, contact email, title and description, enables its
 * submit button only when all four pass local checks, and sends them in one request. Each of the
 * four text handlers stores its own trimmed field and then recomputes the same four-part condition
 * from the cached values, so the rule must be changed in all of them together. A click hides the
 * form behind a progress bar and starts the request. The reply arrives through the RxBus
 * subscription opened in onStart, which restores the form, shows the message and pops this screen
 * on success.
 */
package com.selmevia.sparrows.Login;

import android.content.Context;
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
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.SubmitFeedbackCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_feedback)
public class FeedbackFragment extends BackRootFragment {

    @ViewById(R.id.m_contact_email)
    EditText ETEmail;

    @ViewById(R.id.m_feedback_title)
    EditText ETFeedbackTitle;

    @ViewById(R.id.m_feedback_description)
    EditText ETFeedbackDesc;

    @ViewById(R.id.m_contact_phone)
    EditText ETPhone;

    @ViewById(R.id.btn_feedback)
    Button BtnFeedback;

    @ViewById(R.id.progress_feedback)
    ProgressBar mProgress;

    @ViewById(R.id.layout_feedback)
    RelativeLayout LayoutContent;

    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    private long mLastClickTime = 0;

    /**
     * Trimmed field values; each starts empty, so the button stays disabled until every field has
     * been edited into a valid state.
     */
    private String mPhoneNumber = "";
    private String mContactEmail = "";
    private String mFeedbackTitle = "";
    private String mFeedbackContent = "";

    /**
     * Runs once the views are bound, which is before onStart, so _rxBus is ready when onStart
     * subscribes.
     */
    @AfterViews
    protected void init() {
        afterView();

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);

        // ADJUST_RESIZE keeps the form above the keyboard, and STATE_VISIBLE asks for the keyboard
        // on entry, in line with the explicit show on the phone field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        KeyboardVisibilityEvent.showSoftKeyboard(ETPhone,getContext());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this the menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
        // displayBackNavigation goes through the activity that afterView() binds.
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.m_title_feedback));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already placed by other menu contributors, so only what
        // super adds remains.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Title and back navigation are set again each time the menu is prepared, not only once on
        // attach.
        super.onPrepareOptionsMenu(menu);
        setTitle(getString(R.string.m_title_feedback));
        displayBackNavigation();
    }

    @TextChange(R.id.m_contact_email)
    void onTextContactEmailChanged(){

        mContactEmail = ETEmail.getText().toString().trim();

        boolean _is_feedback_title_valid = false;
        if(!mFeedbackTitle.isEmpty()){
            _is_feedback_title_valid = true;
        }

        boolean _is_feedback_content_valid = false;
        if(!mFeedbackContent.isEmpty()){
            _is_feedback_content_valid = true;
        }

        boolean _editEmailValid = false;
        // Email must be non-empty and pass GlobalMethods.isValidEmail.
        if (!mContactEmail.isEmpty() && GlobalMethods.isValidEmail(mContactEmail)) {
            _editEmailValid = true;
        }

        boolean _editPhoneValid = false;
        // Phone is checked by trimmed length only: "98765432" (8) or a 12-character entry passes,
        // 7 or 13 characters fail, and no digit check is made here.
        if ((!mPhoneNumber.isEmpty() && (8 <= mPhoneNumber.length() && mPhoneNumber.length() <= 12))) {
            _editPhoneValid = true;
        }

        if (_editPhoneValid && _is_feedback_title_valid && _is_feedback_content_valid && _editEmailValid) {
            BtnFeedback.setEnabled(true);
        } else {
            BtnFeedback.setEnabled(false);
        }
    }

    @TextChange(R.id.m_contact_phone)
    void onTextPhoneChanged(){

        mPhoneNumber = ETPhone.getText().toString().trim();

        boolean _is_feedback_title_valid = false;
        if(!mFeedbackTitle.isEmpty()){
            _is_feedback_title_valid = true;
        }

        boolean _is_feedback_content_valid = false;
        if(!mFeedbackContent.isEmpty()){
            _is_feedback_content_valid = true;
        }

        boolean _editEmailValid = false;
        if (!mContactEmail.isEmpty() && GlobalMethods.isValidEmail(mContactEmail)) {
            _editEmailValid = true;
        }

        boolean _editPhoneValid = false;
        if ((!mPhoneNumber.isEmpty() && (8 <= mPhoneNumber.length() && mPhoneNumber.length() <= 12))) {
            _editPhoneValid = true;
        }

        // A valid phone alone is not enough; the title, description and email cached from their
        // own handlers must also pass.
        if (_editPhoneValid && _is_feedback_title_valid && _is_feedback_content_valid && _editEmailValid) {
            BtnFeedback.setEnabled(true);
        } else {
            BtnFeedback.setEnabled(false);
        }
    }

    @TextChange(R.id.m_feedback_title)
    public void onFeedbackTitleChanged() {
        mFeedbackTitle = ETFeedbackTitle.getText().toString().trim();

        boolean _is_feedback_title_valid = false;
        // Title and description need only be non-empty after trimming, so a field holding only
        // spaces keeps the button disabled.
        if(!mFeedbackTitle.isEmpty()){
            _is_feedback_title_valid = true;
        }

        boolean _is_feedback_content_valid = false;
        if(!mFeedbackContent.isEmpty()){
            _is_feedback_content_valid = true;
        }

        boolean _editEmailValid = false;
        if (!mContactEmail.isEmpty() && GlobalMethods.isValidEmail(mContactEmail)) {
            _editEmailValid = true;
        }


        boolean _editPhoneValid = false;
        if ((!mPhoneNumber.isEmpty() && (8 <= mPhoneNumber.length() && mPhoneNumber.length() <= 12))) {
            _editPhoneValid = true;
        }

        if (_editPhoneValid && _is_feedback_title_valid && _is_feedback_content_valid && _editEmailValid) {
            BtnFeedback.setEnabled(true);
        } else {
            BtnFeedback.setEnabled(false);
        }

    }

    @TextChange(R.id.m_feedback_description)
    public void onFeedbackContentChanged() {
        // Same four-part check as the other handlers, run against the updated description.
        mFeedbackContent = ETFeedbackDesc.getText().toString().trim();

        boolean _is_feedback_title_valid = false;
        if(!mFeedbackTitle.isEmpty()){
            _is_feedback_title_valid = true;
        }

        boolean _is_feedback_content_valid = false;
        if(!mFeedbackContent.isEmpty()){
            _is_feedback_content_valid = true;
        }

        boolean _editEmailValid = false;
        if (!mContactEmail.isEmpty() && GlobalMethods.isValidEmail(mContactEmail)) {
            _editEmailValid = true;
        }


        boolean _editPhoneValid = false;
        if ((!mPhoneNumber.isEmpty() && (8 <= mPhoneNumber.length() && mPhoneNumber.length() <= 12))) {
            _editPhoneValid = true;
        }

        if (_editPhoneValid &&_is_feedback_title_valid && _is_feedback_content_valid && _editEmailValid) {
            BtnFeedback.setEnabled(true);
        } else {
            BtnFeedback.setEnabled(false);
        }

    }

    @Click(R.id.btn_feedback)
    public void onFeedbackClicked() {

        // Ignores a tap within 500 ms of the last accepted one, so a double tap sends a single
        // request.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Content stays hidden until the SubmitFeedbackEvent branch in onStart or onStop shows it again.
        LayoutContent.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);

        // Sends the cached values, which are the ones the last enable check saw.
        new SubmitFeedbackCall(mPhoneNumber, mContactEmail, mFeedbackTitle, mFeedbackContent);
    }

    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();

        // The consumer subscribes before connect() so nothing emitted on connection is missed;
        // both disposables go into the container so onStop's clear ends them.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        Consumer consumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {

                if (event instanceof SubmitFeedbackCall.SubmitFeedbackEvent) {
                    LayoutContent.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);

                    SimpleResults simpleResults = ((SubmitFeedbackCall.SubmitFeedbackEvent) event).getFeedbackResults();
                    String errorMsg = simpleResults.getError_message();
                    String successMsg = simpleResults.getSuccess_message();

                    // Error takes precedence: a reply with both messages shows the error and stays
                    // here; with only success it shows that text and pops one back-stack entry,
                    // returning to the previous screen.
                    if (errorMsg != null) {
                       SparrowProgressDialog.show(getContext(), getView(), errorMsg);
                    } else if (successMsg != null) {
                       SparrowProgressDialog.show(getContext(), getView(), successMsg);
                       getFragmentManager().popBackStack();
                    }

                }
            }
        };

        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the bus subscription. A reply that arrives while the fragment is stopped is not
        // handled here, so the form is shown again to stay usable on return.
        _disposables.clear();
        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

}
