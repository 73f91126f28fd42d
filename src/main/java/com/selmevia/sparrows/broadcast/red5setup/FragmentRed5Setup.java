/*
 * Fragment for a Red5 broadcast screen that hands streaming work to Red5SetupCoreMvcImpl and shows
 * a comment layout once posting succeeds. onCreate runs after views are bound: it builds the core,
 * calls publishBroadcast(false) and hides the comments. onStart and onStop forward to the core and
 * toggle the toolbar and the back listener. The core reports back through the Red5SetupCoreMvc
 * callbacks. When the broadcast is marked finished, the fragment pops the back stack and sends a
 * PopFragmentEvent on the app's bus.
 */
package com.selmevia.sparrows.broadcast.red5setup;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.FragmentBackListener;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.broadcast.comments.BroadcastCommentLayout;
import com.selmevia.sparrows.broadcast.comments.BroadcastCommentListener;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_red5_setup)
public class FragmentRed5Setup extends BackRootFragment implements FragmentBackListener,
        Red5SetupCoreMvc, BroadcastCommentListener {
    @ViewById(R.id.layout_broadcast_comment)
    BroadcastCommentLayout broadcastCommentLayout;
    @ViewById(R.id.root)
    FrameLayout parentRoot;
    /**
     * Created in onCreate. onStart, onStop and the back callback dereference it, so they require
     * onCreate to have run first.
     */
    private Red5SetupCoreMvcImpl red5CoreMvc;
    private EmojiPopup emojiPopup;

    @AfterViews
    public void onCreate() {
        setHasOptionsMenu(true);
        activity.setFragmentBackListener(this);
        // Passes the top of the window's view hierarchy, not the fragment's own view, to the core
        // for its lookups.
        View view = getView().getRootView();
        red5CoreMvc = new Red5SetupCoreMvcImpl(this);
        // Reset so that the first emoji click builds a fresh popup against the current parentRoot.
        emojiPopup = null;
        red5CoreMvc.initialiseViews(view);
        red5CoreMvc.publishBroadcast(false);
        broadcastCommentLayout.setListener(activity, this);
        // Comments stay hidden until onPostSuccess makes them visible.
        broadcastCommentLayout.setVisible(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
    }

    @Override
    public void onStart() {
        super.onStart();
        hideToolBar();
        // Re-registered on every start because onStop clears it.
        activity.setFragmentBackListener(this);
        red5CoreMvc.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        showToolBar();
        activity.setFragmentBackListener(null);
        red5CoreMvc.onStop();
    }

    @Override
    public boolean onBackFragmentCallback() {
        // The core decides whether the back press is consumed.
        return red5CoreMvc.onBackFragmentCallback();
    }

    @Override
    public void onPostSuccess() {
        broadcastCommentLayout.setVisible(View.VISIBLE);
        //trigger upload thumb
        red5CoreMvc.uploadBroadcastThumb();


    }


    @Override
    public void onMarkBroadcastFinishSuccess() {
        // Pops this screen, then sends a PopFragmentEvent so subscribers on the bus learn the
        // broadcast ended.
        getFragmentManager().popBackStack();
        SparrowApplication.getInstance().getRxBusSingleton().send(new PopFragmentEvent());
    }

    @Override
    public void onPostFailed(String message) {

    }

    @Override
    public void handleApiData(Object data) {
        broadcastCommentLayout.handleApiData(activity, data);
    }

    @Override
    public Context getRed5Context() {
        return activity;
    }

    @Override
    public void onEmojiLayoutClicked(EmojiEditText broadcastReplyEditText) {
        if (emojiPopup == null) {
            // Built once, lazily, against parentRoot and the first edit text passed in. Later
            // calls reuse it even if a different edit text is given.
            emojiPopup = EmojiPopup.Builder.fromRootView(parentRoot).build(broadcastReplyEditText);
        }
        emojiPopup.toggle();
    }

    /**
     * Marker event with no fields, sent on the bus after the broadcast is marked finished.
     */
    public static class PopFragmentEvent {
    }
}
