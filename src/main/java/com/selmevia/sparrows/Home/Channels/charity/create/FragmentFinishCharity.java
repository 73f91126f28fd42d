/*
 * Drives the last page of charity-channel creation: when the page becomes visible it shows a
 * loading layout and starts a CreateChannel request, and a bus consumer registered in onStart
 * swaps in the success layout and records the new channel id once a ChannelCreatedEvent without an
 * error arrives. From the success layout the user either opens the channel details directly or
 * asks for authentication. Depending on the stored USER_TYPE, that either waits for an
 * AuthenticationRequestEvent on the same bus or opens the authentication request page. The bus
 * subscription lives from onStart to onStop, so results posted while the fragment is stopped are
 * not handled here.
 */
package com.selmevia.sparrows.Home.Channels.charity.create;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.StepperIndicator;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.CreateChannel;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.RequestAuthenticationCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.CreateChannelResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.authentication.AuthenticationRequest_;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_finish_charity)
public class FragmentFinishCharity extends BackRootFragment {
    /**
     * Assigned only from a successful creation event and null until then; both navigation paths
     * pass it on.
     */
    private String channelId;
    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    @ViewById(R.id.viewgroup_create_loading)
    RelativeLayout LayoutCreateLoading;
    @ViewById(R.id.viewgroup_create_success)
    RelativeLayout LayoutCreateSuccess;
    @ViewById(R.id.btn_channel_authenticate)
    Button BtnAuthenticate;
    @ViewById(R.id.txt_go_to_channel)
    TextView BtnToChannel;


    /**
     * Runs once the view fields are bound, since the subclass calls it at the end of
     * onViewChanged. It stores the shared bus before onStart subscribes to it, because
     * onViewCreated precedes onStart in the fragment lifecycle.
     */
    @AfterViews
    public void onCreate(){
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        ((FragmentCreateCharity)getParentFragment()).setToolbarTitle(getActivity().getString(R.string.finishing_creation));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes every item already in the menu, so no option items from other
        // contributors appear while this page is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Reapplied on each menu preparation so the title and back navigation are restored when
        // returning to this page.
        displayBackNavigation();
        ((FragmentCreateCharity)getParentFragment()).setToolbarTitle(getActivity().getString(R.string.finishing_creation));
        super.onPrepareOptionsMenu(menu);
    }

    @Click(R.id.txt_go_to_channel)
    public void onGoToChannelClicked(){
        // Verification status "0" is used for the direct route; the authentication success path
        // passes "2" instead.
        gotoChannelDetails("0");
    }
    @Click(R.id.btn_channel_authenticate)
    public void onAuthenticateClicked(){
        // Preventing multiple clicks, using threshold of half a second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        // mLastClickTime is static, so the window is shared by every instance of this fragment;
        // with the last accepted click at 10,000 ms, a click at 10,300 ms is dropped and one at
        // 10,600 ms is accepted.
        mLastClickTime = SystemClock.elapsedRealtime();

        // Users whose stored USER_TYPE is "0" stay on this page behind a progress dialog, and the
        // reply is handled by the AuthenticationRequestEvent branch of the onStart consumer; other
        // users are sent to the authentication request page.
        if(SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE).equals("0")){
            SparrowProgressDialog.showProgressDialog(getContext());
            RequestAuthenticationCall call=new RequestAuthenticationCall("", channelId, "", "O","","","");
        }else{
            onRequestForAuthentication(channelId);
        }
    }

    private static long mLastClickTime = 0;
    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish yields a connectable stream, so the consumer is attached before connect starts
        // delivery; both resulting disposables go into _disposables, which onStop clears.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        Consumer consumer = o -> {
            if (o instanceof CreateChannel.ChannelCreatedEvent) {
                CreateChannelResults results = ((CreateChannel.ChannelCreatedEvent) o).getCreateChannelResults();
                String _err = results.getError_message();
                String _success=results.getSuccess_message();

                // The error message takes priority; the success layout and channel id are applied
                // only when there is no error and a success message is present.
                if (_err != null) {
                    SparrowProgressDialog.show(getContext(),getView(),_err);
                }else if(_success!=null){
                    ((FragmentCreateCharity)getParentFragment()).setToolbarTitle(getActivity().getString(R.string.charity_created));
                    LayoutCreateLoading.setVisibility(View.GONE);
                    LayoutCreateSuccess.setVisibility(View.VISIBLE);
                    channelId=results.getId();
                }
            }else if(o instanceof RequestAuthenticationCall.AuthenticationRequestEvent){
                SimpleResults simpleResults = ((RequestAuthenticationCall.AuthenticationRequestEvent) o).getSimpleResults();
                String _successMessage =simpleResults.getSuccess_message();
                String _errMessage=simpleResults.getError_message();
                // The dialog opened in onAuthenticateClicked is hidden for every reply; success
                // and error are checked separately, so both messages are shown if both are set.
                SparrowProgressDialog.hideProgressDialog(getContext());
                if (_successMessage!=null){
                    SparrowProgressDialog.show(getContext(),getView(),_successMessage);
                    gotoChannelDetails("2");
                }
                if(_errMessage!=null){
                    SparrowProgressDialog.show(getContext(),getView(),_errMessage);
                }
            }

        };

        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it resets to the loading layout, hides the parent's
        // step indicator and issues a fresh creation request.
        if (isVisibleToUser) {
            View v = getParentFragment().getView();
            // The parent's view may not exist yet when the visibility hint arrives.
            if (v != null) {
                ((FragmentCreateCharity) getParentFragment()).setToolbarTitle(getActivity().getString(R.string.finishing_creation));
                StepperIndicator indicator = v.findViewById(R.id.indicator_channel);
                indicator.setVisibility(View.GONE);
            }
            // These fields are null before the views are bound and after the subclass clears them
            // in onDestroyView.
            if (LayoutCreateLoading != null && LayoutCreateSuccess != null) {
                LayoutCreateLoading.setVisibility(View.VISIBLE);
                LayoutCreateSuccess.setVisibility(View.GONE);
            }
            new CreateChannel(0);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Disposes both the consumer and the connection, so no bus events reach this page after it
        // stops; onStart builds a new container on restart.
        _disposables.clear();
    }
    public void onRequestForAuthentication(String id){
        if(isClickedInvalid()){
            return;
        }
        // Pops the top entry of the grandparent's child back stack before the new page replaces
        // the parent, the same order gotoChannelDetails uses.
        getParentFragment().getParentFragment().getChildFragmentManager().popBackStack();
        AuthenticationRequest_ requestFragment=new AuthenticationRequest_();
        Bundle bundle=new Bundle();
        bundle.putString("channelId",id);
        bundle.putString("channelCategory", getString(R.string.title_charity_channels));
        // These values mirror what gotoChannelDetails sets on ChannelUserRole: charity category,
        // payment method 1 and payment status "1".
        bundle.putBoolean("fromChannelCreated", true);
        bundle.putInt("paymentMethod", 1);
        bundle.putString("payment_status", "1");

        requestFragment.setArguments(bundle);
        replaceParentFragment(requestFragment,R.id.fragment_mainLayout,true);


    }
    private void gotoChannelDetails(String verificationStatus) {
        getParentFragment().getParentFragment().getChildFragmentManager().popBackStack();

        FragmentChannelDetails_ fragmentChannelDetails_ =  new FragmentChannelDetails_();
        Bundle bundle = new Bundle();
        ChannelUserRole channelUserRole = new ChannelUserRole();
        // The creator is marked as both admin and member of the new channel.
        channelUserRole.setAdmin(true);
        channelUserRole.setMember(true);
        // parseInt needs channelId to be a decimal integer string, as stored by a successful
        // creation event.
        channelUserRole.setChannelId(Integer.parseInt(channelId));
        channelUserRole.setPaymentMethod(1);
        channelUserRole.setChannelCategory(getString(R.string.title_charity_channels));
        channelUserRole.setVerificationStatus(verificationStatus);
        channelUserRole.setPaymentStatus("1");
        bundle.putParcelable("user_role", channelUserRole);

        fragmentChannelDetails_.setArguments(bundle);
        replaceParentFragment(fragmentChannelDetails_,R.id.fragment_mainLayout,true);
    }
}
