/*
 * Subclass of FragmentMoreChannelDetails that supplies the view lookup and click wiring that the
 * parent's fields and handlers depend on. onCreate registers this object with its own notifier
 * while the parent's onCreate runs. onCreateView inflates fragment_more_channel_details unless the
 * parent returns a view of its own. onViewCreated then fires onViewChanged, which fills every view
 * field, attaches click listeners and finally calls the parent's onCreate() hook. onDestroyView
 * nulls the root and all view fields so the next view creation binds them again.
 */
package com.selmevia.sparrows.Home.Channels.charity.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentMoreChannelDetails_
  extends FragmentMoreChannelDetails
  implements HasViews, OnViewChangedListener
{

  /**
   * Owned by this fragment; it holds the listener that init_ registers and fires it once on each
   * onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root view from onCreateView and the only source for internalFindViewById; it is null before
   * inflation and after onDestroyView.
   */
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This makes the fragment's notifier the current one so that init_'s static registration lands
    // on it. The previous notifier is restored afterwards so that later registrations go back to
    // whatever was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // With no root view every lookup yields null, so onViewChanged would store null fields and
    // skip all the null-checked listener blocks.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent's view wins. The layout is inflated only when the parent returns null, with
    // attachToRoot false so the fragment manager adds it to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_more_channel_details, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping view references lets the old views be collected while the fragment object itself
    // survives; the next onViewCreated repopulates every field.
    contentView_ = null;
    TxtSectionBank = null;
    ETChannelAddress = null;
    ETLocation = null;
    ETChannelContactNo = null;
    ETChannelContactPerson = null;
    ETChannelMap = null;
    ETDaysWorking = null;
    ETWorkingTime = null;
    ETChannelWebsite = null;
    ETChannelBankName = null;
    ETChannelAccountNo = null;
    ETChannelIBANNo = null;
    ll_channel_iban_no = null;
    ETChannelBranchAddress = null;
    ETChannelBankCountry = null;
    ETChannelSwiftCode = null;
    BtnProceed = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This runs after the parent's onViewCreated, so the fields are bound only once the view
    // exists; the listener notified is this object, registered in init_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup is cast to the widget type expected; if the layout holds a different type at
    // that id, this throws ClassCastException.
    TxtSectionBank = (AppCompatTextView) hasViews.internalFindViewById(R.id.text_section_bank_details);
    ETChannelAddress = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_address);
    ETLocation = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_country);
    ETChannelContactNo = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_phone);
    ETChannelContactPerson = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_person);
    ETChannelMap = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_map);
    ETDaysWorking = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_days_working);
    ETWorkingTime = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_time_working);
    ETChannelWebsite = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_website);
    ETChannelBankName = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_name);
    ETChannelAccountNo = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_account_no);
    ETChannelIBANNo = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_iban_no);
    ll_channel_iban_no = (LinearLayout) hasViews.internalFindViewById(R.id.ll_channel_bank_iban_no);
    ETChannelBranchAddress = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_branch_address);
    ETChannelBankCountry = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_country);
    ETChannelSwiftCode = (TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_swift_code);
    BtnProceed = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_bottom_proceed);
    {
      // The proceed row is looked up again and wired to onProceedClicked; if the id is absent, no
      // listener is set.
      View view = hasViews.internalFindViewById(R.id.rl_bottom_proceed);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            FragmentMoreChannelDetails_.this.onProceedClicked();
          }

        }
        );
      }
    }
    {
      // A tap on the country field calls onLocationClicked. The map, working time, working days
      // and bank country fields below follow the same pattern with their own handlers.
      View view = hasViews.internalFindViewById(R.id.et_channel_country);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            FragmentMoreChannelDetails_.this.onLocationClicked();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.et_channel_map);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            FragmentMoreChannelDetails_.this.onMapLinkClicked();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.et_channel_time_working);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            FragmentMoreChannelDetails_.this.onWorkingTimeClicked();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.et_channel_days_working);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            FragmentMoreChannelDetails_.this.onDaysWorkingClicked();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.et_channel_bank_country);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            FragmentMoreChannelDetails_.this.onBankCountryClicked();
          }

        }
        );
      }
    }
    // This is called last so that the parent's setup sees every field and listener bound; it runs
    // on every view creation, not once per fragment.
    onCreate();
  }

  /**
   * Collects arguments through FragmentBuilder. build() instantiates this subclass rather than the
   * parent, so the binding above happens, and then attaches the arguments.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, FragmentMoreChannelDetails> {


    @Override
    public FragmentMoreChannelDetails build() {
      FragmentMoreChannelDetails_ fragment = new FragmentMoreChannelDetails_();
      fragment.setArguments(args);
      return fragment;
    }
  }

}
