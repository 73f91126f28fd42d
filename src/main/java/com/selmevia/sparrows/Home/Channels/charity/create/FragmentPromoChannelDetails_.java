/*
 * Shows a promotion channel detail screen: it inflates fragment_promo_channel_details when the
 * superclass view hook returns no view, then binds view fields and click handlers once the view
 * exists. In onCreate, this fragment's own notifier is made current just long enough for init_ to
 * register the fragment as its listener. In onViewCreated that notifier calls back onViewChanged,
 * which finds views through internalFindViewById on contentView_ and routes clicks to the
 * superclass handlers. onDestroyView drops every view reference, and the nested builder creates
 * this subclass with the arguments it has collected.
 */
package com.selmevia.sparrows.Home.Channels.charity.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmevia.sparrows.Components.autolabel.AutoLabelUI;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPromoChannelDetails_ extends FragmentPromoChannelDetails
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment as its only registered listener; it is filled during onCreate and fired
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public FragmentPromoChannelDetails_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier so the registration in init_ lands on
        // this fragment's notifier; the previous one is put back afterwards so other registrations
        // are not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so lookups made then give null
        // views and their listeners are skipped; the cast is unchecked, so a wrong view type fails
        // where the result is used.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes priority; the layout is inflated only when it
        // returns null, with attachToRoot false so the container is not attached twice.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_promo_channel_details, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view so nothing from a destroyed view hierarchy is kept;
        // the next onViewCreated binds them again.
        contentView_ = null;
        mTextMatchTagsDesc = null;
        MatchTagsLabel = null;
        CountryTagsLabel = null;
        CityTagsLabel = null;
        BtnAgeFrom = null;
        BtnAgeUpto = null;
        BtnProceed = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, and contentView_ is already set by onCreateView, so
        // every lookup in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentPromoChannelDetails_.FragmentBuilder_ builder() {
        return new FragmentPromoChannelDetails_.FragmentBuilder_();
    }

    /**
     * Seven views are stored in superclass fields, and four are kept only locally to attach click
     * listeners; each listener is set only if its view exists in the layout.
     */
    public void onViewChanged(HasViews hasViews) {
        mTextMatchTagsDesc = ((TextView) hasViews.internalFindViewById(R.id.text_match_tags_desc));
        MatchTagsLabel = ((AutoLabelUI) hasViews.internalFindViewById(R.id.label_match_tags));
        CountryTagsLabel = ((AutoLabelUI) hasViews.internalFindViewById(R.id.label_country_tags));
        CityTagsLabel = ((AutoLabelUI) hasViews.internalFindViewById(R.id.label_city_tags));
        BtnAgeFrom = ((Button) hasViews.internalFindViewById(R.id.btn_channel_age_from));
        BtnAgeUpto = ((Button) hasViews.internalFindViewById(R.id.btn_channel_age_upto));
        BtnProceed = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_bottom_proceed));
        View view_rl_bottom_finish = hasViews.internalFindViewById(R.id.rl_bottom_finish);
        View view_text_add_match_tags = hasViews.internalFindViewById(R.id.text_add_match_tags);
        View view_text_add_city = hasViews.internalFindViewById(R.id.text_add_city);
        View view_text_add_country = hasViews.internalFindViewById(R.id.text_add_country);
        if (view_rl_bottom_finish!= null) {
            view_rl_bottom_finish.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onFinishClicked();
                }

            });
        }
        if (view_text_add_match_tags!= null) {
            view_text_add_match_tags.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onChannelTagsClicked();
                }

            });
        }
        if (view_text_add_city!= null) {
            view_text_add_city.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCityTagsClicked();
                }

            });
        }
        if (view_text_add_country!= null) {
            view_text_add_country.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCountryTagsClicked();
                }

            });
        }
        if (BtnAgeFrom!= null) {
            BtnAgeFrom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAgeFromClicked();
                }

            });
        }
        if (BtnAgeUpto!= null) {
            BtnAgeUpto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAgeUptoClicked();
                }

            });
        }
        // The superclass no-argument onCreate hook runs last, after every field and listener above
        // has been set.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentPromoChannelDetails_.FragmentBuilder_, FragmentPromoChannelDetails>
    {


        @Override
        public FragmentPromoChannelDetails build() {
            // Returns the subclass so the view binding above applies; args is the Bundle gathered
            // by the builder.
            FragmentPromoChannelDetails_ fragment_ = new FragmentPromoChannelDetails_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
