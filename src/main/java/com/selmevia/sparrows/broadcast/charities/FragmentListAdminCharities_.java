/*
 * Subclass of FragmentListAdminCharities that inflates the list layout, binds its view fields and
 * attaches the search listeners through the AndroidAnnotations notifier. onCreate registers this
 * instance with its own notifier, and onCreateView keeps the inflated root. onViewCreated then
 * fires onViewChanged, which looks up each view under that root, wires the button and text
 * watcher, and finally calls the parent's no-argument onCreate. onDestroyView clears the root and
 * all six bound fields, so view access after it yields null. The nested builder creates this
 * subclass and attaches its arguments.
 */
package com.selmevia.sparrows.broadcast.charities;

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

@SuppressWarnings("unchecked")
public final class FragmentListAdminCharities_
        extends FragmentListAdminCharities
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: onCreate installs it as the current one so the registration in init_
     * lands here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view returned by the parent takes precedence. The declared layout is inflated only
        // when super returns null, and with attachToRoot false because the framework adds the view
        // to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_admin_charities, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.mTxtNoData = null;
        this.mRecyclerCharityList = null;
        this.mProgress = null;
        this.powerRefreshLayout = null;
        this.btnSearch = null;
        this.ETSearch = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier around init_ and super.onCreate so listener
        // registration targets it, then restores the previous notifier so the global slot is left
        // as it was.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, in which case onViewChanged
        // leaves fields null and skips attaching listeners.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtNoData = hasViews.internalFindViewById(R.id.text_no_charities);
        mRecyclerCharityList = hasViews.internalFindViewById(R.id.recycler_list_charities);
        mProgress = hasViews.internalFindViewById(R.id.progress_charities);
        powerRefreshLayout = hasViews.internalFindViewById(R.id.layout_power_refresh);
        btnSearch = hasViews.internalFindViewById(R.id.btn_search);
        ETSearch = hasViews.internalFindViewById(R.id.et_search_channels);
        // The click listener is attached only when the button exists in the inflated layout.
        if (btnSearch != null) {
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSearchClicked();
                }
            });
        }
        // Looks up the same view as ETSearch again and casts it to TextView. Every text change,
        // including ones made by setText, calls onSearchTextChanged.
        View view_et_search_channels = hasViews.internalFindViewById(R.id.et_search_channels);
        if (view_et_search_channels != null) {
            ((TextView) view_et_search_channels).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onSearchTextChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Runs last so the parent's setup sees all fields and listeners already in place.
        onCreate();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentListAdminCharities> {

        @Override
        public FragmentListAdminCharities build() {
            // Builds the subclass rather than the parent so view binding happens; args is the
            // bundle collected by the base builder.
            FragmentListAdminCharities_ fragment_ = new FragmentListAdminCharities_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
