/*
 * Binds the three views of ChannelsNewsFragment and runs its init once the layout exists. During
 * onCreate it registers itself with its own view-change notifier. onViewCreated fires that
 * notifier, which looks up the views by id in the kept content view and then calls init.
 * onDestroyView drops the view and the three references, and builder() creates the fragment with
 * its arguments.
 */
package com.selmevia.sparrows.Home.Channels.newschannels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelsNewsFragment_ extends ChannelsNewsFragment implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_, so the registration there goes to this
    // fragment's notifier; the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, because contentView_ is null then.
    return (contentView_ == null)?null:(T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // When the superclass gives no view, fragment_news is inflated without being attached to the
      // container.
      contentView_ = inflater.inflate(R.layout.fragment_news, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.contentView_ = null;
    // These stay null until onViewChanged binds the next view.
    this.mRecyclerFeeds = null;
    this.mTxtNoData = null;
    this.mProgress = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged on the listener registered in init_, which is this fragment.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mRecyclerFeeds = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_feeds);
    mTxtNoData = (TextView) hasViews.internalFindViewById(R.id.no_data);
    mProgress = (ProgressBar) hasViews.internalFindViewById(R.id.progress_news_resources);
    init();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChannelsNewsFragment> {

    @Override
    public ChannelsNewsFragment build() {
      ChannelsNewsFragment_ fragment_ = new ChannelsNewsFragment_();
      // args holds whatever was put on the builder, such as the channelId int that init reads.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
