/*
 * Lets the user build a list of news tags and then subscribe to a news channel, update its tags,
 * or unsubscribe from it. init reads the ids, title and comma-separated tags from the arguments
 * and picks which footer to show. The Done key, tag click and cross-click handlers keep
 * list_of_tags and tag_group in step and switch the update button on or off. Each button handler
 * sends its request to the network, with a 500 ms guard against repeat clicks. Results come back
 * as events on the shared RxBus: onStart subscribes to it and onStop drops it, and a success
 * message notifies the target fragment and pops the back stack.
 */
package com.selmevia.sparrows.Home.Channels.newschannels;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEventListener;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DisplayUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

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
 * Receives tag clicks, long clicks and cross clicks from TagView, and the keyboard action from the
 * tag field. The keyboard visibility callback has an empty body.
 */
@EFragment(R.layout.fragment_channel_subscriber)
public class ChannelNewsSubscribeFragment extends BackRootFragment implements TagView.OnTagClickListener, TextView.OnEditorActionListener, KeyboardVisibilityEventListener {

    @ViewById(R.id.tag_group)
    TagContainerLayout tag_group;

    /**
     * Tags split from the "tags" argument. It stays null when that argument is missing or empty,
     * and onTagCrossClick relies on this to tell a fresh tag list from a preloaded one.
     */
    List<String> items;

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
     * Sorted working copy of the tags shown in tag_group. onEditorAction keeps duplicates out of
     * it, and onTagCrossClick removes entries from it by position.
     */
    List<String> list_of_tags = new ArrayList<>();

    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    /**
     * Set from the arguments in init. They start as empty strings, but if the bundle exists and
     * lacks a key, getString returns null and replaces that empty string.
     */
    private String newsChannelID = "";
    private String newsTags = "";
    private String channelId = "";
    private String newsTitle = "";
    private OnParentFragmentPopped onParentFragmentPopped = null;

    /**
     * Elapsed-realtime milliseconds of the last accepted button press. Only the three button
     * handlers write it; the Done action and the info menu only read it.
     */
    private long mLastClickTime = 0;
    /**
     * Tags the channel had when the screen opened. onEditorAction checks against this list to see
     * whether any new tag has been added.
     */
    private List<String> oldTagCollection = new ArrayList<>();

    /**
     * Runs once the views are bound. If is_subscribe is true, the update/unsubscribe footer is
     * shown; if false, the subscribe footer is shown. For example, tags "sports,art" becomes items
     * [sports, art] and is shown sorted as [art, sports].
     */
    @AfterViews
    protected void init() {
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        Bundle bundle = getArguments();
        // Resizes the window when the soft keyboard opens, instead of letting the keyboard cover
        // the footer.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Throws ClassCastException if the target fragment does not implement
        // OnParentFragmentPopped. With no target the value is null, and the event handler checks
        // for that.
        onParentFragmentPopped = (OnParentFragmentPopped) getTargetFragment();

        if (bundle != null) {
            boolean isSubscribe = bundle.getBoolean("is_subscribe");
            newsChannelID = bundle.getString("news_channel_id");
            newsTags = bundle.getString("tags");
            newsTitle = bundle.getString("title");
            channelId = bundle.getString("channel_id");


            if (isSubscribe) {

                if (newsTags != null && !newsTags.isEmpty()) {
                    // Arrays.asList returns a fixed-size list. items is only read afterwards, and
                    // the editable copies go into list_of_tags and oldTagCollection.
                    items = Arrays.asList(newsTags.split(","));
                    for (int i = 0; i < items.size(); i++) {
                        // The tags are added here one by one, then replaced by the sorted list
                        // given to setTags, so the final display order is alphabetical.
                        tag_group.addTag(items.get(i));
                    }
                    list_of_tags.addAll(items);
                    oldTagCollection.addAll(items);
                    Collections.sort(list_of_tags);
                    tag_group.setTags(list_of_tags);

                    // A tags value such as "," splits into no elements, so the update button's
                    // enabled state is left unchanged.
                    if (!(list_of_tags.size() == 0)) {
                        button_update.setEnabled(true);
                    }
                }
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

    /**
     * Shows the clear icon only while the field has text. INVISIBLE keeps the icon's space in the
     * layout, unlike GONE.
     */
    @TextChange(R.id.text_tag)
    public void editTextChanged(CharSequence s, TextView textView, int start, int before, int count) {
        if (!text_tag.getText().toString().isEmpty()) {
            tag_clear.setVisibility(View.VISIBLE);
        } else {
            tag_clear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles the keyboard Done key. A trimmed, non-empty tag that is not already in list_of_tags
     * is added, the list is re-sorted and shown again, and the field is cleared. Any other action
     * returns false, so the default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            // This reads mLastClickTime but does not update it, so it only blocks a Done press
            // within 500 ms of a button press. In that case the field is not cleared.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return true;
            }
            String tag_value = text_tag.getText().toString().trim();
            if (!tag_value.isEmpty() && !list_of_tags.contains(tag_value)) {
                // Turns crosses off and resets the colour, so the new tag appears in the
                // unselected style that onTagClick changes.
                tag_group.setEnableCross(false);
                tag_group.setTagBackgroundColor(DisplayUtils.getColor(getActivity(), R.color.color_popup));
                tag_group.invalidate();
                tag_group.addTag(tag_value);
                list_of_tags.add(tag_value);
                Collections.sort(list_of_tags);
                tag_group.setTags(list_of_tags);

                // Update is enabled only when the list contains a tag that was not loaded at the
                // start. For example, old [art] and list [art, news] leave [news], size 1, so the
                // button is enabled.
                List<String> tempArrays = new ArrayList<>(list_of_tags);
                tempArrays.removeAll(oldTagCollection);
                if (tempArrays.size() > 0) {
                    button_update.setEnabled(true);
                }
            }
            text_tag.getText().clear();
            handled = true;
        }
        return handled;
    }

    @Click(R.id.tag_clear)
    public void tagClear() {
        text_tag.getText().clear();
    }

    /**
     * Marks a tag as selected. It is removed and re-added at the same position after the cross and
     * the violet fade background are switched on, so it is redrawn with those settings.
     */
    @Override
    public void onTagClick(int position, String text) {
        tag_group.removeTag(position);
        tag_group.setEnableCross(true);
        tag_group.setTagBackgroundColor(DisplayUtils.getColor(getActivity(), R.color.theme_violet_fade));
        tag_group.invalidate();
        tag_group.addTag(text, position);
    }

    /**
     * A long press shows the select-tag message followed by the tag text, anchored to tag_group.
     */
    @Override
    public void onTagLongClick(int position, final String text) {
        SparrowProgressDialog.show(getActivity(), tag_group, getActivity().getString(R.string.select_tag) + " " + text);
    }

    /**
     * Removes the tag at position from tag_group and list_of_tags and turns crosses off again.
     * list_of_tags is sorted before the removal so its order matches the sorted list tag_group was
     * last given. With nothing preloaded and the list now empty, update is disabled. With
     * preloaded tags, removing one is a change, so update is enabled.
     */
    @Override
    public void onTagCrossClick(int position) {

        tag_group.setEnableCross(false);
        tag_group.setTagBackgroundColor(DisplayUtils.getColor(getActivity(), R.color.color_popup));
        tag_group.invalidate();
        tag_group.removeTag(position);

        Collections.sort(list_of_tags);
        list_of_tags.remove(position);
        tag_group.setTags(list_of_tags);

        if (items == null && list_of_tags != null && list_of_tags.size() == 0) {
            button_update.setEnabled(false);
        } else if (items != null && items.size() != 0) {
            button_update.setEnabled(true);
        }

    }

    /**
     * Turns on the options menu and calls the parent's afterView and displayBackNavigation as soon
     * as the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
    }

    /**
     * Reuses the add-new-post menu and turns its attachments item into an info button. The null
     * check covers a menu that lacks that item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.add_new_post_menu, menu);

        if (menu.findItem(R.id.menu_new_post_attachments) != null) {
            menu.findItem(R.id.menu_new_post_attachments).setIcon(R.drawable.ic_action_info).setTitle(getString(R.string.info));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(newsTitle);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The info item opens a dialog with the subscribe help text, and its OK button only dismisses
     * it. The item is not consumed here; the parent's result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_new_post_attachments) {

            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return true;
            }
            final SparrowDialog sparrowBaseDialog = SparrowDialog.newInstance(null, getString(R.string.news_subscribe_info),
                    "OK", null, false, false, 16);
            sparrowBaseDialog.setPositiveButton(getActivity().getString(R.string.ok), (View v) -> {
                sparrowBaseDialog.dismiss();
            });
            sparrowBaseDialog.show(getActivity().getFragmentManager(), "logout_");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Joins the tags currently in tag_group with commas, so [art, news] becomes "art,news". It
     * hides the keyboard and starts SubscribeNews when a network is available; otherwise it shows
     * the no-network message on the tag hint view. The result arrives in the bus subscriber set up
     * in onStart.
     */
    @Click(R.id.button_subscribe)
    public void subscribeNews() {
        /**
         * Mis-clicking prevention, using threshold of 500 ms
         */
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // The time is stored before the network check, so a press that only shows the no-network
        // message still blocks the next 500 ms.
        mLastClickTime = SystemClock.elapsedRealtime();

        String tagArray[] = new String[tag_group.getTags().size()];
        tag_group.getTags().toArray(tagArray);
        String commaSeparated = TextUtils.join(",", tagArray);
        KeyboardVisibilityEvent.hideSoftKeyboard(text_tag, getContext());
        if (GlobalMethods.isNetworkAvailable(getContext()))
            new SubscribeNews(getActivity(), channelId, newsChannelID, commaSeparated, true);
        else
            SparrowProgressDialog.show(getContext(), tag_hint_view, getString(R.string.m_isNetwork));
    }

    /**
     * Same flow as subscribeNews, but the tags are sent with UpdateNewsTags. On success its event
     * handler, unlike the other two, does not send the results back on the bus.
     */
    @Click(R.id.button_update)
    public void updateNews() {
        /**
         * Mis-clicking prevention, using threshold of 500 ms
         */
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        String tagArray[] = new String[tag_group.getTags().size()];
        tag_group.getTags().toArray(tagArray);
        String commaSeparated = TextUtils.join(",", tagArray);
        KeyboardVisibilityEvent.hideSoftKeyboard(text_tag, getContext());
        if (GlobalMethods.isNetworkAvailable(getContext()))
            new UpdateNewsTags(channelId, newsChannelID, commaSeparated, true);
        else
            SparrowProgressDialog.show(getContext(), tag_hint_view, getString(R.string.m_isNetwork));
    }

    /**
     * Sends no tags; only channelId and newsChannelID go to UnsubscribeNews.
     */
    @Click(R.id.button_unsubscribe)
    public void unSubscribeNews() {
        /**
         *  Mis-clicking prevention, using threshold of 500 ms
         */
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        KeyboardVisibilityEvent.hideSoftKeyboard(text_tag, getContext());
        if (GlobalMethods.isNetworkAvailable(getContext()))
            new UnsubscribeNews(channelId, newsChannelID, true);
        else
            SparrowProgressDialog.show(getContext(), tag_hint_view, getString(R.string.m_isNetwork));

    }

    /**
     * A new CompositeDisposable is created on each start, because onStop's clear disposes the
     * previous subscription. publish() returns a ConnectableFlowable, so the subscriber is
     * attached before connect() starts delivery.
     */
    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        ConnectableFlowable<Object> _flowable = _rxBus.asFlowable().publish();
        _disposables.add(_flowable
                .subscribe(event -> {

                    if (event instanceof SubscribeNews.SubScribeNewsEvent) {
                        SubscribeNews.SubScribeNewsEvent subscribeEvent = (SubscribeNews.SubScribeNewsEvent) event;
                        SimpleResults results = subscribeEvent.getSimpleResults();
                        String error = results.getError_message();
                        String success = results.getSuccess_message();
                        // An error message is handled first. A result with neither an error nor a
                        // success message does nothing.
                        if (error != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error);
                        } else if (success != null) {
                            SparrowProgressDialog.show(getContext(), getView(), success);
                            // The target fragment is notified with its request code before the
                            // back stack is popped.
                            if (onParentFragmentPopped != null)
                                onParentFragmentPopped.onFragmentPopped(getTargetRequestCode());
                            // Sends the SimpleResults on the same bus for other subscribers before
                            // leaving this screen.
                            _rxBus.send(results);
                            getFragmentManager().popBackStack();
                        }
                    } else if (event instanceof UnsubscribeNews.UnSubScribeNewsEvent) {
                        UnsubscribeNews.UnSubScribeNewsEvent unsubscribeEvent = (UnsubscribeNews.UnSubScribeNewsEvent) event;
                        SimpleResults results = unsubscribeEvent.getSimpleResults();
                        String error = results.getError_message();
                        String success = results.getSuccess_message();
                        if (error != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error);
                        } else if (success != null) {
                            SparrowProgressDialog.show(getContext(), getView(), results.getSuccess_message());
                            // Deletes stored rows for this rss channel whose type is "channel"
                            // followed by the channel id; for example, channelId 12 matches type
                            // "channel12".
                            getActivity().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI,
                                    "rss_channel_id=? AND type=?", new String[]{newsChannelID, "channel" + channelId});
                            if (onParentFragmentPopped != null)
                                onParentFragmentPopped.onFragmentPopped(getTargetRequestCode());
                            _rxBus.send(results);
                            getFragmentManager().popBackStack();
                        }
                    } else if (event instanceof UpdateNewsTags.UpdateNewsTagsEvent) {
                        UpdateNewsTags.UpdateNewsTagsEvent updateEvent = (UpdateNewsTags.UpdateNewsTagsEvent) event;
                        SimpleResults results = updateEvent.getSimpleResults();
                        String error = results.getError_message();
                        String success = results.getSuccess_message();
                        if (error != null) {
                            SparrowProgressDialog.show(getContext(), getView(), error);
                        } else if (success != null) {
                            SparrowProgressDialog.show(getContext(), getView(), results.getSuccess_message());
                            if (onParentFragmentPopped != null)
                                onParentFragmentPopped.onFragmentPopped(getTargetRequestCode());
                            getFragmentManager().popBackStack();
                        }
                    }
                }));
        // The connection is added too, so clearing the container also stops the upstream bus
        // delivery.
        _disposables.add(_flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }
}
