/*
 * Concrete IndividualAuthentication that inflates the form layout, binds its eight views, attaches
 * click listeners and then runs init(). onCreate registers this object with its own notifier, and
 * onViewCreated fires that notifier, which calls onViewChanged. Binding and init() therefore
 * happen once the view exists and before onStart. onDestroyView nulls every view field, which the
 * null checks in onSuccess rely on. The builder creates this subclass with the builder's
 * arguments.
 */
package com.selmevia.sparrows.Home.Channels.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndividualAuthentication_
    extends IndividualAuthentication
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private android.view.View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this object on this fragment's notifier, then
        // restores whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no content view exists, so lookups before creation or after destroy give null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the individual form layout, unattached, when the base class
        // provides no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_individual_authentication, container, false);
        }
        return contentView_;
    }

    /**
     * Drops the view references so a destroyed view isn't held; later callbacks see null fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        etName = null;
        eAddress = null;
        etPassportNumber = null;
        etPhoneNumber = null;
        txtCountryCode = null;
        LayoutDocsNeeded = null;
        txtAuthDescFirst = null;
        txtAuthDescLast = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IndividualAuthentication_ .FragmentBuilder_ builder() {
        return new IndividualAuthentication_ .FragmentBuilder_();
    }

    /**
     * Finds each view by id. The proceed button is only needed for its listener, so it isn't kept
     * in a field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        etName = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        eAddress = ((EditText) hasViews.internalFindViewById(R.id.et_address));
        etPassportNumber = ((EditText) hasViews.internalFindViewById(R.id.et_passport_number));
        etPhoneNumber = ((EditText) hasViews.internalFindViewById(R.id.et_phone_number));
        txtCountryCode = ((TextView) hasViews.internalFindViewById(R.id.txt_country_code));
        LayoutDocsNeeded = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_documents_needed));
        txtAuthDescFirst = ((TextView) hasViews.internalFindViewById(R.id.txt_auth_desc_first));
        txtAuthDescLast = ((TextView) hasViews.internalFindViewById(R.id.txt_auth_desc_last));
        View view_acb_proceed = hasViews.internalFindViewById(R.id.acb_proceed);
        // Listeners are attached only to views found in the layout; both lead to the debounced
        // handlers.
        if (txtCountryCode!= null) {
            txtCountryCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndividualAuthentication_.this.onSelectCountryCode();
                }

            }
            );
        }
        if (view_acb_proceed!= null) {
            view_acb_proceed.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndividualAuthentication_.this.proceedClicked();
                }

            }
            );
        }
        // init() runs last because setAuthMessage writes to the text views and the docs layout
        // bound above.
        init();
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IndividualAuthentication>
    {


        /**
         * Builds this subclass so the view binding above applies, with the builder's arguments.
         */
        @Override
        public IndividualAuthentication build() {
            IndividualAuthentication_ fragment_ = new IndividualAuthentication_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
