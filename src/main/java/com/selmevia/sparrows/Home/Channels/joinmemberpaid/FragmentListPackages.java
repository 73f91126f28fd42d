/*
 * Shows the paid packages of one channel and runs the join-and-pay flow for the package the user
 * picks. The layout and the @AfterViews method read the channel id from the arguments, take the
 * application's RxBus and request the package list. Everything after that arrives as bus events,
 * which the single handler subscribed in onStart sorts by type: the package list, a package tap,
 * the join result, payment details from FragmentPaymentDetails, payment URLs and the web view's
 * payment status. Two routes lead to a payment page: the join result yields a URL opened in
 * PaymentWebViewFragment_, and payment details yield a URL opened in FragmentPaymentWeb_. Events
 * are handled only between onStart and onStop.
 */
package com.selmevia.sparrows.Home.Channels.joinmemberpaid;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GeneratePaymentUrlCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelPaymentUrl;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelsPackages;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.JoinMemberPaidChannel;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid.MemberPaid;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid.PaymentUrlResult;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.packages.Packages;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.model.CreatePaymentModel;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_packages)
public class FragmentListPackages extends BackRootFragment {
    @ViewById(R.id.text_no_data)
    TextView mTxtNoData;
    @ViewById(R.id.recycler_channel_list_packages)
    RecyclerView mRecyclerMemberList;
    @ViewById(R.id.progress_list_packages)
    ProgressBar mProgress;
    @ViewById(R.id.btn_select_package)
    Button BtnSelectPakg;

    /**
     * Set in onCreate() and used by onStart to subscribe; view creation comes before onStart, so
     * it is assigned by then.
     */
    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    private int channelId;
    /**
     * Stays null until the adapter reports a tap, and the select button refuses to proceed while
     * it is null.
     */
    Packages selectedPackage = null;
    /**
     * Time of the last accepted select click on the elapsedRealtime clock, used to drop quick
     * repeat taps.
     */
    private long mLastClickTime = 0;

    /**
     * Not the lifecycle onCreate(Bundle): it runs once the views are bound, so the fields above
     * are usable here.
     */
    @AfterViews
    public void onCreate() {
        setHasOptionsMenu(true);
        afterView();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The int read here is later sent as a string with the generated payment URL request.
        channelId = getArguments().getInt("channelId");
        // The instance is not kept; the list it asks for is shown when a ChannelPackageEvent
        // reaches the onStart handler.
        GetChannelsPackages packages = new GetChannelsPackages(channelId);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Removes items put in by the host or earlier fragments, so this screen shows no menu
        // items of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Back navigation and title are set each time the menu is prepared, so they come back when
        // the screen is shown again.
        displayBackNavigation();
        setTitle(getString(R.string.choose_package));
        super.onPrepareOptionsMenu(menu);
    }

    @Click(R.id.btn_select_package)
    public void onPackageSelected() {
        // With no package tapped yet, the user only gets the please-select message and nothing is
        // sent.
        if (selectedPackage != null) {
            // ignore repeated clicks within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            // The time is stamped only when a click gets through: a click at 5000 ms sets 5000,
            // one at 5600 is dropped (600 < 1000), and one at 6100 passes.
            mLastClickTime = SystemClock.elapsedRealtime();

            // This String shadows the int field and takes the channel id from the chosen package
            // itself.
            String channelId = selectedPackage.getChannelId();
            String packageId = selectedPackage.getId();

            // The reply comes back as a JoinMemberPaidChannelEvent, which the handler in onStart
            // turns into a payment URL request.
            JoinMemberPaidChannel memberPaidChannelCall = new JoinMemberPaidChannel(getActivity(), channelId, packageId);
        } else {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.please_select_package));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Made anew on each start because onStop clears the previous one.
        _disposables = new CompositeDisposable();
        // The handler is attached before connect() so that no event can flow upstream before it is
        // in place.
        ConnectableFlowable<Object> publisher = _rxBus.asFlowable().publish();
        _disposables.add(publisher.subscribe(event -> {
            // handle for package results
            if (event instanceof GetChannelsPackages.ChannelPackageEvent) {
                List<Packages> packageList = ((GetChannelsPackages.ChannelPackageEvent) event).getPackageList();
                // A null or empty list hides the spinner and the list and shows the no-data text
                // instead.
                if (packageList != null && packageList.size() > 0) {
                    mTxtNoData.setVisibility(View.GONE);
                    mRecyclerMemberList.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    PackageListAdapter packageListAdapter = new PackageListAdapter(packageList, getActivity());
                    // A new adapter is built for each list event, replacing whatever the recycler
                    // showed before.
                    initialiseRecyclerView(mRecyclerMemberList, false).setAdapter(packageListAdapter);
                } else {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mRecyclerMemberList.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                }
            } else if (event instanceof PackageListAdapter.SubscribeClickedEvent) {
                selectedPackage = ((PackageListAdapter.SubscribeClickedEvent) event).getPackages(); // get selected package
                // The select button stays hidden until a package has been tapped.
                BtnSelectPakg.setVisibility(View.VISIBLE);
            } else if (event instanceof JoinMemberPaidChannel.JoinMemberPaidChannelEvent) {
                MemberPaid memberPaid = ((JoinMemberPaidChannel.JoinMemberPaidChannelEvent) event).getMemberPaid();
                // First payment route: the member id and amount from the join result go into a
                // payment URL request tagged "CHANNEL_JOIN".
                String memberId = memberPaid.getMemberId();
                String amount = memberPaid.getAmount();

                // This progress dialog is closed only by the GeneratePaymentUrlEvent or
                // GeneratePaymentUrlFailedEvent branches below.
                SparrowProgressDialog.showProgressDialog(getContext());
                GeneratePaymentUrlCall paymentUrlCall = new GeneratePaymentUrlCall(amount, "CHANNEL_JOIN", String.valueOf(channelId), memberId, "","");

            } else if (event instanceof FragmentPaymentDetails.PaymentDetailsEvent) {
                // Second payment route: details entered in FragmentPaymentDetails are stamped with
                // the "CHANNEL_USER_PACKAGE" type and sent off for a channel payment URL.
                BtnSelectPakg.setVisibility(View.GONE);
                CreatePaymentModel createPaymentModel = ((FragmentPaymentDetails.PaymentDetailsEvent) event).getCreatePaymentModel();
                createPaymentModel.setType("CHANNEL_USER_PACKAGE");
                SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.getting_posts));
                GetChannelPaymentUrl paymentUrl = new GetChannelPaymentUrl(createPaymentModel);
            } else if (event instanceof GetChannelPaymentUrl.PaymentUrlEvent) {
                PaymentUrlResult paymentUrlResult = ((GetChannelPaymentUrl.PaymentUrlEvent) event).gtePaymentUrlResult();
                String errorMessage = paymentUrlResult.getError_message();
                String success = paymentUrlResult.getSuccess_message();
                // The error message is checked first, so a reply with both messages set shows only
                // the error; with both null nothing happens.
                if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                } else if (success != null) {
                    String url = paymentUrlResult.getUrl();
                    FragmentPaymentWeb_ paymentWeb_ = new FragmentPaymentWeb_();
                    Bundle bundle = new Bundle();
                    bundle.putString("paymentUrl", url);
                    paymentWeb_.setArguments(bundle);
                    // Swaps the payment web page into the main container, with the URL passed
                    // under "paymentUrl".
                    replaceFragment(paymentWeb_, R.id.fragment_mainLayout, true);
                }
            } else if (event instanceof SimpleResults) {
                SimpleResults results = (SimpleResults) event;
                String errorMessage = results.getError_message();
                String success = results.getSuccess_message();
                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                if (errorMessage != null) {
                    mTxtNoData.setText(errorMessage);
                } else if (success != null) {
                    mTxtNoData.setText(success);
                }
            } else if (event instanceof Throwable) {
                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mTxtNoData.setText(R.string.m_isNetwork);
            } else if (event instanceof GeneratePaymentUrlCall.GeneratePaymentUrlEvent) {
                SparrowProgressDialog.hideProgressDialog(getContext());
                String url = ((GeneratePaymentUrlCall.GeneratePaymentUrlEvent) event).getPaymentUrl();
                new PaymentWebViewFragment_();
                // The "MEMBER_JOIN" tag given here is what the PaymentEvent branch checks, so only
                // payments started from this screen are acted on.
                enterActionFragment(PaymentWebViewFragment_.builder().url(url).from("MEMBER_JOIN").fromFragment("FragmentListPackages").build(), GlobalConstants.FRAGMENT_TRANSIT_NONE, 5);
                BtnSelectPakg.setVisibility(View.GONE);
            } else if (event instanceof GeneratePaymentUrlCall.GeneratePaymentUrlFailedEvent) {
                SparrowProgressDialog.hideProgressDialog(getContext());
                // The message may be null; in that case the dialog is closed without showing
                // anything.
                String message = ((GeneratePaymentUrlCall.GeneratePaymentUrlFailedEvent) event).getPaymentUrlFailedCause().getError_message();
                if (message != null) {
                    SparrowProgressDialog.show(getContext(), getView(), message);
                }
            } else if (event instanceof PaymentWebViewFragment.PaymentEvent) {
                PaymentWebViewFragment.PaymentEvent event1 = (PaymentWebViewFragment.PaymentEvent) event;
                // Only the two statuses tagged "MEMBER_JOIN" are handled; other statuses or
                // sources are ignored.
                if (event1.getPaymentFrom().equals("MEMBER_JOIN") && event1.getPaymentStatus().equals("PAYMENT_SUCCESS")) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_success));
                    // Pops the top back-stack entry once the payment result has been shown.
                    getFragmentManager().popBackStack();
                } else if (event1.getPaymentFrom().equals("MEMBER_JOIN") && event1.getPaymentStatus().equals("PAYMENT_FAILED")) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_failed));
                    getFragmentManager().popBackStack();
                }
            }
        }));

        // The connection's Disposable is kept too, so clear() in onStop cuts off the upstream as
        // well as the handler.
        _disposables.add(publisher.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes the subscription and the connection but leaves the composite usable;
        // onStart makes a new one anyway.
        _disposables.clear();
    }
}
