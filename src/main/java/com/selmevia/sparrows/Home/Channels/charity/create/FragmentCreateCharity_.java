/*
 * Subclass of FragmentCreateCharity that inflates its layout, binds the stepper indicator and view
 * pager into the inherited fields, then calls the parent's @AfterViews onCreate(). It follows the
 * same sequence as the basic-details page. onCreate(Bundle) registers with an
 * OnViewChangedNotifier, onCreateView inflates when no view is given, onViewCreated notifies, and
 * onViewChanged does the lookups. onDestroyView sets both view fields to null, which is why the
 * parent's back handler can see a null pager.
 */
package com.selmevia.sparrows.Home.Channels.charity.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmevia.sparrows.Components.NonScrollableViewPager;
import com.selmevia.sparrows.Components.StepperIndicator;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentCreateCharity_ extends FragmentCreateCharity
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this instance's notifier while it is temporarily
        // installed, then the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the view exists or after onDestroyView.
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_create_charity, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        IndicatorChannel = null;
        viewPager = null;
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
        IndicatorChannel = hasViews.internalFindViewById(R.id.indicator_channel);
        viewPager = hasViews.internalFindViewById(R.id.viewpager);
        // Runs the parent's setup only after both fields are bound, since that setup uses the
        // pager and indicator straight away.
        onCreate();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentCreateCharity> {

        @Override
        public FragmentCreateCharity build() {
            FragmentCreateCharity_ fragment_ = new FragmentCreateCharity_();
            // Attaches the arguments the builder has collected.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
