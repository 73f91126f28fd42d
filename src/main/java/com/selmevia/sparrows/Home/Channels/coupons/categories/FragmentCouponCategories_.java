/*
 * Subclass of FragmentCouponCategories that inflates fragment_coupon_categories, binds its four
 * view fields and wires its two buttons and two input fields to the base click methods through the
 * AndroidAnnotations runtime. onCreate registers this object with its own notifier, onViewCreated
 * fires that notifier, and onViewChanged then binds views, sets listeners and calls the base
 * onCreate() last. onDestroyView clears the bindings, and builder() creates instances carrying the
 * arguments collected on it.
 */
package com.selmevia.sparrows.Home.Channels.coupons.categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.Components.autolabel.AutoLabelUI;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentCouponCategories_
        extends FragmentCouponCategories
        implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ so the registration goes to this fragment's notifier,
        // and is undone so the previously current one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null until onCreateView has run and again after onDestroyView, so lookups then return
        // null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_coupon_categories, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are dropped with the hierarchy and bound again on the next view creation.
        contentView_ = null;
        InputCategory = null;
        InputSubcategory = null;
        LabelCategories = null;
        ScrollContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the fields, so they stay null until this point.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches only contentView_, and a missing id leaves its field null.
        InputCategory = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_coupon_category));
        InputSubcategory = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_coupon_subcategory));
        LabelCategories = ((AutoLabelUI) hasViews.internalFindViewById(R.id.label_category_tags));
        ScrollContainer = ((ScrollView) hasViews.internalFindViewById(R.id.scroll_container_categories));
        View view_finish = hasViews.internalFindViewById(R.id.btn_finish_categories);
        View view_add = hasViews.internalFindViewById(R.id.btn_add_category);
        if (view_finish!= null) {
            view_finish.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCouponCategories_.this.onFinishClicked();
                }
            });
        }
        if (view_add!= null) {
            view_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentCouponCategories_.this.onAddCategoryClicked();
                }
            });
        }
        // The two input fields are wired like buttons: a tap calls the selection methods that open
        // the list dialogs.
        if (InputCategory!= null) {
            InputCategory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCouponCategories_.this.onSelectCategoryClicked();
                }

            });
        }
        if (InputSubcategory!= null) {
            InputSubcategory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCouponCategories_.this.onSelectSubCategoryClicked();
                }

            });
        }
        {
            // Base setup runs after all bindings because it uses the bound views at once, for
            // example disabling InputSubcategory and filling LabelCategories.
            onCreate();
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentCouponCategories>
    {


        @Override
        public FragmentCouponCategories build() {
            FragmentCouponCategories_ fragment_ = new FragmentCouponCategories_();
            // The builder's argument Bundle is set before the fragment is returned, so values put
            // through the builder reach getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
