/*
 * Edit-profile screen that shows the current user's details and lets the user change gender,
 * timezone and date of birth through pickers. Once views are bound, onCreate requests the "me"
 * profile; the reply and each picker's choice arrive as events on the shared RxBus. onStart
 * subscribes one consumer that switches on the event type to fill the text fields. onStop clears
 * that subscription, so fields are only updated between start and stop.
 */
package com.selmevia.sparrows.Home.me.editprofile;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.GetUserDataCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.Data;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.MeResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.editprofile.timezone.FragmentListTimezones;
import com.selmevia.sparrows.Home.me.editprofile.timezone.TimezoneAdapter;
import com.selmevia.sparrows.Home.me.myprofile.ProfileUtils;
import com.selmevia.sparrows.Home.me.profilehelper.DatePickerFragment;
import com.selmevia.sparrows.Home.me.profilehelper.FragmentListGender;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Use the {@link FragmentEditProfile_#builder()} factory method to
 * create an instance of this fragment.
 */
@EFragment(R.layout.profile_fragment)
public class FragmentEditProfile extends BackRootFragment {


    /**
     * Assigned by the FragmentEditProfile_ subclass after the view is created; they are null
     * before that and again after the view is destroyed.
     */
    @ViewById(R.id.et_full_name) TextInputEditText ETFullName;
    @ViewById(R.id.et_user_name) TextInputEditText ETUserName;
    @ViewById(R.id.et_user_location) TextInputEditText ETUserLocation;
    @ViewById(R.id.et_user_timezone) TextInputEditText ETUserTimezone;
    @ViewById(R.id.et_user_dob) TextInputEditText ETUserDateBirth;
    @ViewById(R.id.et_user_gender) TextInputEditText ETUserGender;
    @ViewById(R.id.et_user_email) TextInputEditText ETUserEmail;
    @ViewById(R.id.et_user_phone) TextInputEditText ETUserPhone;


    // Toolbar stuffs
    int fragmentTitle =  R.string.profile_edit_title;

    /**
     * Kept so the bus consumer can dismiss the picker it opened once a selection event arrives;
     * stays null until the first click.
     */
    private FragmentListGender fragmentListGender = null;
    private FragmentListTimezones fragmentListRegions = null;


    // RXBus
    private RxBus _rxBus;
    /**
     * Recreated on every onStart and cleared in onStop, so each container covers one started
     * period.
     */
    private CompositeDisposable _disposables;


    public FragmentEditProfile() {
        // Required empty public constructor
    }


    @AfterViews
    public void onCreate(){
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The profile reply is handled as a GetUserDataEvent in the consumer set up in onStart.
        new GetUserDataCall(getActivity(), "me");

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Title and back navigation are set here and again in onPrepareOptionsMenu, so they are
        // restored whenever the menu is prepared again.
        afterView();
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the default case exists, so every menu item is passed to the parent class.
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before super removes items added earlier by the activity or other fragments.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
        super.onPrepareOptionsMenu(menu);
    }


    @Click(R.id.et_user_dob)
    public void onDateBirthClicked(){
        DialogFragment datePicker = new DatePickerFragment();

        // The field holds the display form "dd-MMM-yyyy", such as "05-Mar-1990", and that string
        // is passed to the picker as it is.
        String date = ETUserDateBirth.getText().toString().trim();

        // An empty field or the "Not Available" placeholder adds no arguments, so the picker opens
        // without a preselected date.
        if(!date.isEmpty() && !date.equals("Not Available")) {
            Bundle args = new Bundle();
            args.putString("selected_date", date);
            datePicker.setArguments(args);
        }

        // Shown with the child fragment manager, while the timezone and gender lists below use the
        // fragment's own manager.
        datePicker.show(getChildFragmentManager(), "date_birth_picker");
    }


    @Click(R.id.et_user_timezone)
    public void onTimezoneClicked(){
        // A new list is created and stored on each click, replacing any earlier reference, so the
        // consumer dismisses only the latest one.
        fragmentListRegions = new FragmentListTimezones();
        fragmentListRegions.show(getFragmentManager(), "timezone_tags");
    }


    @Click(R.id.et_user_gender)
    public void onUserGenderClicked(){
        fragmentListGender = new FragmentListGender();
        fragmentListGender.show(getFragmentManager(), "gender_picker");
    }


    @Override
    public void onStart() {
        super.onStart();
        // Holds this start's subscription and connection together so onStop can clear both at
        // once.
        _disposables = new CompositeDisposable();

        // publish turns the bus into a ConnectableFlowable: the consumer is subscribed first and
        // connect is called last, so no event is delivered before the consumer is attached.
        final ConnectableFlowable<Object> bus = _rxBus.asFlowable().publish();

        final Consumer<Object> busConsumer = o -> {

            if (o instanceof GetUserDataCall.GetUserDataEvent) {
                GetUserDataCall.GetUserDataEvent event = (GetUserDataCall.GetUserDataEvent) o;

                MeResults userResults = event.getMeResults();

                Data meData = userResults.getData();

                String errorMessage = userResults.getErrorMessage();

                // An error message takes precedence even when data is present; it is shown through
                // SparrowProgressDialog, and the fields are left unchanged.
                if (errorMessage != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    return;

                } else if (meData != null) {

                    String full_name = meData.getFullName();
                    String user_name = meData.getUserName();
                    String user_location = meData.getLocation();
                    String user_timezone = meData.getTimezone();
                    String user_dob = meData.getDob();

                    // The server's "dd-MM-yyyy" date is converted for display, e.g. "05-03-1990"
                    // becomes "05-Mar-1990".
                    user_dob = DateUtils.convertBetweenFormats(user_dob, "dd-MM-yyyy", "dd-MMM-yyyy");

                    String user_gender = meData.getGender();
                    user_gender = ProfileUtils.getReadableGender(user_gender);

                    String user_email = meData.getEmail();
                    String user_phone = meData.getMobile();

                    // Full fill view
                    ETFullName.setText(full_name);
                    ETUserName.setText(user_name);
                    ETUserLocation.setText(user_location);
                    ETUserTimezone.setText(user_timezone);
                    ETUserDateBirth.setText(user_dob);
                    ETUserGender.setText(user_gender);
                    ETUserEmail.setText(user_email);
                    ETUserPhone.setText(user_phone);

                }



            } else if (o instanceof FragmentListGender.GenderSelectedEvent) {

                FragmentListGender.GenderSelectedEvent event = (FragmentListGender.GenderSelectedEvent) o;

                // Closes the gender list opened in onUserGenderClicked before the chosen name is
                // written into the field.
                if(fragmentListGender!=null)
                    fragmentListGender.dismiss();

                String name = event.getSelectedName();
                ETUserGender.setText(name);

            } else if (o instanceof TimezoneAdapter.TimezoneClickedEvent) {

                if(fragmentListRegions!=null)
                    fragmentListRegions.dismiss();

                String timezoneName = ((TimezoneAdapter.TimezoneClickedEvent)o).getTimezone().getName();
                ETUserTimezone.setText(timezoneName);

            } else if (o instanceof DatePickerFragment.DateSelectedEvent) {

                String date = ((DatePickerFragment.DateSelectedEvent) o).getSelectedDate();
                // The picker reports "dd-MM-yyyy", which is converted to the same "dd-MMM-yyyy"
                // form used when the profile loads, so both paths display dates alike.
                date = DateUtils.convertBetweenFormats(date, "dd-MM-yyyy", "dd-MMM-yyyy");
                ETUserDateBirth.setText(date);

            }


        };


        _disposables.add(bus.subscribe(busConsumer));
        _disposables.add(bus.connect());

    }


    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes the bus subscription and the published connection, so events sent
        // while stopped do not touch views.
        _disposables.clear();
    }


}
