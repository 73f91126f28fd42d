/*
 * Lets the user subscribe to, change the tags of, or unsubscribe from one news channel, with the
 * channel's tags in a TagContainerLayout and an EditText for adding more. init reads the channel
 * ID, title, tag string and subscribe flag from the arguments and picks which footer to show. The
 * editor and tag callbacks keep list_of_tags and the tag view in step. The three buttons share one
 * 500 ms click guard, hide the keyboard, show a progress dialog and, if the network is up, create
 * the matching request. Replies come back as events on the application's RxBus, which is
 * subscribed in onStart and cleared in onStop; on success the channel's rows in the content
 * provider are updated and the fragment pops itself.
 */
package com.selmevia.sparrows.Home.News;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowDialog;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.TagGroup.TagContainerLayout;
import com.selmevia.sparrows.Components.TagGroup.TagView;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.SubscribeNews;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.UnsubscribeNews;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.UpdateNewsTags;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.News.filter.FragmentFilteredNews;
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEventListener;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DisplayUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * Holds the tag-editing screen for one channel; it also handles the tag clicks, the keyboard
 * action and keyboard visibility callbacks.
 */
@EFragment(R.layout.fragment_channel_subscriber)
public class NewsSubscribeFragment extends BackRootFragment implements TagView.OnTagClickListener, TextView.OnEditorActionListener, KeyboardVisibilityEventListener {

    /**
     * Argument key for the caller's name; when it matches FragmentFilteredNews.TAG, a successful
     * subscribe pops the parent fragment's back stack instead of this fragment's own.
     */
    public static final String FRAGMENT_FROM_EXTRA = "from_fragment";

    @ViewById(R.id.tag_group)
    TagContainerLayout tag_group;

    @ViewById(R.id.item_update_footer)
    RelativeLayout layout_update_footer;

    @ViewById(R.id.item_subscribe_footer)
    RelativeLayout layout_subscribe_footer;

    @ViewById(R.id.tag_hint_view)
    RelativeLayout tag_hint_view;

    @ViewById(R.id.button_subscribe)
    Button button_subscribe;

    @ViewById(R.id.button_unsubscribe)
    Button button_unsubscribe;

    @ViewById(R.id.button_update)
    Button button_update;

    @ViewById(R.id.text_tag)
    EditText text_tag;

    @ViewById(R.id.tag_clear)
    ImageView tag_clear;

    /**
     * items holds the tags split from the argument string, and stays null when the screen opens
     * unsubscribed or with no tags; list_of_tags is the sorted working list that is passed to
     * tag_group.
     */
    List<String> items, list_of_tags = new ArrayList<>();
    /**
     * These start as empty strings, but args.getString can set them to null when a key is missing.
     */
    private String channelID = "", newsTags = "", newsTitle = "";
    private OnParentFragmentPopped onParentFragmentPopped = null;
    /**
     * Time of the last accepted click, shared by all three buttons and the info menu item, so a
     * tap within 500 ms of any other accepted tap is ignored.
     */
    private long mLastClickTime = 0;
    private String newTagAdded = "";
    /**
     * Snapshot of the tags the screen opened with; onEditorAction compares against it to tell
     * whether a tag was really added.
     */
    private List<String> oldTagCollection = new ArrayList<>();
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    private String fragmentFrom;

    @AfterViews
    protected void init() {
        // The bus must be set here, because onStart subscribes to it and runs after the view is
        // created.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        Bundle args = getArguments();
        // Makes the window resize when the soft keyboard opens, and registers this fragment for
        // keyboard visibility callbacks.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardVisibilityEvent.setEventListener(getActivity(), this);
        // A plain cast, so a target fragment that does not implement OnParentFragmentPopped throws
        // here; with no target set it stays null and every callback is skipped.
        onParentFragmentPopped = (OnParentFragmentPopped) getTargetFragment();
        if (args != null) {
            // getBoolean returns false for a missing key, so without the flag the subscribe footer
            // is shown.
            boolean isSubscribe = args.getBoolean("is_subscribe");
            channelID = args.getString("news_channel_id");
            newsTags = args.getString("tags");
            newsTitle = args.getString("title");
            fragmentFrom = args.getString(FRAGMENT_FROM_EXTRA);
            if (isSubscribe) {
                if (newsTags != null && !newsTags.isEmpty()) {
                    // Lets split the tags based upon "," & manage a list of string's
                    items = Arrays.asList(newsTags.split(","));
                    for (int i = 0; i < items.size(); i++) {
                        tag_group.addTag(items.get(i));
                    }

                    // Two copies are kept: list_of_tags is edited and sorted, while
                    // oldTagCollection keeps the original set for comparison.
                    list_of_tags.addAll(items);
                    oldTagCollection.addAll(items);
                    Collections.sort(list_of_tags);
                    tag_group.setTags(list_of_tags);
                    if (list_of_tags.size() != 0)
                        button_update.setEnabled(true);
                } else {
                    // With no starting tags, update stays disabled until onEditorAction adds a new
                    // tag.
                    button_update.setEnabled(false);
                }
                // An already subscribed user gets the update/unsubscribe footer; everyone else
                // gets the subscribe footer.
                layout_update_footer.setVisibility(View.VISIBLE);
                layout_subscribe_footer.setVisibility(View.GONE);
            } else {
                layout_subscribe_footer.setVisibility(View.VISIBLE);
                layout_update_footer.setVisibility(View.GONE);
            }
        }
        tag_group.setOnTagClickListener(this);
        text_tag.setOnEditorActionListener(this);
    }

    @TextChange(R.id.text_tag)
    public void editTextChanged(CharSequence cs, TextView tv, int before, int start, int count) {
        // The clear icon is shown only while there is text; INVISIBLE keeps its layout space, so
        // the field does not shift.
        if (!text_tag.getText().toString().isEmpty())
            tag_clear.setVisibility(View.VISIBLE);
        else
            tag_clear.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true if the tag is already in the list, ignoring case.
     */
    private boolean checkIfTagContains(String tag) {
        // The match ignores case, so "News" counts as a duplicate of "news".
        for (String s : list_of_tags) {
            if (s.toLowerCase().equalsIgnoreCase(tag.toLowerCase()))
                return true;
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE; any other action returns false so the editor's default
        // handling runs.
        if (i == 6) {
            // Trimmed first, so input of only spaces counts as empty.
            newTagAdded = text_tag.getText().toString().trim();
            if (!newTagAdded.isEmpty()) {
                if (!checkIfTagContains(newTagAdded)) {
                    // A new tag is drawn in the normal state: no cross, primary colour.
                    tag_group.setEnableCross(false);
                    tag_group.setTagBackgroundColor(DisplayUtils.getColor(getActivity(), R.color.colorPrimary));
                    tag_group.invalidate();
                    tag_group.addTag(newTagAdded);
                    list_of_tags.add(newTagAdded);
                    Collections.sort(list_of_tags);
                    tag_group.setTags(list_of_tags);
                    // Example: opened with [a, b], the list is now [a, b, c], so removeAll leaves
                    // [c], size 1, and update is enabled. Adding a tag never disables the button
                    // here.
                    List<String> added_item = new ArrayList<String>(list_of_tags);
                    added_item.removeAll(oldTagCollection);
                    if (added_item.size() > 0) {
                        button_update.setEnabled(true);
                    }
                } else {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.tag_duplicated));
                }
                // The field is cleared after a successful add and after a duplicate alike.
                text_tag.getText().clear();
            } else {
                SparrowProgressDialog.show(getActivity(), tag_group, getActivity().getString(R.string.empty_tag_not_allowed));
                // Returning false for empty input leaves the key to the editor's default handling
                // as well.
                return false;
            }
            return true;
        }
        return false;
    }

    @Click(R.id.tag_clear)
    public void tagClear() {
        text_tag.getText().clear();
    }

    @Override
    public void onTagClick(int position, String text) {
        // Tapping a tag redraws it at the same position with its cross shown and the darker
        // colour; list_of_tags is not changed here.
        tag_group.removeTag(position);
        tag_group.setEnableCross(true);
        tag_group.setTagBackgroundColor(DisplayUtils.getColor(getActivity(), R.color.colorPrimaryDark));
        tag_group.invalidate();
        tag_group.addTag(text, position);
    }

    @Override
    public void onTagLongClick(int i, String s) {
        // A long press only shows a message naming the tag.
        SparrowProgressDialog.show(getActivity(), tag_group, getActivity().getString(R.string.select_tag) + " " + s);
    }

    @Override
    public void onTagCrossClick(int position) {
        tag_group.setEnableCross(false);
        tag_group.setTagBackgroundColor(DisplayUtils.getColor(getActivity(), R.color.colorPrimary));
        tag_group.invalidate();
        tag_group.removeTag(position);

        // Lets update the tags
        Collections.sort(list_of_tags);
        list_of_tags.remove(position);
        tag_group.setTags(list_of_tags);
        // Toggle the update button depending on the remaining tags
        if (items == null && list_of_tags != null && list_of_tags.size() == 0)
            button_update.setEnabled(false);
        else if (items != null && items.size() != 0)
            button_update.setEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        // Without this, the fragment's menu callbacks below would not be called.
        setHasOptionsMenu(true);
        displayBackNavigation();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first replaces the host's items; the inflated attachments item is reused as an
        // info button with its own icon and title.
        menu.clear();
        inflater.inflate(R.menu.add_new_post_menu, menu);
        if (menu.findItem(R.id.menu_new_post_attachments) != null)
            menu.findItem(R.id.menu_new_post_attachments).setIcon(R.drawable.ic_action_info).setTitle(getString(R.string.info));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        // The title is set again each time the menu is prepared, so it returns when this fragment
        // is shown again.
        setTitle(newsTitle);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_new_post_attachments) {
            // Example: a click at 1000 ms is accepted; one at 1300 ms gives 300 < 500 and is
            // swallowed.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return true;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // Only shows the subscribe info text, with an OK button that dismisses it.
            final SparrowDialog logoutDialog = SparrowDialog.newInstance(null, getString(R.string.news_subscribe_info), getActivity().getString(R.string.ok), null, false, false, 16);
            logoutDialog.setPositiveButton(getActivity().getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                }
            });
            logoutDialog.show(getActivity().getFragmentManager(), "logout_");
        }
        // The super result is returned for the info item too.
        return super.onOptionsItemSelected(item);
    }

    @Click(R.id.button_subscribe)
    public void subscribeNews() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        SparrowProgressDialog.showProgressDialog(getActivity());
        // The tags are read from tag_group, not list_of_tags, and joined with commas: [a, b]
        // becomes "a,b".
        String[] tagArray = new String[tag_group.getTags().size()];
        tagArray = tag_group.getTags().toArray(tagArray);
        String tags = TextUtils.join(",", tagArray);
        KeyboardVisibilityEvent.hideSoftKeyboard(text_tag, getContext());
        // The progress dialog is already showing, so the offline branch must hide it before
        // showing the network message.
        if (GlobalMethods.isNetworkAvailable(getContext())) {
            // Only the request object is created here; its reply is handled by the
            // SubScribeNewsEvent branch of the consumer in onStart.
            SubscribeNews subscribeNews = new SubscribeNews(getActivity(), channelID, "", tags, false);
        } else {
            SparrowProgressDialog.hideProgressDialog(getActivity());
            SparrowProgressDialog.show(getContext(), tag_hint_view, getString(R.string.m_isNetwork));
        }
    }

    @Click(R.id.button_update)
    public void updateNews() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        String[] tagArray = new String[tag_group.getTags().size()];
        tagArray = tag_group.getTags().toArray(tagArray);
        String tags = TextUtils.join(",", tagArray);
        // Compares the joined string with the original argument string, so opening with "a,b" and
        // changing nothing gives no request; an empty result is still sent.
        if (tags.equals(newsTags) && !tags.isEmpty()) {
            SparrowProgressDialog.show(getContext(), tag_hint_view, getActivity().getString(R.string.no_changes_detected_to_update));
            return;
        }
        // The keyboard is hidden and the progress dialog shown only after the no-change check, so
        // an early return leaves no dialog to hide.
        KeyboardVisibilityEvent.hideSoftKeyboard(text_tag, getContext());
        SparrowProgressDialog.showProgressDialog(getActivity());
        if (GlobalMethods.isNetworkAvailable(getContext())) {
            UpdateNewsTags updateNewsTags = new UpdateNewsTags(channelID, "", tags, false);
        } else {
            SparrowProgressDialog.hideProgressDialog(getActivity());
            SparrowProgressDialog.show(getContext(), tag_hint_view, getString(R.string.m_isNetwork));
        }
    }

    @Click(R.id.button_unsubscribe)
    public void unSubscribeNews() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        SparrowProgressDialog.showProgressDialog(getActivity());
        KeyboardVisibilityEvent.hideSoftKeyboard(text_tag, getContext());
        if (GlobalMethods.isNetworkAvailable(getContext())) {
            // Unsubscribing sends no tags; the reply arrives in the UnSubScribeNewsEvent branch
            // below.
            UnsubscribeNews unSubscribeNews = new UnsubscribeNews(channelID, "", false);
        } else {
            SparrowProgressDialog.hideProgressDialog(getActivity());
            SparrowProgressDialog.show(getContext(), tag_hint_view, getString(R.string.m_isNetwork));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh container each start; onStop clears it, so no events are handled while the
        // fragment is stopped.
        _disposables = new CompositeDisposable();

        Flowable<Object> eventsFlowable = _rxBus.asFlowable();
        // publish makes a ConnectableFlowable; the consumer is subscribed before connect is
        // called, so no event reaches the shared source before a subscriber is attached.
        ConnectableFlowable<Object> publisher = eventsFlowable.publish();

        Consumer consumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) {

                // Each branch first hides the progress dialog. An error message wins over a
                // success message, and if both are null nothing is shown and the fragment stays
                // open.
                if (event instanceof SubscribeNews.SubScribeNewsEvent) {
                    SparrowProgressDialog.hideProgressDialog(getActivity());
                    SimpleResults simpleResults = ((SubscribeNews.SubScribeNewsEvent) event).getSimpleResults();
                    String errorMessage = simpleResults.getError_message();
                    String Successmessage = simpleResults.getSuccess_message();
                    if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    } else if (Successmessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), Successmessage);
                        // The parent is told, with this fragment's request code, before the local
                        // row is changed.
                        if (onParentFragmentPopped != null)
                            onParentFragmentPopped.onFragmentPopped(getTargetRequestCode());
                        Uri newsContentUri = SparrowContract.SparrowNewsChannelEntry.CONTENT_URI;
                        ContentValues values = new ContentValues();
                        // Marks every channel row whose news_channel_id equals channelID as
                        // subscribed.
                        values.put("is_subscribed", "1");
                        String whereClause = "news_channel_id=?";
                        String[] whereArgs = new String[]{channelID};
                        getActivity().getContentResolver().update(newsContentUri, values, whereClause, whereArgs);
                        // The SimpleResults object is passed on over the bus for other listeners;
                        // this consumer matches none of its branches on it.
                        _rxBus.send(simpleResults);
                        // Opened from FragmentFilteredNews, the pop goes through the parent
                        // fragment's manager; otherwise through this fragment's own.
                        if (fragmentFrom != null && fragmentFrom.equalsIgnoreCase(FragmentFilteredNews.TAG))
                            getParentFragment().getFragmentManager().popBackStack();
                        else
                            getFragmentManager().popBackStack();
                    }
                } else if (event instanceof UnsubscribeNews.UnSubScribeNewsEvent) {
                    SparrowProgressDialog.hideProgressDialog(getActivity());
                    SimpleResults simpleResults = ((UnsubscribeNews.UnSubScribeNewsEvent) event).getSimpleResults();
                    String errorMessage = simpleResults.getError_message();
                    String Successmessage = simpleResults.getSuccess_message();
                    if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    } else if (Successmessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), simpleResults.getSuccess_message());
                        // Removes this channel's line entries, whose rss_channel_id is the ID
                        // prefixed with "channel" and whose type is sparrowsline, before marking
                        // the channel unsubscribed.
                        getActivity().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI, "rss_channel_id=? AND type=?", new String[]{"channel" + channelID, "sparrowsline"});
                        Uri newsContentUri = SparrowContract.SparrowNewsChannelEntry.CONTENT_URI;
                        ContentValues values = new ContentValues();
                        values.put("is_subscribed", "0");
                        String whereClause = "news_channel_id=?";
                        String[] whereArgs = new String[]{channelID};
                        getActivity().getContentResolver().update(newsContentUri, values, whereClause, whereArgs);
                        _rxBus.send(simpleResults);
                        if (onParentFragmentPopped != null)
                            onParentFragmentPopped.onFragmentPopped(getTargetRequestCode());
                        getFragmentManager().popBackStack();
                    }
                } else if (event instanceof UpdateNewsTags.UpdateNewsTagsEvent) {
                    // A tag update leaves the content provider untouched; it only reports,
                    // rebroadcasts, notifies the parent and pops.
                    SparrowProgressDialog.hideProgressDialog(getActivity());
                    SimpleResults simpleResults = ((UpdateNewsTags.UpdateNewsTagsEvent) event).getSimpleResults();
                    String errorMessage = simpleResults.getError_message();
                    String Successmessage = simpleResults.getSuccess_message();
                    if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    } else if (Successmessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), simpleResults.getSuccess_message());
                        _rxBus.send(simpleResults);
                        if (onParentFragmentPopped != null)
                            onParentFragmentPopped.onFragmentPopped(getTargetRequestCode());
                        getFragmentManager().popBackStack();
                    }
                }
            }
        };

        // Subscribe first, then connect; both disposables go into the container so onStop ends the
        // consumer and the connection together.
        _disposables.add(publisher.subscribe(consumer));
        _disposables.add(publisher.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes both disposables added in onStart, so the consumer stops before the
        // fragment can be detached.
        _disposables.clear();
    }

    /**
     * Keyboard visibility changes are received but ignored.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {

    }
}
