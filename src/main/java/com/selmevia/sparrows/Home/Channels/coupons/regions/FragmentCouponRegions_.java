/*
 * Subclass of FragmentCouponRegions that inflates its layout, binds the annotated view fields and
 * wires the click handlers. onCreate registers this instance as a view listener with a notifier
 * installed only around init_; onViewCreated fires that notifier, whose onViewChanged looks each
 * view up in the stored content view, attaches listeners and then calls the parent's no-argument
 * onCreate. onDestroyView drops the view references again. Instances come from builder(), which
 * applies the collected arguments.
 */
package com.selmevia.sparrows.Home.Channels.coupons.regions;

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

public final class FragmentCouponRegions_ extends FragmentCouponRegions
    implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installing this instance's notifier around init_ makes the registration there attach to it;
    // the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before the view exists and after onDestroyView.
    return (contentView_==null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates the layout only when the parent class returned no view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_coupon_regions, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Releases view references so the destroyed view tree is not held while the fragment lives on.
    InputCountry = null;
    InputState = null;
    InputCity = null;
    LabelRegions = null;
    ScrollContainer = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after contentView_ is set, so the lookups in onViewChanged find the views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    InputCountry = hasViews.internalFindViewById(R.id.et_coupon_region_country);
    InputState = hasViews.internalFindViewById(R.id.et_coupon_region_state);
    InputCity = hasViews.internalFindViewById(R.id.et_coupon_region_city);
    LabelRegions = hasViews.internalFindViewById(R.id.label_region_tags);
    ScrollContainer = hasViews.internalFindViewById(R.id.scroll_container_regions);
    View view_btn_finish_regions = hasViews.internalFindViewById(R.id.btn_finish_regions);
    View view_btn_add_region = hasViews.internalFindViewById(R.id.btn_add_region);
    // Each listener is attached only if its view exists in the layout.
    if (view_btn_finish_regions != null) {
      view_btn_finish_regions.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FragmentCouponRegions_.this.onFinishClicked();
        }
      });
    }
    if (view_btn_add_region != null) {
      view_btn_add_region.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FragmentCouponRegions_.this.onAddRegionClicked();
        }
      });
    }
    if (InputCountry != null) {
      InputCountry.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FragmentCouponRegions_.this.onSelectCountryClicked();
        }
      });
    }
    if (InputState != null) {
      InputState.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FragmentCouponRegions_.this.onSelectStateClicked();
        }
      });
    }
    if (InputCity != null) {
      InputCity.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FragmentCouponRegions_.this.onSelectCityClicked();
        }
      });
    }
    // The parent's setup runs last, after every field it reads has been bound.
    onCreate();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentCouponRegions> {

    @Override
    public FragmentCouponRegions build() {
      FragmentCouponRegions_ fragment_ = new FragmentCouponRegions_();
      // Copies the arguments collected by the builder onto the new instance.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
