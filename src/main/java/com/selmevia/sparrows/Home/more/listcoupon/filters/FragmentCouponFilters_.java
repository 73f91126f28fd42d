/*
 * Subclass that carries out the view binding and click wiring declared by the annotations on
 * FragmentCouponFilters. During onCreate it registers itself with its own view-change notifier.
 * After the view is created, that notifier calls onViewChanged, which looks up the five input
 * fields and the apply button and forwards their clicks to the parent's handlers. It then runs the
 * @AfterViews onCreate(). onDestroyView drops the view references, and the nested builder creates
 * this subclass with its arguments.
 */
package com.selmevia.sparrows.Home.more.listcoupon.filters;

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

public final class FragmentCouponFilters_
    extends FragmentCouponFilters
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ goes to it, then
        // restores the previous notifier so other fragments are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which is why each binding in
        // onViewChanged is checked for null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply a view; only if it returns null is the layout inflated here,
        // with attachToRoot false as the fragment manager adds it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_coupon_filters, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Field references are cleared after the view is destroyed so the fragment does not keep
        // the old hierarchy; they are bound again on the next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        InputCountry = null;
        InputState = null;
        InputCity = null;
        InputCategory = null;
        InputSubcategory = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment, which now returns views from the new
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * Entry point for callers, so the wired subclass rather than the bare base class is
     * instantiated.
     */
    public static FragmentCouponFilters_.FragmentBuilder_ builder() {
        return new FragmentCouponFilters_.FragmentBuilder_();
    }

    /**
     * Each click listener is attached only when its view exists in the layout. The fields bound
     * here are what the parent's handlers and the RxBus consumer read.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        InputCountry = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_coupon_region_country));
        InputState = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_coupon_region_state));
        InputCity = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_coupon_region_city));
        InputCategory = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_coupon_category));
        InputSubcategory = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_coupon_subcategory));
        View view_btn_filter_coupon = hasViews.internalFindViewById(R.id.btn_filter_coupon);
        if (view_btn_filter_coupon!= null) {
            view_btn_filter_coupon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCouponFilters_.this.onApplyFilterClicked();
                }

            });
        }
        if (InputCountry!= null) {
            InputCountry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCouponFilters_.this.onSelectCountryClicked();
                }

            });
        }
        if (InputState!= null) {
            InputState.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCouponFilters_.this.onSelectStateClicked();
                }

            });
        }
        if (InputCity!= null) {
            InputCity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCouponFilters_.this.onSelectCityClicked();
                }

            });
        }
        if (InputCategory!= null) {
            InputCategory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCouponFilters_.this.onSelectCategoryClicked();
                }

            });
        }
        if (InputSubcategory!= null) {
            InputSubcategory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCouponFilters_.this.onSelectSubCategoryClicked();
                }

            });
        }
        // Runs the @AfterViews setup last, after every field is bound, since it disables the
        // state, city and subcategory fields.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentCouponFilters_.FragmentBuilder_, FragmentCouponFilters>
    {


        @Override
        public FragmentCouponFilters build() {
            // The builder's collected arguments become the fragment's arguments, which must
            // include channelId for the @AfterViews setup.
            FragmentCouponFilters_ fragment_ = new FragmentCouponFilters_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
