/*
 * Hosts the charity channel creation flow as four pages in a view pager that cannot be swiped,
 * with a stepper indicator tracking the current step. Setup in onCreate clears the shared
 * CreateChannelModel, builds the pages and starts a GetChannelAuthMessageCall. Its result arrives
 * on the RxBus and is kept as JSON in shared preferences. The fragment registers as the activity's
 * back listener: back steps the pager backwards, and on the first page it asks for confirmation
 * through a dialog. Confirming calls onDeleteButtonClicked, which clears the model and pops the
 * flow.
 */
package com.selmevia.sparrows.Home.Channels.charity.create;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.FragmentBackListener;
import com.selmevia.sparrows.Components.NonScrollableViewPager;
import com.selmevia.sparrows.Components.StepperIndicator;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.GetChannelAuthMessageCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthMessage;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.Home.SparrowLine.DeleteConfirmationListener;
import com.selmevia.sparrows.Home.SparrowLine.DeletePostConfirmationDialog;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_create_charity)
public class FragmentCreateCharity extends BackRootFragment implements FragmentBackListener, DeleteConfirmationListener {

    @ViewById(R.id.indicator_channel)
    StepperIndicator IndicatorChannel;

    @ViewById(R.id.viewpager) NonScrollableViewPager viewPager;

    private RxBus _rxBus;
    private CompositeDisposable _disposables;

    String fragmentTitle = "";

    @AfterViews
    public void onCreate() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        // From here on the activity routes back presses to onBackFragmentCallback until the
        // listener is set back to null.
        activity.setFragmentBackListener(this);

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        downloadConfigFile();

        IndicatorChannel.setShowDoneIcon(true);
        // Clearing before the pages are created makes every new flow start from an empty model
        // rather than from an earlier flow's values.
        CreateChannelModel.clear();
        fragmentTitle = getString(R.string.title_channel_charity_create);
        setupViewPager(viewPager);
        // The indicator is bound after the adapter is set, so it sees all four pages.
        IndicatorChannel.setViewPager(viewPager);
        viewPager.setOffscreenPageLimit(0);
        // Swiping is turned off, so pages change only through setCurrentItem calls, such as
        // Proceed on the first page and the back handling below.
        viewPager.setPagingEnabled(false);

        // The response is handled by the bus consumer set up in onStart.
        new GetChannelAuthMessageCall();

    }

    /**
     * Called by child pages from onAttach and onPrepareOptionsMenu, so the shared toolbar shows
     * the current step.
     */
    public void setToolbarTitle(String title) {
        setTitle(title);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        afterView();
        displayBackNavigation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        displayBackNavigation();

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();
        // Subscribe first and connect second, so the consumer is attached before events flow. Both
        // disposables are cleared in onStop.
        ConnectableFlowable<Object> bus = _rxBus.asFlowable().publish();

        // stores the channel authentication message once it arrives
        Consumer<Object> uiActionConsumer = object -> {
            if (object instanceof GetChannelAuthMessageCall.ChannelAuthMessageEvent) {
                AuthMessage authMessage = ((GetChannelAuthMessageCall.ChannelAuthMessageEvent) object).getAuthMessage();

                // A null message is skipped, leaving any stored one in place. Otherwise Gson
                // writes it as JSON under AUTHENTICATION_MESSAGE.
                if (authMessage != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(authMessage, AuthMessage.class);
                    SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.AUTHENTICATION_MESSAGE, json);
                }
            }
        };

        _disposables.add(bus.subscribe(uiActionConsumer));
        _disposables.add(bus.connect());
    }

    @Override
    public void onStop() {
        super.onStop();

        _disposables.clear();
    }

    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // Insertion order fixes the page indices: 0 basic details, 1 more details, 2 promotion, 3
        // finish. onBackFragmentCallback and the first page's setCurrentItem(1) depend on this
        // order.
        viewPagerAdapter.addFragment(new FragmentBasicChannelDetails_(), "fragment_basic_channel_details");
        viewPagerAdapter.addFragment(new FragmentMoreChannelDetails_(), "fragment_more_channel_details");
        viewPagerAdapter.addFragment(new FragmentPromoChannelDetails_(), "fragment_promotional_channel_details");
        viewPagerAdapter.addFragment(new FragmentFinishCharity_(), "fragment_finish_channel_creation");
        viewPager.setAdapter(viewPagerAdapter);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are parallel lists kept the same length by addFragment, so one
         * position indexes both.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored at that position rather than creating a new one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onBackFragmentCallback() {
        if(viewPager != null) {
            // Example: on page 2 a back press moves to page 1 and returns true. On page 3 it
            // returns false. On page 0 it shows the exit dialog and returns true.
            int screen = viewPager.getCurrentItem();
            /**
             * if first screen then show confirmation dialog for exit
             */
            if (screen == 0) {
                DialogFragment dialog = new DeletePostConfirmationDialog();
                Bundle bundle = new Bundle();
                // The dialog receives channelId "0" and the charity category;
                // onDeleteButtonClicked below ignores the values it gets back.
                bundle.putString("channelId", "0");
                bundle.putString("channel_category",getString(R.string.title_charity_channels));
                dialog.setArguments(bundle);
                // Setting this fragment as target gives the dialog a way to reach it, and this
                // fragment implements DeleteConfirmationListener.
                dialog.setTargetFragment(this, 0);
                dialog.show(getFragmentManager(), "from_channel_creation");
            } else if (screen == 1 || screen == 2) {
                viewPager.setCurrentItem(screen - 1);
            } else if (screen == 3) {
                return false;
            }
            return true;
        }else{
            // Without a pager the view is gone, so the fragment stops listening for back presses
            // and returns false.
            if (activity != null) {
                // removing this fragment from the back listener
                activity.setFragmentBackListener(null);
                return false;
            }
        }
        return false;
    }

    @Override
    public void onDeleteButtonClicked(String channelId, String channelCategory) {
        // Unregistering first means later back presses no longer reach this fragment once it is
        // removed.
        if(activity != null){
            // removing this fragment from the back listener
            activity.setFragmentBackListener(null);
        }

        //got yes on delete dialog
        CreateChannelModel.clear();

        //popping the fragment from stack
        if (getParentFragment().getChildFragmentManager() != null) {
            // Pops the top entry of the parent's child back stack, which removes this flow when it
            // is that entry.
            getParentFragment().getChildFragmentManager().popBackStack();
        }
    }
}
