/*
 * Bottom sheet that gathers the payer's name, mobile, email and amount for a channel payment. When
 * it is set up it fills the name from shared preferences, takes the amount, channel id and member
 * id from the arguments, and locks the amount field if one was given. Proceed runs the checks in
 * validateFields. If they all pass it builds a CreatePaymentModel, sends it on the RxBus as a
 * PaymentDetailsEvent and closes the sheet. FragmentListPackages picks up that event and asks for
 * the payment URL.
 */
package com.selmevia.sparrows.Home.Channels.joinmemberpaid;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.Channels.model.CreatePaymentModel;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

public class FragmentPaymentDetails extends BottomSheetDialogFragment {
    private EditText ETFName, ETMobile, ETEmail, ETAmount;
    private Button mButtonPick;

    private RxBus _rXBus;
    private CompositeDisposable _disposables;


    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The view is inflated here, not in onCreateView, and handed to the dialog below.
        View contentView = View.inflate(getContext(), R.layout.payment_details_mini, null);
        mButtonPick = contentView.findViewById(R.id.button_proceed_pay);
        ETFName = contentView.findViewById(R.id.et_firstname);
        ETMobile = contentView.findViewById(R.id.et_mobile_num);
        ETEmail = contentView.findViewById(R.id.et_email);
        ETAmount = contentView.findViewById(R.id.et_amount);

        dialog.setContentView(contentView);

        String fullName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);
        ETFName.setText(fullName);

        // The arguments must hold "amount", "channel_id" and "member_id" as strings; the two ids
        // are passed straight into the payment model.
        String amount = getArguments().getString("amount");
        String channelId = getArguments().getString("channel_id");
        String memberId = getArguments().getString("member_id");

        // a preset amount cannot be edited
        if (amount != null && !amount.isEmpty()) {
            // Shows and locks an amount that is given and not empty; otherwise the user must type
            // one.
            ETAmount.setText(amount);
            ETAmount.setEnabled(false);
        }

        // Only after setContentView does the content have a parent, the bottom sheet container,
        // whose layout params hold the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
        // Opens the sheet fully so every field is visible without dragging.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        _rXBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The fields are read again after validation, trimmed the same way, so the model holds
        // exactly the values that were checked.
        mButtonPick.setOnClickListener(view -> {
            if (validateFields(contentView)) {
                String fullname = ETFName.getText().toString().trim();
                String mobile = ETMobile.getText().toString().trim();
                String email = ETEmail.getText().toString().trim();
                String amount1 = ETAmount.getText().toString().trim();

                // The channel and member ids are the argument values captured when the dialog was
                // set up.
                CreatePaymentModel paymentModel = new CreatePaymentModel(fullname, email, mobile, amount1, "", channelId, memberId);
                _rXBus.send(new PaymentDetailsEvent(paymentModel));
                // The sheet closes only after a valid submit; a failed check leaves it open with
                // the message shown.
                dismiss();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows; for
     * example, with both name and email blank only the first-name message appears. Mobile and
     * email must be non-empty and must also pass the GlobalMethods format checks.
     */
    private boolean validateFields(View view) {
        String firstName = ETFName.getText().toString().trim();
        String mobile = ETMobile.getText().toString().trim();
        String email = ETEmail.getText().toString().trim();
        String amount = ETAmount.getText().toString().trim();

        if (firstName.isEmpty()) {
            SparrowProgressDialog.show(getContext(), view, getString(R.string.code_enter_first_name));
            return false;
        } else if (mobile.isEmpty()) {
            SparrowProgressDialog.show(getContext(), view, getString(R.string.code_enter_mobile));
            return false;
        } else if (!GlobalMethods.isValidMobile(mobile)) {
            SparrowProgressDialog.show(getContext(), view, getString(R.string.invalid_mobile_number));
            return false;
        } else if (email.isEmpty()) {
            SparrowProgressDialog.show(getContext(), view, getString(R.string.code_enter_email));
            return false;
        } else if (!GlobalMethods.isValidEmail(email)) {
            SparrowProgressDialog.show(getContext(), view, getString(R.string.invalid_email));
            return false;
        } else if (amount.isEmpty()) {
            SparrowProgressDialog.show(getContext(), view, getString(R.string.code_enter_amount));
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        // The handler is attached before connect(), and both Disposables go into the composite.
        ConnectableFlowable<Object> publisher = _rXBus.asFlowable().publish();

        _disposables.add(publisher.subscribe(event -> {

        }));

        _disposables.add(publisher.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the subscription and the connection made in onStart.
        _disposables.clear();
    }

    /**
     * As an inner class, each event holds a reference to the dialog that created it along with the
     * payment model.
     */
    public class PaymentDetailsEvent {
        private CreatePaymentModel createPaymentModel;
        public CreatePaymentModel getCreatePaymentModel() {
            return createPaymentModel;
        }

        public PaymentDetailsEvent(CreatePaymentModel model) {
            this.createPaymentModel = model;
        }
    }
}
