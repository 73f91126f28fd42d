/*
 * Fragment that plays a broadcast stream and shows its comment layout over it. View setup, stream
 * playback and bus listening are handed to a Red5ViewCoreMvcImpl, which gets this fragment as its
 * Red5ViewCoreMvc callback. The fragment supplies the activity as context and forwards any bus
 * item that is not a broadcast event to the comment layout. Start and stop hide or restore the
 * toolbar and pass the lifecycle on to the core.
 */
package com.selmevia.sparrows.broadcast.red5view;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.broadcast.comments.BroadcastCommentLayout;
import com.selmevia.sparrows.broadcast.comments.BroadcastCommentListener;
import com.vanniktech.emoji.EmojiEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_redfive_view)
public class FragmentRed5View extends BackRootFragment implements BroadcastCommentListener, Red5ViewCoreMvc {
    Red5ViewCoreMvcImpl red5CoreMvcImpl;

    @ViewById(R.id.root)
    FrameLayout parentRoot;

    @ViewById(R.id.layout_broadcast_comment)
    BroadcastCommentLayout broadcastCommentLayout;

    public FragmentRed5View() {

    }

    /**
     * Runs only after parentRoot and broadcastCommentLayout are bound, because initialiseViews
     * looks up child views of parentRoot and starts subscribing at once. Each call creates a new
     * core, so state from an earlier view is not reused.
     */
    @AfterViews
    public void onCreate() {
        red5CoreMvcImpl = new Red5ViewCoreMvcImpl(this);
        red5CoreMvcImpl.getValuesFromArguments(getArguments());
        red5CoreMvcImpl.initialiseViews(parentRoot);
        broadcastCommentLayout.setListener(getActivity(), this);
        broadcastCommentLayout.getExistingComments();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        afterView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The bottom bar is a static field shared through TabControllerActivity; the core's onStop
        // makes it visible again.
        if (TabControllerActivity.bottomBar != null) {
            TabControllerActivity.bottomBar.setVisibility(View.GONE);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        hideToolBar();
        red5CoreMvcImpl.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        showToolBar();
        red5CoreMvcImpl.onStop();
    }

    @Override
    public Context getRed5Context() {
        // The core casts this value to BaseActivity in its constructor, so the inherited activity
        // field must already be set when onCreate() runs.
        return activity;
    }

    @Override
    public void handleApiData(Object data) {
        broadcastCommentLayout.handleApiData(activity, data);
    }

    @Override
    public void onEmojiLayoutClicked(EmojiEditText emojiEditText) {

    }
}
