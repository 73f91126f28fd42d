/*
 * Shows the premium packages as radio buttons and starts a payment for the chosen one. After the
 * views are bound, onCreate shows a loading state and fires a packages request. That result, the
 * payment URL result and the payment status all arrive later as events on the application's shared
 * bus, which onStart subscribes to and onStop releases. manageConnection switches the spinner, the
 * message text and the scrolling content between loading, failed and loaded states. The pay button
 * checks two checkboxes and asks for a payment URL; the resulting web view reports back with a
 * PaymentEvent that can pop this screen and announce the purchase through UsernamePurchaseEvent.
 */
package com.selmevia.sparrows.Home.me.editprofile.uniquename;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GeneratePaymentUrlCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.premium.GetPremiumPackagesCall;
import com.selmevia.sparrows.Data.Retrofit.Model.premium.PremiumPackagesData;
import com.selmevia.sparrows.Data.Retrofit.Model.premium.PremiumPackagesDatum;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment_;
import com.selmevia.sparrows.Home.me.editprofile.ProfileEditFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_payment_packages)
public class FragmentPremiumPackages extends BackRootFragment {

  /**
   * These are the load states passed to manageConnection; they only need to be distinct values.
   */
  private static final int TYPE_LOAD_SUCCESS = 0;
  private static final int TYPE_LOAD_START = 1;
  private static final int TYPE_LOAD_FAILED = 2;

  /**
   * This is injected from the "from" bundle key by the generated subclass and passed on unchanged
   * to the payment web view.
   */
  @FragmentArg String from;

  int fragmentTitle = R.string.title_payment_section;

  @ViewById(R.id.radio_group_packages) RadioGroup radioGroup;
  @ViewById(R.id.btn_pay_premium) AppCompatButton BtnPay;
  @ViewById(R.id.check_accept_terms) CheckBox ChkAcceptTerms;
  @ViewById(R.id.check_pay_using_wallet) CheckBox ChkPayWallet;
  @ViewById(R.id.check_pay_using_bank) CheckBox ChkPayBank;
  @ViewById(R.id.text_premium_plan_selection) TextView TxtPlanSelection;
  @ViewById(R.id.progress_premium_packages) ProgressBar ProgressPackages;
  @ViewById(R.id.scroll_content) ScrollView ScrollContent;
  @ViewById(R.id.text_no_package_data) TextView TxtNoData;
  @ViewById(R.id.view_premium_packages_one) View ViewOne;


  private RxBus _rxBus;
  private String loadingText, loadingWebpageText;
  private CompositeDisposable _disposables;

  /**
   * The generated subclass calls this after every view field is bound, so the view fields are
   * non-null here. The bank checkbox starts checked because onPayNowClicked will not go on without
   * it, and the wallet option is hidden.
   */
  @AfterViews
  public void onCreate() {
    // The window resizes when the keyboard opens instead of being covered by it.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    setHasOptionsMenu(true);
    _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

    ChkPayWallet.setVisibility(View.GONE);
    TxtPlanSelection.setText(R.string.payment_steps);
    ViewOne.setVisibility(View.GONE);
    ProgressPackages.setVisibility(View.VISIBLE);
    ScrollContent.setVisibility(View.GONE);
    ChkPayBank.setChecked(true);
    loadingText = getString(R.string.text_loading_premium_packages);
    loadingWebpageText = getString(R.string.text_loading_webview);
    // The spinner and loading message stay up until the packages event reaches the consumer built
    // in onStart.
    manageConnection(TYPE_LOAD_START, loadingText);

    // No result comes back from this call; the packages arrive as a GetPremiumPackagesEvent on the
    // bus.
    new GetPremiumPackagesCall(getActivity(), "username");
  }

  /**
   * Each state sets all three views. Start shows the spinner and the message, failed shows only
   * the message, and success shows only the content. Any other value leaves the screen as it is.
   */
  private void manageConnection(int CONNECTION_TYPE, String message) {

    switch (CONNECTION_TYPE){
      case TYPE_LOAD_START: {
        ProgressPackages.setVisibility(View.VISIBLE);
        TxtNoData.setVisibility(View.VISIBLE);
        TxtNoData.setText(message);
        ScrollContent.setVisibility(View.GONE);
        break;
      }

      case TYPE_LOAD_FAILED: {
        ProgressPackages.setVisibility(View.GONE);
        TxtNoData.setVisibility(View.VISIBLE);
        TxtNoData.setText(message);
        ScrollContent.setVisibility(View.GONE);
        break;
      }

      case TYPE_LOAD_SUCCESS: {
        ProgressPackages.setVisibility(View.GONE);
        TxtNoData.setVisibility(View.GONE);
        ScrollContent.setVisibility(View.VISIBLE);
        break;
      }
    }
  }

  /**
   * The bank option is checked first and the terms second. Each shows a message and returns if it
   * is not met, and only then are the loading state and the URL request started.
   */
  @Click(R.id.btn_pay_premium)
  public void onPayNowClicked(){

    if (!ChkPayBank.isChecked()){
      SparrowProgressDialog.show(getActivity(), getView(), getString(R.string.select_payment_method));
      return;
    }

    if (!ChkAcceptTerms.isChecked()){
      SparrowProgressDialog.show(getActivity(), getView(), getString(R.string.please_accept_terms_and_conditions));
      return;
    }

    manageConnection(TYPE_LOAD_START, loadingWebpageText);
    // The checked id is a package id, because the consumer gives each button its package's id and
    // stores the price as the tag. For example, package id 7 priced 50 sends id "7" and price
    // "50".
    int radioId = radioGroup.getCheckedRadioButtonId();
    RadioButton radioButton = (RadioButton) getView().findViewById(radioId);

    String price = String.valueOf(radioButton.getTag());
    String username = "USERNAME";
    String pack = "";
    String screen = "";
    String id = String.valueOf(radioButton.getId());
    String file = "";
    // The outcome returns as a GeneratePaymentUrlEvent or a GeneratePaymentUrlFailedEvent on the
    // bus.
    new GeneratePaymentUrlCall(price, username, pack, screen, id, file);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    afterView();
    displayBackNavigation();
    setTitle(getString(fragmentTitle));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    item.getItemId();
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Inherited items are cleared before super, so this screen adds no menu entries of its own.
    menu.clear();
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // The back navigation and title set in onAttach are applied again each time the menu is
    // prepared.
    displayBackNavigation();
    setTitle(getString(fragmentTitle));
    super.onPrepareOptionsMenu(menu);
  }

  @SuppressLint("RestrictedApi")
  @Override
  public void onStart() {
    super.onStart();
    // A new container is made on each start because onStop clears the previous one.
    _disposables = new CompositeDisposable();

    // Listen to package and payment events from the bus
    ConnectableFlowable<Object> resourceFlowable = _rxBus.asFlowable().publish();

    // Events are told apart by type. The two plain status events are matched by equals against the
    // event object itself.
    Consumer<Object> consumer = _events -> {

      if (_events instanceof GetPremiumPackagesCall.GetPremiumPackagesEvent) {

        PremiumPackagesData packageDetails = ((GetPremiumPackagesCall.GetPremiumPackagesEvent) _events).getPackagesDetails();
        List<PremiumPackagesDatum> packagesList = packageDetails.getData();
        String errorMessage = packageDetails.getErrorMessage();

          // An error message wins even when data is present. A null list with no error shows the
          // no-plans message instead.
          if (errorMessage != null){
            manageConnection(TYPE_LOAD_FAILED, errorMessage);
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
          } else if (packagesList != null){
          manageConnection(TYPE_LOAD_SUCCESS, "");

          // Add a radio button for each package
          for (int i = 0; i < packagesList.size(); i++) {
            PremiumPackagesDatum packagesData = packagesList.get(i);
            int price = packagesData.getPrice();
            // For example, price 50 and name Gold give "SAR50 (Gold)".
            String PackText = "SAR" + price + " (" + packagesData.getName() + ")";
            int PackId = packagesData.getId();
            AppCompatRadioButton radioButton = new AppCompatRadioButton(getActivity());
            radioButton.setText(PackText);
            radioButton.setPadding(30, 30, 30, 30);
            radioButton.setTextSize(18);
            // The package id becomes the view id, which onPayNowClicked reads back through the
            // checked id.
            radioButton.setId(PackId);
            // Adding a checked child makes it the group's checked button, so after the loop the
            // last package is the one selected.
            radioButton.setChecked(true);
            // The int price is kept as the tag and turned into text with String.valueOf when
            // paying.
            radioButton.setTag(price);
            radioButton.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            radioButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.radio_text_selector));
            radioButton.setSupportButtonTintList(ContextCompat.getColorStateList(getActivity(), R.color.radio_button_selector));
            radioGroup.addView(radioButton);
          }


        } else {
          manageConnection(TYPE_LOAD_FAILED, getString(R.string.code_no_premium_plans));
        }


      } else if (_events instanceof GeneratePaymentUrlCall.GeneratePaymentUrlEvent) {

        String paymentUrl = ((GeneratePaymentUrlCall.GeneratePaymentUrlEvent) _events).getPaymentUrl();

        Bundle args = new Bundle();
        // The generated subclass is created so that its own argument handling runs; "url",
        // "fromFragment" and "from" are passed through the bundle.
        PaymentWebViewFragment frag = new PaymentWebViewFragment_();
        args.putString("url", paymentUrl);
        args.putString("fromFragment", "PremiumPackages");
        args.putString("from", from);

        frag.setArguments(args);
        enterActionFragment(frag, GlobalConstants.FRAGMENT_TRANSIT_NONE, 5);

      } else if (_events instanceof GeneratePaymentUrlCall.GeneratePaymentUrlFailedEvent) {

        // Only a non-null message changes the screen; a null message leaves the loading state
        // showing.
        String errorMessage = ((GeneratePaymentUrlCall.GeneratePaymentUrlFailedEvent) _events).getPaymentUrlFailedCause()
            .getError_message();

        if (errorMessage != null){
          manageConnection(TYPE_LOAD_FAILED, errorMessage);
        }

      } else if (_events.equals("PAYMENT_SUCCESS")) {

        if (getView() != null) {
          SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.payment_success));
        }
        // Other bus listeners are told about the purchase with the same event used in the
        // PaymentEvent branch.
        _rxBus.send(new UsernamePurchaseEvent("Payment Success"));

      } else if (_events.equals("PAYMENT_FAILED")) {

        if (getView() != null) {
          SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.payment_failed_try_again));
        }

      } else if (_events instanceof PaymentWebViewFragment.PaymentEvent) {

        PaymentWebViewFragment.PaymentEvent paymentEvent = (PaymentWebViewFragment.PaymentEvent) _events;
        // The title defaults to the raw status text and is replaced only for the two known
        // statuses.
        String paymentStatus = paymentEvent.getPaymentStatus().trim();
        String paymentFrom = paymentEvent.getPaymentFrom().trim();
        String title = paymentStatus;

        if(paymentStatus.equals("PAYMENT_SUCCESS")){

          title = getActivity().getString(R.string.payment_success);

          // Only a success coming from "profile" pops this fragment off the parent's child back
          // stack and sends the purchase event. A failure pops whatever its source. Both set the
          // static PAYMENT_FROM on ProfileEditFragment.
          if (paymentFrom != null && paymentFrom.equals("profile")){
            ProfileEditFragment.PAYMENT_FROM = "profile";
            getParentFragment().getChildFragmentManager().popBackStack();
            _rxBus.send(new UsernamePurchaseEvent("Payment Success"));
          }

        } else if (paymentStatus.equals("PAYMENT_FAILED")) {
          ProfileEditFragment.PAYMENT_FROM = "profile_failed";
          title = getString(R.string.payment_failed_try_again);
          getParentFragment().getChildFragmentManager().popBackStack();
        }

        // The dialog needs a view, so it is skipped when none is present.
        if (getView() != null) {
          SparrowProgressDialog.show(getContext(), getView(), title);
        }
      }
    };

    // The consumer is subscribed before connect so that it is attached when the published stream
    // starts relaying. Both disposables are kept so that onStop can release them together.
    _disposables.add(resourceFlowable.subscribe(consumer));
    _disposables.add(resourceFlowable.connect());
  }

  @Override
  public void onStop() {
    super.onStop();
    // Clearing disposes both the subscription and the connection, so bus events after stop are not
    // handled until the next onStart builds new ones.
    _disposables.clear();
  }

  /**
   * This is a non-static inner class, so each instance holds a reference to this fragment. It
   * carries the text given to its constructor, which getResult returns.
   */
  public class UsernamePurchaseEvent {
    String message;
    public UsernamePurchaseEvent(String customMessage) {
      this.message = customMessage;
    }
    public String getResult() {
      return message;
    }
  }
}
