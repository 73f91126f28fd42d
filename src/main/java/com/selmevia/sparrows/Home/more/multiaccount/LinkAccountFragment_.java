/*
 * Links another account to the signed-in one from a screen built on LinkAccountFragment: it reads
 * the "mobile" and "showLinkLayout" arguments into fields, inflates fragment_link_account if the
 * parent supplies no view, and clears view references when the view is destroyed. Call order
 * matters. onCreate registers this object with a private notifier. onViewCreated then fires that
 * notifier, and onViewChanged binds the child views and wires their click and text listeners to
 * the parent's handler methods. It ends with initViews(). The nested builder packs the two
 * arguments into the Bundle that onCreate later reads back.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LinkAccountFragment_
    extends LinkAccountFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys for the builder's Bundle; injectFragmentArguments_ and FragmentBuilder_ repeat
     * the same literal strings, so a change here must be made there too.
     */
    public final static String NUMBER_ARG = "mobile";
    public final static String SHOW_LINK_LAYOUT_ARG = "showLinkLayout";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current global notifier so the registration inside
        // init_ lands on it. The previous notifier is put back right after super.onCreate, leaving
        // whatever was current before untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so number and showLinkLayout already hold the argument values
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root view, so every lookup
        // yields null; onViewChanged's null checks then skip the listener wiring.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; only when it returns null is the layout inflated,
        // with attachToRoot false because the fragment framework attaches the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_link_account, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the fragment does not keep a dead hierarchy alive;
        // onViewChanged fills them again when a new view is created.
        contentView_ = null;
        phoneNumberVET = null;
        linkButton = null;
        progressView = null;
        linkLayout = null;
        verifyLayout = null;
        otpVet = null;
        ETCountryCode = null;
        TxtInputCountryCode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged(this) on the listener registered in onCreate; this must come after
        // contentView_ is set, or internalFindViewById would return null for every id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LinkAccountFragment_.FragmentBuilder_ builder() {
        return new LinkAccountFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is missing from the layout, and the matching field
        // then stays null.
        phoneNumberVET = ((TextInputEditText) hasViews.internalFindViewById(R.id.vet_phone));
        linkButton = ((Button) hasViews.internalFindViewById(R.id.linkBUtton));
        progressView = ((FrameLayout) hasViews.internalFindViewById(R.id.progressView));
        linkLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.link_layout));
        verifyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.verifyLayout));
        otpVet = ((TextInputEditText) hasViews.internalFindViewById(R.id.otp_vet));
        ETCountryCode = ((TextInputEditText) hasViews.internalFindViewById(R.id.edit_country));
        TxtInputCountryCode = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_country_code));
        // These three views only receive click listeners and are not kept in fields.
        View view_verifyButton = hasViews.internalFindViewById(R.id.verifyButton);
        View view_vetCountry = hasViews.internalFindViewById(R.id.vet_country);
        View view_resendButton = hasViews.internalFindViewById(R.id.resendButton);
        if (ETCountryCode!= null) {
            ETCountryCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LinkAccountFragment_.this.onCountryCode();
                }
            }
            );
        }
        if (linkButton!= null) {
            linkButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LinkAccountFragment_.this.linkButton();
                }
            }
            );
        }
        if (view_verifyButton!= null) {
            view_verifyButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LinkAccountFragment_.this.verifyOTP();
                }
            }
            );
        }
        if (view_vetCountry!= null) {
            view_vetCountry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LinkAccountFragment_.this.onCountryChooserClicked();
                }
            }
            );
        }
        if (view_resendButton!= null) {
            view_resendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LinkAccountFragment_.this.resendOTP();
                }
            }
            );
        }
        // Looks up the same vet_phone view again as a TextView; each edit calls onTextPhoneChanged
        // from onTextChanged, while the other two watcher callbacks do nothing.
        final TextView view_phone = (TextView) hasViews.internalFindViewById(R.id.vet_phone);
        if (view_phone!= null) {
            view_phone.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    LinkAccountFragment_.this.onTextPhoneChanged();
                }
            });
        }
        // Called last so the parent's setup sees every field bound and every listener already
        // installed.
        initViews();
    }

    private void injectFragmentArguments_() {
        // The Bundle is null when the fragment was created without arguments; a missing key leaves
        // that field at its existing value.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("mobile")) {
                number = args_.getString("mobile");
            }
            if (args_.containsKey("showLinkLayout")) {
                showLinkLayout = args_.getBoolean("showLinkLayout");
            }
        }
    }

    /**
     * Fluent builder: builder().number("123").showLinkLayout(true).build() gives a fragment whose
     * arguments hold "mobile"="123" and "showLinkLayout"=true, which onCreate copies into fields.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LinkAccountFragment_.FragmentBuilder_, LinkAccountFragment>
    {


        @Override
        public LinkAccountFragment build() {
            // build() only attaches the arguments; they are read into fields later, when the new
            // fragment's onCreate runs.
            LinkAccountFragment_ fragment_ = new LinkAccountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public LinkAccountFragment_.FragmentBuilder_ number(String number) {
            args.putString("mobile", number);
            return this;
        }

        public LinkAccountFragment_.FragmentBuilder_ showLinkLayout(boolean showLinkLayout) {
            args.putBoolean("showLinkLayout", showLinkLayout);
            return this;
        }

    }

}
