/*
 * Subclass of FragmentEditProfile that performs the annotation-driven view binding. onCreate
 * registers this instance with its own OnViewChangedNotifier, and onCreateView inflates
 * profile_fragment when the parent supplies no view. onViewCreated fires the notifier, which calls
 * onViewChanged: that method binds the eight text fields, attaches three click handlers and
 * finally calls the parent's @AfterViews onCreate(). onDestroyView drops the view references
 * again. Instances should come from builder(), since a plain FragmentEditProfile gets none of this
 * binding.
 */
package com.selmevia.sparrows.Home.me.editprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentEditProfile_
    extends FragmentEditProfile
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    /**
     * One notifier per instance, so view-change callbacks reach only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ registers listeners, and the previous one is
        // restored afterwards, so registrations made by other instances are not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is unset.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout itself when the parent class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.profile_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and all eight fields after the view is destroyed keeps stale views
        // from being reached; onViewChanged binds them again when a new view is created.
        contentView_ = null;
        ETFullName = null;
        ETUserName = null;
        ETUserLocation = null;
        ETUserTimezone = null;
        ETUserDateBirth = null;
        ETUserGender = null;
        ETUserEmail = null;
        ETUserPhone = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the parent's onViewCreated, so binding and the @AfterViews call run
        // on a fully created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ETFullName = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_full_name));
        ETUserName = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_user_name));
        ETUserLocation = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_user_location));
        ETUserTimezone = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_user_timezone));
        ETUserDateBirth = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_user_dob));
        ETUserGender = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_user_gender));
        ETUserEmail = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_user_email));
        ETUserPhone = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_user_phone));
        {
            // Looked up again into a block-local variable; a layout without this id simply gets no
            // click handler instead of failing.
            TextInputEditText ETUserDateBirth = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_user_dob));
            if (ETUserDateBirth!= null) {
                ETUserDateBirth.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentEditProfile_.this.onDateBirthClicked();
                    }

                }
                );
            }
        }
        {
            TextInputEditText ETUserTimezone = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_user_timezone));
            if (ETUserTimezone!= null) {
                ETUserTimezone.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentEditProfile_.this.onTimezoneClicked();
                    }

                }
                );
            }
        }
        {
            TextInputEditText ETUserGender = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_user_gender));
            if (ETUserGender!= null) {
                ETUserGender.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentEditProfile_.this.onUserGenderClicked();
                    }

                }
                );
            }
        }
        // Called last, after every field and click handler is in place, so the @AfterViews method
        // can rely on the bound fields.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentEditProfile_.FragmentBuilder_, FragmentEditProfile>
    {


        @Override
        public FragmentEditProfile build() {
            FragmentEditProfile_ fragment_ = new FragmentEditProfile_();
            // Arguments collected by the builder are set on a FragmentEditProfile_ instance before
            // it is returned, so binding still runs.
            fragment_.setArguments(args);
            return fragment_;
        }

    }


}
