/*
 * Subclass of FragmentPaidPostPaymentRedirection that supplies its layout and binds its views
 * through an AndroidAnnotations notifier. onCreate registers this fragment with its own notifier.
 * onCreateView inflates the payment-redirection layout when the parent returns no view.
 * onViewCreated then fires the notifier, and onViewChanged looks up the proceed button, sends its
 * clicks to onPaymentClicked and calls init. onDestroyView drops the view references, so lookups
 * return null until a new view is made.
 */
package com.selmevia.sparrows.Home.postnewfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPaidPostPaymentRedirection_
    extends FragmentPaidPostPaymentRedirection
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener attaches this fragment to it. The previous notifier is put
        // back afterward so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so every lookup then yields
        // null and onViewChanged skips binding.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_paid_post_payment_redirection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        paymentButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no proceed_button, the field stays null and no click listener is set,
        // but init still runs.
        paymentButton = ((Button) hasViews.internalFindViewById(R.id.proceed_button));
        if (paymentButton!= null) {
            paymentButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentPaidPostPaymentRedirection_.this.onPaymentClicked();
                }

            });
        }
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentPaidPostPaymentRedirection>
    {


        @Override
        public FragmentPaidPostPaymentRedirection build() {
            // Arguments collected on the builder are handed to the fragment before it is returned.
            FragmentPaidPostPaymentRedirection_ fragment_ = new FragmentPaidPostPaymentRedirection_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
