/*
 * Shows a channel's add-on packages and runs the flows that start from that list over the app-wide
 * RxBus. Each server call is started with new, and its reply comes back later as a bus event that
 * the one consumer set up in onStart routes by type. An admin sees an add-package menu item that
 * opens AddonPackagesDialog; its event triggers AddPhysicalPackages and, on success, a reload of
 * the list. A non-admin picks a package in the adapter and taps the select button to join it. The
 * join reply leads to a payment URL request and then a payment web view, which reports its outcome
 * back here. Views must be bound and arguments set before the no-argument onCreate runs, and bus
 * events are handled only between onStart and onStop.
 */
package com.selmevia.sparrows.Home.Channels.addonpackages;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GeneratePaymentUrlCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channelphysicalpackages.AddPhysicalPackages;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channelphysicalpackages.GetChannelPhysicalPackages;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channelphysicalpackages.JoinPhysicalPackageCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.addonpackage.AddOnPackageData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.addonpackage.AddOnPackageDataItem;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.packages.PackageList;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.packages.Packages;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment_;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_addon_packages)
public class FragmentListAddonPackages extends BackRootFragment {

    @ViewById(R.id.text_no_data)
    TextView mTxtNoData;
    @ViewById(R.id.recycler_channel_list_packages)
    RecyclerView mRecyclerMemberList;
    @ViewById(R.id.progress_list_packages)
    ProgressBar mProgress;
    @ViewById(R.id.power_refresh_packages)
    PowerRefreshLayout mRefreshLayout;
    @ViewById(R.id.btn_select_package)
    Button btnSelectpackage;

    /*selected Packages*/
    Packages selectedPackage = null;
    /**
     * Read from the arguments in onCreate and reused for every list fetch and for adding a
     * package.
     */
    String channelId;
    /**
     * Set in onCreate, which runs during view creation, so it is ready before onStart subscribes
     * through it.
     */
    private RxBus _rxBus;
    private boolean isAdmin;
    /**
     * A new container is made on each onStart and cleared on onStop, so each start holds one fresh
     * bus subscription.
     */
    private CompositeDisposable _disposables;
    /**
     * Kept so the PaymentPackageEvent handler can dismiss the dialog that sent the event; null
     * until an admin opens it.
     */
    private AddonPackagesDialog packagesPaymentFragment;
    /**
     * Time of the last accepted select tap, on the SystemClock.elapsedRealtime scale.
     */
    private long mLastClickTime = 0L;

    /**
     * Runs after the views are bound, not as the lifecycle onCreate(Bundle). It clears
     * CreateChannelModel, reads the arguments, sets up the refresh layout and starts the first
     * list fetch. getArguments must be non-null; a missing isAdmin key reads as false.
     */
    @AfterViews
    public void onCreate() {
        CreateChannelModel.clear();
        setHasOptionsMenu(true);
        afterView();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        /*Get arguments like ChannelID*/
        channelId = getArguments().getString("channelId");
        isAdmin = getArguments().getBoolean("isAdmin");

        final CircleHeaderView headerView = new CircleHeaderView(getContext());
        final FootView footView = new FootView(getContext());


        mRefreshLayout.addHeader(headerView);
        // Stays hidden until a non-empty list arrives for a non-admin user.
        btnSelectpackage.setVisibility(View.GONE);
        mRefreshLayout.addFooter(footView);
        // Load-more is left on, but the list is fetched whole, so onLoadMore only shows a
        // no-more-packages footer.
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setLoadEnable(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                /*Get Channel Physical Packages*/
                new GetChannelPhysicalPackages(getActivity(), channelId);
            }

            @Override
            public void onLoadMore() {
                footView.setFooterText(FragmentListAddonPackages.this.getActivity().getString(R.string.no_more_packages));
                // After 1000 ms the footer is closed and load-more is enabled again for the next
                // pull. The null check covers a view destroyed in the meantime, because the bound
                // view fields are cleared in onDestroyView.
                FragmentListAddonPackages.this.mRefreshLayout.postDelayed(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.stopLoadMore(true);
                        mRefreshLayout.setLoadEnable(true);
                    }
                }, 1000);
            }
        });

        /*Get Channel Physical Packages*/
        new GetChannelPhysicalPackages(getActivity(), channelId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so items added by other fragments do not remain; only admins
        // get the add-package item.
        menu.clear();
        if (isAdmin) {
            inflater.inflate(R.menu.addon_packages_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_package) {
            packagesPaymentFragment = new AddonPackagesDialog();
            packagesPaymentFragment.show(getFragmentManager(), "payment_packages");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Sets the back navigation and the title each time the menu is prepared.
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.add_on_packages));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        // publish makes the bus a connectable stream. Subscribing before connect attaches the
        // consumer before any event flows, and both disposables are cleared together in onStop.
        final ConnectableFlowable<Object> busEvent = _rxBus.asFlowable().publish();
        // One consumer handles every bus event. The branch is chosen by event class, and events of
        // any other type are ignored.
        final Consumer<Object> onGetPackages = item -> {
            if (item instanceof GetChannelPhysicalPackages.GetPhysicalPackagesEvent) {
                PackageList packagelist = ((GetChannelPhysicalPackages.GetPhysicalPackagesEvent) item).getPhysicalPackages();
                String errorMessage = packagelist.getErrorMessage();
                List<Packages> packagesList = packagelist.getPackage();
                // Any reply ends a pull-to-refresh that is going on.
                mRefreshLayout.stopRefresh(errorMessage == null);
                // An error message takes priority over any list. If both the error and the list
                // are null, only the refresh stops and the views stay as they were.
                if (errorMessage != null) {
                    mRecyclerMemberList.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(errorMessage);
                } else if (packagesList != null) {
                    mTxtNoData.setVisibility(View.GONE);
                    mRecyclerMemberList.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    // A new adapter is built for each reply, so the radio selection inside the
                    // list starts empty again.
                    ListAddonPackagesAdapter addonPackagesAdapter = new ListAddonPackagesAdapter(packagesList, getActivity(), isAdmin);
                    initialiseRecyclerView(mRecyclerMemberList, false).setAdapter(addonPackagesAdapter);
                    // The select button is for members only. For example, a reply of three
                    // packages to a non-admin shows it, and an empty reply leaves it hidden.
                    if (packagesList.size() > 0 && !isAdmin) {
                        btnSelectpackage.setVisibility(View.VISIBLE);
                    }
                }
            } else if (item instanceof AddonPackagesDialog.PaymentPackageEvent) {
                if (packagesPaymentFragment != null) {
                    packagesPaymentFragment.dismiss();
                }
                // Shows a progress state while the package is added; the AddPhysicalPackagesEvent
                // reply decides what happens next.
                mRecyclerMemberList.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                mTxtNoData.setVisibility(View.VISIBLE);
                mTxtNoData.setText(getActivity().getString(R.string.getting_posts));
                new AddPhysicalPackages(getActivity(), channelId);

            } else if (item instanceof AddPhysicalPackages.AddPhysicalPackagesEvent) {
                SimpleResults status = ((AddPhysicalPackages.AddPhysicalPackagesEvent) item).getResults();
                String error_message = status.getError_message();
                String success_message = status.getSuccess_message();
                // On success the list is fetched again, and that reply replaces the progress
                // state; on error only the message is shown.
                if (error_message != null) {
                    SparrowProgressDialog.show(getActivity(), getView(), error_message);
                } else if (success_message != null) {
                    SparrowProgressDialog.show(getActivity(), getView(), success_message);
                    new GetChannelPhysicalPackages(getActivity(), channelId);
                }
            } else if (item instanceof ListAddonPackagesAdapter.SelectedAddOnPackageEvent) {
                // Only records the choice; the join call waits for the select button.
                selectedPackage = ((ListAddonPackagesAdapter.SelectedAddOnPackageEvent) item).getPackages();
            } else if (item instanceof JoinPhysicalPackageCall.JoinPhysicalPackageEvent) {

                AddOnPackageData physicalPackageData = ((JoinPhysicalPackageCall.JoinPhysicalPackageEvent) item).getAddOnPackageData();
                String errorJoinPackage = physicalPackageData.getError();
                String error_messageJoinPackage = physicalPackageData.getError_message();

                // The branch is chosen by getError, but the text shown is getError_message.
                if (errorJoinPackage != null) {
                    SparrowProgressDialog.hideProgressDialog(getContext());
                    SparrowProgressDialog.show(getActivity(), getView(), error_messageJoinPackage);
                } else if (physicalPackageData.getDataItem() != null) {
                    // The amount, channel and member id from the join reply go into a payment URL
                    // request tagged CHANNEL_USER_PHYSICAL_PACKAGE. Its reply returns as a
                    // GeneratePaymentUrlEvent or a GeneratePaymentUrlFailedEvent.
                    AddOnPackageDataItem packageDataItem = physicalPackageData.getDataItem();
                    /*Payment call*/
                    /*New Call to generate Payment URL*/
                    new GeneratePaymentUrlCall(String.valueOf(packageDataItem.getAmount()), "CHANNEL_USER_PHYSICAL_PACKAGE",
                            String.valueOf(packageDataItem.getChannel()), String.valueOf(packageDataItem.getMember_id()), "", "");
                }

            } else if (item instanceof GeneratePaymentUrlCall.GeneratePaymentUrlEvent) {
                SparrowProgressDialog.hideProgressDialog(getContext());
                String paymentUrl = ((GeneratePaymentUrlCall.GeneratePaymentUrlEvent) item).getPaymentUrl();
                new PaymentWebViewFragment_().setTargetFragment(this, 0);
                // The page is opened with from set to CREATE_CHANNEL, which is the tag the
                // PaymentEvent branch below checks.
                enterActionFragment(PaymentWebViewFragment_.builder().url(paymentUrl).from("CREATE_CHANNEL").fromFragment("FragmentListAddonPackages").build(), GlobalConstants.FRAGMENT_TRANSIT_NONE, 5);
            } else if (item instanceof GeneratePaymentUrlCall.GeneratePaymentUrlFailedEvent) {
                SparrowProgressDialog.hideProgressDialog(getContext());
                SimpleResults simpleResults = ((GeneratePaymentUrlCall.GeneratePaymentUrlFailedEvent) item).getPaymentUrlFailedCause();
                // A failure that carries no error message only closes the progress dialog.
                if (simpleResults.getError_message() != null) {
                    SparrowProgressDialog.show(getActivity(), getView(), simpleResults.getError_message());
                }
            } else if (item instanceof PaymentWebViewFragment.PaymentEvent) {
                PaymentWebViewFragment.PaymentEvent paymentEvent = ((PaymentWebViewFragment.PaymentEvent) item);
                String paymentStatus = paymentEvent.getPaymentStatus();
                // Only payments tagged CREATE_CHANNEL show a result message, but every
                // PaymentEvent pops the parent's child back stack.
                if (paymentEvent.getPaymentFrom().equals("CREATE_CHANNEL") && paymentStatus.equals("PAYMENT_SUCCESS")) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_success));
                } else if (paymentEvent.getPaymentFrom().equals("CREATE_CHANNEL") && paymentEvent.getPaymentStatus().equals("PAYMENT_FAILED")) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_failed));
                }
                getParentFragment().getChildFragmentManager().popBackStack();
            }


        };

        _disposables.add(busEvent.subscribe(onGetPackages));
        _disposables.add(busEvent.connect());
    }

    @Click(R.id.btn_select_package)
    public void onPackageSelected() {


        if (selectedPackage != null) {
            // Drops taps less than 1000 ms after the last accepted one. For example, taps at 5000
            // and 5600 ms elapsed send one join call, and a tap at 6100 ms sends another. The
            // timer is updated only when a package is selected.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // This local channelId comes from the chosen package and shadows the field read from
            // the arguments.
            String channelId = selectedPackage.getChannelId();
            String id = selectedPackage.getId();
            /*Join this package*/
            new JoinPhysicalPackageCall(channelId, id);
        } else {
            // With nothing selected, a prompt is shown and no call is made.
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.please_select_package));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes the bus subscription made in onStart; no events are handled here until the next
        // onStart.
        _disposables.clear();
    }


}
