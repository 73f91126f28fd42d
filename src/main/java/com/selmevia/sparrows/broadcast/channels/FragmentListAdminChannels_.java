/*
 * Concrete fragment subclass, created through its builder, that binds the base class's view fields
 * by id and connects the search button and search text to the base handlers. It then calls the
 * base no-argument onCreate() so that setup runs only after every field is set. In onCreate it
 * registers itself on its own notifier. onCreateView keeps the root view, onViewCreated fires the
 * notifier, which runs onViewChanged, and onDestroyView drops all view references.
 */
package com.selmevia.sparrows.broadcast.channels;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentListAdminChannels_
  extends FragmentListAdminChannels
  implements HasViews, OnViewChangedListener
{

    /**
     * Root view used for every id lookup; it is null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so that the registration in init_ attaches here, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no root view, so the bindings below stay null in that case.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the fragment's layout when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_admin_charities, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every bound view so the destroyed view tree is not held. This is why base-class
        // callbacks null-check powerRefreshLayout.
        contentView_ = null;
        mTxtNoData = null;
        mRecyclerCharityList = null;
        mProgress = null;
        powerRefreshLayout = null;
        btnSearch = null;
        ETSearch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the fields and then runs the base setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup leaves its field null if the layout has no view with that id.
        mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.text_no_charities));
        mRecyclerCharityList = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_list_charities));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_charities));
        powerRefreshLayout = ((PowerRefreshLayout) hasViews.internalFindViewById(R.id.layout_power_refresh));
        btnSearch = ((Button) hasViews.internalFindViewById(R.id.btn_search));
        ETSearch = ((AppCompatEditText) hasViews.internalFindViewById(R.id.et_search_channels));
        if (btnSearch!= null) {
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentListAdminChannels_.this.onSearchClicked();
                }
            });
        }
        // Looks up the search box a second time as a TextView to attach the watcher; this local
        // variable hides the field of the same name.
        TextView ETSearch = hasViews.internalFindViewById(R.id.et_search_channels);
        if (ETSearch != null) {
            ETSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every edit calls the base handler, which reloads only when the trimmed text
                    // is empty.
                    FragmentListAdminChannels_.this.onSearchTextChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Calls the base no-argument setup after all fields and listeners are in place. This
        // happens on every view creation, not only once per fragment.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <FragmentBuilder_, FragmentListAdminChannels> {



        @Override
        public FragmentListAdminChannels build() {
            // Creates the concrete subclass and passes it the arguments gathered by the builder.
            FragmentListAdminChannels_ fragment_ = new FragmentListAdminChannels_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
