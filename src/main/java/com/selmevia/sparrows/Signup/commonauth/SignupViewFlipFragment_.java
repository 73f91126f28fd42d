/*
 * Subclass of SignupViewFlipFragment that carries out the view binding and listener wiring
 * declared by the annotations on the parent. During onCreate it registers itself with its own
 * OnViewChangedNotifier. Once the view exists, onViewCreated fires that notifier, which calls
 * onViewChanged. onViewChanged looks up each annotated view, attaches click and text listeners,
 * and finally runs the parent's no-argument onCreate. onDestroyView drops the view references
 * again, and FragmentBuilder_ creates instances with their arguments set.
 */
package com.selmevia.sparrows.Signup.commonauth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selmevia.sparrows.Components.Indicators.IndicatorView;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignupViewFlipFragment_ extends SignupViewFlipFragment implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this fragment. Listeners registered while it is the current notifier are
     * the ones told when this fragment's view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the inflated layout, used by internalFindViewById. It is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that init_ registers on it. The
        // previous notifier is restored after super.onCreate, leaving any enclosing registration
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view yet or the view has been destroyed, which is why
        // every lookup in onViewChanged is null-checked. The cast is unchecked, so a wrong
        // expected type fails only when the result is used.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass chain takes precedence. Otherwise the signup layout is
        // inflated without attaching it to the container, because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_signup_view_flip, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing these after super lets the destroyed view hierarchy be released while the
        // fragment itself stays alive, for example on the back stack. onViewChanged rebinds them
        // if the view is created again.
        super.onDestroyView();
        contentView_ = null;
        mFlipper = null;
        mProgress = null;
        TxtEmailPrivacy = null;
        TxtEmailTerms = null;
        TxtMobilePrivacy = null;
        TxtMobileTerms = null;
        ETEmail = null;
        BtnEmailNext = null;
        ImgTick = null;
        ImgClose = null;
        ETCountryCode = null;
        ETMobile = null;
        BtnMobileNext = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Notifying after super means the parent's onViewCreated has finished before the fields
        // are bound and the setup in onCreate() runs.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is by id on the current view. Any id missing from the layout leaves its
        // field null.
        mFlipper = hasViews.internalFindViewById(R.id.view_flipper);
        mProgress = hasViews.internalFindViewById(R.id.progress_dialog_spinner);
        TxtEmailPrivacy = hasViews.internalFindViewById(R.id.text_email_privacy);
        TxtEmailTerms = hasViews.internalFindViewById(R.id.text_email_terms);
        TxtMobilePrivacy = hasViews.internalFindViewById(R.id.text_mobile_privacy);
        TxtMobileTerms = hasViews.internalFindViewById(R.id.text_mobile_terms);
        ETEmail = hasViews.internalFindViewById(R.id.edit_email);
        BtnEmailNext = hasViews.internalFindViewById(R.id.button_email_next);
        ImgTick = hasViews.internalFindViewById(R.id.image_tick);
        ImgClose = hasViews.internalFindViewById(R.id.image_close);
        ETCountryCode = hasViews.internalFindViewById(R.id.edit_country_code);
        ETMobile = hasViews.internalFindViewById(R.id.edit_mobile);
        BtnMobileNext = hasViews.internalFindViewById(R.id.button_mobile_next);
        // These two views only serve as click targets, so they are held locally rather than in
        // fields.
        View view_use_email = hasViews.internalFindViewById(R.id.text_use_email);
        View view_use_mobile = hasViews.internalFindViewById(R.id.text_use_mobile);
        // Each listener delegates to the matching annotated method of the parent. The null checks
        // skip listeners for views the layout lacks.
        if (ImgClose != null) {
            ImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupViewFlipFragment_.this.clearEmailText();
                }
            });
        }
        if (view_use_email != null) {
            view_use_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupViewFlipFragment_.this.onUse_with_email();
                }
            });
        }
        if (view_use_mobile != null) {
            view_use_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupViewFlipFragment_.this.onUse_with_phone();
                }
            });
        }
        if (ETCountryCode != null) {
            ETCountryCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupViewFlipFragment_.this.onCountryCode();
                }
            });
        }
        if (BtnMobileNext != null) {
            BtnMobileNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupViewFlipFragment_.this.onSignUp_with_phone();
                }
            });
        }
        if (TxtEmailPrivacy != null) {
            TxtEmailPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupViewFlipFragment_.this.onEmailPrivacy();
                }
            });
        }
        if (TxtEmailTerms != null) {
            TxtEmailTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupViewFlipFragment_.this.onEmailTerms();
                }
            });
        }
        if (TxtMobilePrivacy != null) {
            TxtMobilePrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupViewFlipFragment_.this.onMobilePrivacy();
                }
            });
        }
        if (TxtMobileTerms != null) {
            TxtMobileTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupViewFlipFragment_.this.onMobileTerms();
                }
            });
        }
        if (BtnEmailNext != null) {
            BtnEmailNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupViewFlipFragment_.this.onSignUpWithEmail();
                }
            });
        }
        // The mobile field is looked up again as a TextView for the watcher. Only onTextChanged
        // forwards, so the parent re-evaluates the Next button after every change to the text.
        TextView textView = ((TextView) hasViews.internalFindViewById(R.id.edit_mobile));
        if (textView != null) {
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    SignupViewFlipFragment_.this.onTextChangesOnPhone();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        // Called last, after every field and listener is in place, because the parent's setup
        // writes to ETCountryCode and other bound views.
        onCreate();
    }

    /**
     * Builds the fragment with the arguments collected on the builder. The parent's onCreate
     * expects a CreateObj parcelable among them.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SignupViewFlipFragment> {

        @Override
        public SignupViewFlipFragment build() {
            SignupViewFlipFragment_ fragment_ = new SignupViewFlipFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
