/*
 * This subclass does the wiring FragmentPremiumPackages relies on. It injects the "from" argument,
 * inflates the layout, binds the view fields and the pay click, and then calls the no-argument
 * onCreate. The order runs onCreate(Bundle), then onCreateView, which keeps the root view, then
 * onViewCreated, whose notification triggers onViewChanged to look up views. onDestroyView drops
 * the views again. FragmentBuilder_ builds instances carrying their arguments.
 */
package com.selmevia.sparrows.Home.me.editprofile.uniquename;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPremiumPackages_
    extends FragmentPremiumPackages
    implements HasViews, OnViewChangedListener
{

    public static final String FROM_ARG = "from";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own, so the registration in init_
        // goes to it, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The root view is null before onCreateView and after onDestroyView, so every lookup then
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_payment_packages, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The view references are dropped once the view is destroyed; they are bound again on the
        // next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        radioGroup = null;
        BtnPay = null;
        ChkAcceptTerms = null;
        ChkPayWallet = null;
        ChkPayBank = null;
        TxtPlanSelection = null;
        ProgressPackages = null;
        ScrollContent = null;
        TxtNoData = null;
        ViewOne = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged, which binds the views and then runs the annotated setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        radioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radio_group_packages));
        BtnPay = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_pay_premium));
        ChkAcceptTerms = ((CheckBox) hasViews.internalFindViewById(R.id.check_accept_terms));
        ChkPayWallet = ((CheckBox) hasViews.internalFindViewById(R.id.check_pay_using_wallet));
        ChkPayBank = ((CheckBox) hasViews.internalFindViewById(R.id.check_pay_using_bank));
        TxtPlanSelection = ((TextView) hasViews.internalFindViewById(R.id.text_premium_plan_selection));
        ProgressPackages = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_premium_packages));
        ScrollContent = ((ScrollView) hasViews.internalFindViewById(R.id.scroll_content));
        TxtNoData = ((TextView) hasViews.internalFindViewById(R.id.text_no_package_data));
        ViewOne = hasViews.internalFindViewById(R.id.view_premium_packages_one);
        // The listener is attached only when the layout contains the button.
        if (BtnPay!= null) {
            BtnPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPayNowClicked();
                }

            });
        }
        // This is the no-argument setup method, not the lifecycle onCreate(Bundle). It runs last
        // so that every field is already bound.
        onCreate();
    }

    private void injectFragmentArguments_() {
        // A missing bundle or key leaves from unchanged, null by default.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(FROM_ARG)) {
                from = args_.getString(FROM_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentPremiumPackages>
    {


        @Override
        public FragmentPremiumPackages build() {
            // The generated subclass is built, not the base class, so that argument injection and
            // view binding take place.
            FragmentPremiumPackages_ fragment_ = new FragmentPremiumPackages_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The value is stored under the same key that injectFragmentArguments_ reads back.
         */
        public FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

    }

}
