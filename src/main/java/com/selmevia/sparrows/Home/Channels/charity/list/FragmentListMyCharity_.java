/*
 * Generated subclass that inflates layout_list_charity, binds the four @ViewById fields and then
 * runs the parent's onCreate() setup. onCreate(Bundle) registers this fragment with its own
 * notifier. onViewCreated fires that notifier, and onViewChanged looks up the views and runs the
 * setup, so setup repeats each time the view is created. onDestroyView drops the view references
 * again.
 */
package com.selmevia.sparrows.Home.Channels.charity.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentListMyCharity_
        extends FragmentListMyCharity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's notifier only for the duration of init_, so the registration lands
    // on it. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Returns null before onCreateView and after onDestroyView.
   */
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Used when the parent returns no view.
      contentView_ = inflater.inflate(R.layout.layout_list_charity, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // The parent's delayed load-more task checks mRefresh for null because these references are
    // nulled here.
    mListCharity = null;
    mRefresh = null;
    mProgress = null;
    mTxtNoData = null;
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
    mListCharity = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_list_charity));
    mRefresh = ((PowerRefreshLayout) hasViews.internalFindViewById(R.id.refresh_list_charity));
    mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_list_charity));
    mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.txt_no_data));
    // All four views are assigned first, because onCreate() uses them.
    onCreate();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, FragmentListMyCharity>
  {


    @Override
    public FragmentListMyCharity build() {
      // Builds the generated subclass, so view binding takes place, and passes on the builder's
      // arguments.
      FragmentListMyCharity_ fragment_ = new FragmentListMyCharity_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
