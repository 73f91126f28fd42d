/*
 * Collects the first step of charity channel creation: a name and a description. Each edit of the
 * name resets isNameAvailable and hands a non-empty name to CheckChannelNameStatus. The answer
 * comes back as a ChannelNameCheckEvent on the shared RxBus, and the subscription made in onStart
 * turns it into a status icon and the availability flag. onProceedClicked checks connectivity,
 * name, availability and description in that order. It then writes the values into the
 * CreateChannelModel singleton and moves the parent's view pager to page 1.
 */
package com.selmevia.sparrows.Home.Channels.charity.create;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.NonScrollableViewPager;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.charity.CheckChannelNameStatus;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_basic_channel_details)
public class FragmentBasicChannelDetails extends BackRootFragment {
    /**
     * Static, so the 500 ms double-click window is shared by every instance of this page and is
     * not reset when a new one is created.
     */
    private static long mLastClickTime = 0;
    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    /**
     * Holds the pending delayed hide of the status icon, so a later empty-name edit can cancel it
     * before scheduling another.
     */
    private Timer timer = null;
    /**
     * Set true only by a success result in the onStart bus consumer, and cleared on each name edit
     * and by an error result. onProceedClicked refuses to advance while it is false.
     */
    private boolean isNameAvailable;
    @ViewById(R.id.create_channel_name)
    TextInputEditText ETChannelName;
    @ViewById(R.id.create_channel_desc)
    TextInputEditText ETChannelDesc;

    @ViewById(R.id.rl_bottom_proceed)
    RelativeLayout BtnProceed;
    @ViewById(R.id.img_channel_name_status)
    ImageView ImgChannelNameStatus;
    /**
     * The parent's pager, found through the parent fragment's view. It stays null if that view is
     * absent, and then Proceed stores the data but cannot change page.
     */
    private NonScrollableViewPager viewPager = null;

    @AfterViews
    public void onCreate() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The pager belongs to the parent's layout, not this page's, so it is looked up from the
        // parent's root view.
        View viewParentFragment = getParentFragment().getView();
        if (viewParentFragment != null)
            viewPager = viewParentFragment.findViewById(R.id.viewpager);
    }


    @TextChange(R.id.create_channel_name)
    public void onChannelNameChanged() {

        String channelName = ETChannelName.getText().toString().trim();
        // Any edit invalidates the earlier result until a new check reports back.
        isNameAvailable = false;
        // A non-empty trimmed name is handed to CheckChannelNameStatus, and the result arrives
        // later through the bus subscription in onStart. An empty or all-space name instead hides
        // the status icon after 500 ms.
        if (channelName.length() > 0) {
            CheckChannelNameStatus checkChannelNameStatus = new CheckChannelNameStatus(channelName);
        } else {
            // Cancelling the earlier timer keeps repeated empty edits from piling up timer threads
            // and hide tasks.
            if (timer != null)
                timer.cancel();

            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // hide the name status icon on the UI thread
                    Activity activity = getActivity();
                    // The task runs on the Timer's own thread, so it may fire after the fragment
                    // has left its activity; in that case nothing is done.
                    if (activity == null)
                        return;
                    activity.runOnUiThread(() -> {
                        // The view field is set to null when the view is destroyed, so it is
                        // checked again on the UI thread.
                        if (ImgChannelNameStatus != null)
                            ImgChannelNameStatus.setVisibility(View.INVISIBLE);
                    });
                }
            }, 500);
        }
    }

    @Click(R.id.rl_bottom_proceed)
    public void onProceedClicked() {
        // preventing double, using threshold of 500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        hideSoftKeyboard();

        String channelName = ETChannelName.getText().toString().trim();
        String channelDesc = ETChannelDesc.getText().toString().trim();

        //check internet connection
        if (!GlobalMethods.isNetworkAvailable(getActivity())) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.no_internet_connection));

        } else if (channelName.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.give_unique_name_charity));

        } else if (!isNameAvailable) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.give_unique_name_charity));
            // Besides showing the message, re-running the name handler submits the current name
            // for a new check, since the flag may be false only because no result has arrived yet.
            onChannelNameChanged();

        } else if (channelDesc.isEmpty() || channelDesc.length() < 1) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.give_desc_charity));

        } else {

            // The values go into the shared CreateChannelModel singleton, which the parent clears
            // when the flow starts or is abandoned; later pages read them from there.
            CreateChannelModel.getInstance().setChannelName(channelName);
            CreateChannelModel.getInstance().setChannelDescription(channelDesc);
            CreateChannelModel.getInstance().setChannelType("10");
            CreateChannelModel.getInstance().setChannelIntType(46);

            if (viewPager != null) {
                // Page 1 is the second entry added by the parent's setupViewPager.
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        afterView();
        // After this, the shared toolbar title is set through the parent, which must be a
        // FragmentCreateCharity or the cast throws ClassCastException.
        displayBackNavigation();
        ((FragmentCreateCharity) getParentFragment()).setToolbarTitle(getActivity().getString(R.string.basic_details));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by other fragments, so this page shows no menu actions of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Refreshes the back arrow and title whenever the menu is prepared, because the toolbar is
        // shared with the parent and its other pages.
        displayBackNavigation();
        ((FragmentCreateCharity) getParentFragment()).setToolbarTitle(getActivity().getString(R.string.basic_details));

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();

        // publish() shares one bus subscription among subscribers and emits nothing until
        // connect(). Subscribing first and connecting after means no event slips past before the
        // consumer is attached.
        ConnectableFlowable<Object> bus = _rxBus.asFlowable().publish();

        // for UI related action
        Consumer<Object> uiActionConsumer = object -> {
            // channel name availability result
            if (object instanceof CheckChannelNameStatus.ChannelNameCheckEvent) {
                SimpleResults simpleResults = ((CheckChannelNameStatus.ChannelNameCheckEvent) object).getSimpleResults();
                String successMsg = simpleResults.getSuccess_message();
                String errorMsg = simpleResults.getError_message();

                // The icon is shown for any result. If neither message is set, it keeps its
                // previous image and the flag is left as it is.
                ImgChannelNameStatus.setVisibility(View.VISIBLE);
                if (successMsg != null) {
                    ImgChannelNameStatus.setImageResource(R.drawable.ic_action_valid);
                    ImgChannelNameStatus.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    isNameAvailable = true;

                } else if (errorMsg != null) {
                    ImgChannelNameStatus.setImageResource(R.drawable.ic_warning);
                    ImgChannelNameStatus.setColorFilter(ContextCompat.getColor(getContext(), R.color.record_again));
                    isNameAvailable = false;

                }
            }
        };

        _disposables.add(bus.subscribe(uiActionConsumer));
        // Both the subscription and the connection go into the composite, so clearing it in onStop
        // detaches from the bus. A new composite is made on each start.
        _disposables.add(bus.connect());
    }

    @Override
    public void onStop() {
        super.onStop();

        // disposing all rxbus subscribers
        _disposables.clear();
    }
}
