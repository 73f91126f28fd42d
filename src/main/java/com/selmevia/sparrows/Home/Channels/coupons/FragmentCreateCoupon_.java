/*
 * Subclass of the coupon-creation fragment that supplies its layout, binds the fragment's view
 * fields and attaches click handlers through the AndroidAnnotations runtime. onCreate registers
 * this object with its own notifier. onCreateView inflates layout_create_coupon unless the
 * superclass already returned a view. onViewCreated fires the notifier, which calls onViewChanged
 * to look up each view by id, hook clicks to the base class's handler methods and call the base
 * onCreate() last. onDestroyView clears the stored views, and builder() makes instances carrying
 * the arguments collected on it.
 */
package com.selmevia.sparrows.Home.Channels.coupons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentCreateCoupon_
        extends FragmentCreateCoupon
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that collects the listeners registered during onCreate; it is fired
     * once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; internalFindViewById searches only inside it and returns null
     * while it is unset.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration in init_ lands on it rather
        // than on whatever notifier was current; the previous one is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why every lookup in
        // onViewChanged is null-checked before a listener is set.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view; only a null result triggers
        // inflation, with attachToRoot false so the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_create_coupon, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view stops the fragment holding the old hierarchy; all
        // are looked up again on the next onViewChanged.
        contentView_ = null;
        InputCouponTitle = null;
        InputCouponOffer = null;
        InputCouponDesc = null;
        InputCouponFrom = null;
        InputCouponTo = null;
        BtnCouponCreate = null;
        ImgCouponAttachment = null;
        ImgCouponAttached = null;
        ScrollContainer = null;
        ProgressContainer = null;
        TxtCategorySelected = null;
        TxtRegionSelected = null;
        TxtCategoryDesc = null;
        TxtRegionDesc = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs while onCreate has onViewChangedNotifier_ installed, so this object is registered
        // on that notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the base onViewCreated finishes before fields are bound and the base
        // onCreate() is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field takes the lookup result directly, so an id missing from the layout leaves its
        // field null.
        InputCouponTitle = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_create_coupon_title));
        InputCouponOffer = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_create_coupon_offer));
        InputCouponDesc = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_create_coupon_desc));
        InputCouponFrom = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_create_coupon_from));
        InputCouponTo = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_create_coupon_to));
        BtnCouponCreate = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_create_coupon));
        ImgCouponAttachment = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_upload_coupon_image));
        ImgCouponAttached = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.img_coupon_attached));
        ScrollContainer = ((ScrollView) hasViews.internalFindViewById(R.id.scroll_container));
        ProgressContainer = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_container));
        TxtCategorySelected = ((AppCompatTextView) hasViews.internalFindViewById(R.id.text_category_tags));
        TxtRegionSelected = ((AppCompatTextView) hasViews.internalFindViewById(R.id.text_region_tags));
        TxtCategoryDesc = ((AppCompatTextView) hasViews.internalFindViewById(R.id.text_category_tags_desc));
        TxtRegionDesc = ((AppCompatTextView) hasViews.internalFindViewById(R.id.text_region_tags_desc));
        // These two frames have no field; they are looked up only to receive click handlers.
        View view_region = hasViews.internalFindViewById(R.id.frame_region_tags);
        View view_category = hasViews.internalFindViewById(R.id.frame_category_tags);
        if (view_region!= null) {
            view_region.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreateCoupon_.this.onAddRegionClicked();
                }

            });
        }
        if (view_category!= null) {
            view_category.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreateCoupon_.this.onAddCategoryClicked();
                }

            });
        }
        if (BtnCouponCreate!= null) {
            BtnCouponCreate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreateCoupon_.this.onCreateCouponClicked();
                }

            });
        }
        if (ImgCouponAttachment!= null) {
            ImgCouponAttachment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreateCoupon_.this.onCouponImageClicked();
                }

            });
        }
        // The upload area and the attached image both route to onCouponImageClicked, so tapping
        // either one calls the same handler.
        if (ImgCouponAttached!= null) {
            ImgCouponAttached.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreateCoupon_.this.onCouponImageClicked();
                }

            });
        }
        // The from and to inputs get click handlers that call onFromCouponClicked and
        // onToCouponClicked in the base class.
        if (InputCouponFrom!= null) {
            InputCouponFrom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreateCoupon_.this.onFromCouponClicked();
                }

            });
        }
        if (InputCouponTo!= null) {
            InputCouponTo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreateCoupon_.this.onToCouponClicked();
                }

            });
        }
        {
            // Base-class setup runs last, after every field is bound and every listener set, so it
            // can use any of the views.
            onCreate();
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentCreateCoupon>
    {


        @Override
        public FragmentCreateCoupon build() {
            FragmentCreateCoupon_ fragment_ = new FragmentCreateCoupon_();
            // args is the Bundle collected by the builder's methods; attaching it before returning
            // makes those values visible through getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
