/*
 * Supplies the layout and view binding for SearchUserFragment. onCreate registers this instance
 * with a notifier, and onViewCreated fires it. onViewChanged then looks up every view by id, wires
 * the search button and finally calls init. onDestroyView drops the content view and all view
 * references, and builder() returns a FragmentBuilder_ whose build() creates the fragment with the
 * collected arguments.
 */
package com.selmevia.sparrows.Home.me.searchusers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchUserFragment_
    extends SearchUserFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers with it, then restores the previous
        // one so other registrations are left untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass returns null unless it supplies its own view; the layout is inflated with
        // attachToRoot false because the fragment system adds the returned view to the container.
        if (contentView_ == null) {
    contentView_ = inflater.inflate(R.layout.fragment_user_search, container, false);
}
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be freed; they are set again
        // on the next onViewChanged.
        contentView_ = null;
this.no_data = null;
this.mRecyclerFeeds = null;
this.mETSearch = null;
this.mBtnSearch = null;
this.errorLayout = null;
this.layoutSearchUser = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged and so init every time the view is recreated, for example when coming
        // back from the back stack.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        no_data = ((TextView) hasViews.internalFindViewById(R.id.no_data));
        mRecyclerFeeds = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_feeds));
        mETSearch = ((EditText) hasViews.internalFindViewById(R.id.et_search_users));
        mBtnSearch = ((ImageView) hasViews.internalFindViewById(R.id.btn_search));
        errorLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.error_layout));
        layoutSearchUser = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_search_user));
        {
            View view = hasViews.internalFindViewById(R.id.btn_search);
            // The listener is attached only if the layout contains the button.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Same handler as the keyboard search action wired in init.
                        SearchUserFragment_.this.onSearchClicked();
                    }

                }
                );
            }
        }
        // Called last so that every field init uses has already been looked up.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchUserFragment>
    {


        @Override
        public SearchUserFragment build() {
            SearchUserFragment_ fragment_ = new SearchUserFragment_();
            // These arguments are where init reads the optional "query" string.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
