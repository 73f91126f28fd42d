/*
 * Extends ProfileEditFragment with the view binding and event wiring for the profile editing
 * screen, using the AndroidAnnotations notifier API. During onCreate the fragment registers itself
 * as a listener on its own OnViewChangedNotifier, and onCreateView keeps the root view in
 * contentView_. onViewCreated then fires that notifier, which calls onViewChanged. onViewChanged
 * looks up each widget through internalFindViewById, assigns the superclass fields, attaches
 * click, focus and text-change listeners that forward to superclass methods, and finally calls
 * init(). onDestroyView nulls the root and every bound field, so these fields hold views only
 * between onViewCreated and onDestroyView.
 */
package com.selmevia.sparrows.Home.me.editprofile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileEditFragment_
    extends ProfileEditFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. onCreate makes it the current notifier while init_ runs so
     * the registration lands here, and onViewCreated later fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the fragment's view hierarchy, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches only inside it.
     */
    private View contentView_;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Makes this instance's notifier the current one and keeps the notifier it replaced, so
        // the registerOnViewChangedListener call in init_ attaches this fragment to
        // onViewChangedNotifier_ and not to whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while the swapped-in notifier is current; if it ran after the restore below,
        // this fragment would be registered with the previous notifier and onViewChanged would
        // never be called from onViewCreated.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before this onCreate, so code that runs
        // afterwards sees the same notifier it saw before.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Nullable
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView. A missing id also
        // gives null, which is why every listener block in onViewChanged checks for null before
        // attaching.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Prefers whatever view the superclass builds and inflates fragment_profile only when that
        // is null. attachToRoot is false because the fragment manager adds the returned view to
        // the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass tears down first, while the bound fields are still set. The nulling that
        // follows drops every reference into the destroyed hierarchy, so these fields stay null
        // until the next onViewCreated binds them again.
        super.onDestroyView();
        // With contentView_ null, internalFindViewById returns null for every id until
        // onCreateView runs again.
        contentView_ = null;
        ccdText = null;
        txt_mobile = null;
        txt_email = null;
        ccdTextLayout = null;
        mobileVerified = null;
        emailVerified = null;
        fragment_mainLayout = null;
        text_name = null;
        text_user_name = null;
        location = null;
        InputTimezone = null;
        image_pick = null;
        image_profile = null;
        text_dob = null;
        update_profile = null;
        mImgTick = null;
        vet_gender = null;
        mLLProgress = null;
        mUploadProgressBar = null;
        txtUserNameError = null;
        mImgPurchase = null;
        text_nationality = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to whichever notifier is current at this moment, which onCreate has
        // set to onViewChangedNotifier_; called from anywhere else, it would register with a
        // different notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The superclass's onViewCreated runs before any field is bound, so it cannot rely on
        // them. The notification afterwards calls onViewChanged, with this fragment as the source
        // of views.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments: the returned builder collects them in
     * its bundle, and build() hands that bundle to a new ProfileEditFragment_.
     */
    public static ProfileEditFragment_.FragmentBuilder_ builder() {
        return new ProfileEditFragment_.FragmentBuilder_();
    }

    /**
     * Binds every widget field from contentView_, then wires the listeners, then calls init().
     * Each cast must match the widget type in the layout, or a ClassCastException is thrown here.
     * An id absent from the layout leaves its field null, and the null checks below then skip its
     * listener.
     */
    public void onViewChanged(HasViews hasViews) {
        // text_ccd is bound here and, further down, also gets both a click listener and a text
        // watcher, so tapping it and editing it reach different superclass methods.
        ccdText = ((TextInputEditText) hasViews.internalFindViewById(R.id.text_ccd));
        txt_mobile = ((TextInputEditText) hasViews.internalFindViewById(R.id.text_mobile));
        txt_email = ((TextInputEditText) hasViews.internalFindViewById(R.id.text_email));
        ccdTextLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.ccd_text_layout));
        mobileVerified = ((ImageView) hasViews.internalFindViewById(R.id.mobileVerified));
        emailVerified = ((ImageView) hasViews.internalFindViewById(R.id.emailVerified));
        fragment_mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.fragment_mainLayout));
        text_name = ((EditText) hasViews.internalFindViewById(R.id.text_name));
        text_user_name = ((EditText) hasViews.internalFindViewById(R.id.text_user_name));
        // The location field is an AutoCompleteTextView, yet below it receives a plain click
        // listener that calls onUserLocation.
        location = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.text_location));
        InputTimezone = ((TextInputEditText) hasViews.internalFindViewById(R.id.text_timezone));
        image_pick = ((Button) hasViews.internalFindViewById(R.id.image_pick));
        image_profile = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.image_profile));
        text_dob = ((EditText) hasViews.internalFindViewById(R.id.text_dob));
        update_profile = ((Button) hasViews.internalFindViewById(R.id.update_profile));
        mImgTick = ((ImageView) hasViews.internalFindViewById(R.id.mImgTick));
        vet_gender = ((EditText) hasViews.internalFindViewById(R.id.vet_gender));
        mLLProgress = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_progress));
        mUploadProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_new_post));
        txtUserNameError = ((TextView) hasViews.internalFindViewById(R.id.txt_user_name_error));
        mImgPurchase = ((ImageView) hasViews.internalFindViewById(R.id.mImgPurchase));
        text_nationality = ((EditText) hasViews.internalFindViewById(R.id.text_nationality));
        {
            // Each block looks its view up again instead of reusing the field just assigned. The
            // null check lets the layout omit the view without a crash.
            View view = ((View) hasViews.internalFindViewById(R.id.text_dob));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // A tap on the date-of-birth field goes to onDateClicked.
                        ProfileEditFragment_.this.onDateClicked();
                    }

                }
                );
            }
        }
        {
            View view = ((View) hasViews.internalFindViewById(R.id.text_location));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileEditFragment_.this.onUserLocation();
                    }

                }
                );
            }
        }
        {
            View view = ((View) hasViews.internalFindViewById(R.id.text_timezone));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileEditFragment_.this.onUserTimezone();
                    }

                }
                );
            }
        }
        {
            View view = ((View) hasViews.internalFindViewById(R.id.text_nationality));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileEditFragment_.this.onNationalityClick();
                    }

                }
                );
            }
        }
        {
            View view = ((View) hasViews.internalFindViewById(R.id.image_pick));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileEditFragment_.this.onPickImageClicked();
                    }

                }
                );
            }
        }
        {
            View view = ((View) hasViews.internalFindViewById(R.id.update_profile));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileEditFragment_.this.onUpdateProfile();
                    }

                }
                );
            }
        }
        {
            View view = ((View) hasViews.internalFindViewById(R.id.vet_gender));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileEditFragment_.this.actionSelectGender();
                    }

                }
                );
            }
        }
        {
            View view = ((View) hasViews.internalFindViewById(R.id.text_ccd));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileEditFragment_.this.onSelectCountryClicked();
                    }

                }
                );
            }
        }
        {
            // The country-code layout and the text_ccd field have separate click handlers, so
            // which handler a tap reaches depends on which of the two views handles the touch.
            View view = ((View) hasViews.internalFindViewById(R.id.ccd_text_layout));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileEditFragment_.this.onSelectCountryLayoutClicked();
                    }

                }
                );
            }
        }
        {
            // The tick icon, the purchase icon and the user-name error text each forward taps to
            // their own superclass handler.
            View view = ((View) hasViews.internalFindViewById(R.id.mImgTick));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileEditFragment_.this.onUsernameIndicationClicked();
                    }

                }
                );
            }
        }
        {
            View view = ((View) hasViews.internalFindViewById(R.id.mImgPurchase));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileEditFragment_.this.onUsernamePurchaseClicked();
                    }

                }
                );
            }
        }
        {
            View view = ((View) hasViews.internalFindViewById(R.id.txt_user_name_error));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileEditFragment_.this.onUserNameErrorClick();
                    }

                }
                );
            }
        }
        {
            // Both gaining and losing focus on the user-name field go to focusChanged, along with
            // the view and the new focus state.
            View view = ((View) hasViews.internalFindViewById(R.id.text_user_name));
            if (view!= null) {
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                    @Override
                    public void onFocusChange(View view, boolean focused) {
                        ProfileEditFragment_.this.focusChanged(view, focused);
                    }

                }
                );
            }
        }
        {
            // Each watcher calls its handler from onTextChanged on every edit, including text set
            // from code. The new text and range are not passed along, so each handler has to read
            // the field itself.
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.text_name));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ProfileEditFragment_.this.onNameTextChange();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.text_email));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ProfileEditFragment_.this.onEmailTextChange();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.text_mobile));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ProfileEditFragment_.this.onMobileTextChange();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            // Every change to the country-code text, whether typed or set from code, calls
            // getMobileCountryCode.
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.text_ccd));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ProfileEditFragment_.this.getMobileCountryCode();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            // The user-name field has this watcher as well as the focus listener above, so editing
            // it and leaving it trigger separate handlers.
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.text_user_name));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ProfileEditFragment_.this.onUserNameTextChange();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // init() runs last, after every field is bound and every listener attached, so any text it
        // sets on a watched field already reaches that field's change handler.
        init();
    }

    /**
     * Builder whose build() creates the concrete ProfileEditFragment_ but returns it typed as
     * ProfileEditFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ProfileEditFragment_.FragmentBuilder_, ProfileEditFragment>
    {


        @Override
        public ProfileEditFragment build() {
            ProfileEditFragment_ fragment_ = new ProfileEditFragment_();
            // args is the Bundle held by the FragmentBuilder base class; the new fragment receives
            // whatever the builder collected there.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
