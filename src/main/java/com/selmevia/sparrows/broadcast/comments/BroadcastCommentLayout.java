/*
 * Shows a live broadcast's comment list, comment input and emoji reaction overlay, built by
 * inflating a layout and taking its child views by fixed index. Local input goes out two ways:
 * text comments are queued as a ReplyJob on the app JobManager, and reactions are emitted over the
 * VROSocket while their icon animates at once. Incoming data arrives through handleApiData, which
 * posts every UI change to the main looper, so callers may deliver socket, job or API events from
 * any thread. Comments from all sources build up in one list kept free of duplicate ids, and the
 * whole list is handed back to the adapter on each update. setListener must be called before the
 * emoji button is used, since its click handler calls the listener.
 */
package com.selmevia.sparrows.broadcast.comments;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.JobManager;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.sparrowsline.GetCommentsCall;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;
import com.selmevia.sparrows.Data.Retrofit.Model.comments.CommentList;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.ReplyJob;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Data.socket.VROSocket;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEventListener;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.UIUtil;
import com.selmevia.sparrows.broadcast.red5view.Red5ViewModel;
import com.vanniktech.emoji.EmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for soft keyboard visibility so the comment list can give way to the keyboard.
 */
public class BroadcastCommentLayout extends RelativeLayout implements KeyboardVisibilityEventListener {

    /*UI */
    private RelativeLayout relativeLayout;
    /**
     * Tray of the six reaction buttons, toggled by the reveal button with a slide animation.
     */
    private LinearLayout layoutReactions;
    private RecyclerView recyclerComments;
    private EmojiEditText eTextComment;
    private ImageView imageSendComment;
    private FrameLayout parentLayout;

    /**
     * Receives emoji button clicks; stays null until setListener is called.
     */
    private BroadcastCommentListener listener;

    private BroadcastCommentAdapter broadcastCommentAdapter;
    /**
     * Every comment shown so far, in arrival order with no repeated ids; the adapter is always
     * given this whole list.
     */
    private List<Comment> commentList;
    private JobManager jobManager;

    /**
     * Overlay icons that float up when a reaction is sent or received, one per reaction button and
     * in the same order.
     */
    private ImageView reactionLikeAnim, reactionLoveAnim,
            reactionSurpriseAnim, reactionAngryAnim,
            reactionHappyAnim, reactionSadAnim;

    public BroadcastCommentLayout(Context context) {
        // Delegates to the two-argument constructor, so inflation and wiring happen here as well.
        this(context, null);
    }

    public BroadcastCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the emoji click callback and registers this view for keyboard visibility events in the
     * given activity, which drives onVisibilityChanged.
     */
    public void setListener(Activity activity, BroadcastCommentListener listener) {
        this.listener = listener;
        KeyboardVisibilityEvent.setEventListener(activity, this);
    }

    public BroadcastCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The casts below depend on the exact child order of layout_broadcast_comment: if children
        // are reordered or wrapped, a getChildAt call returns the wrong view and the cast throws
        // ClassCastException.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) inflater.inflate(R.layout.layout_broadcast_comment, this, true);

        jobManager = SparrowApplication.getInstance().getJobManager();
        parentLayout = (FrameLayout) getChildAt(0);
        relativeLayout = (android.widget.RelativeLayout) parentLayout.getChildAt(0);
        layoutReactions = (LinearLayout) parentLayout.getChildAt(1);


        // Must run after relativeLayout is taken from the tree, because it sets that view's layout
        // params.
        setHeightToCommentLayout(context);

        // Button order in the tray is like, love, surprise, angry, happy, sad, matching the
        // overlay icon order read further down.
        ImageView reactionsLike = (ImageView) layoutReactions.getChildAt(0);
        ImageView reactionsLove = (ImageView) layoutReactions.getChildAt(1);
        ImageView reactionsSurprise = (ImageView) layoutReactions.getChildAt(2);
        ImageView reactionsAngry = (ImageView) layoutReactions.getChildAt(3);
        ImageView reactionsHappy = (ImageView) layoutReactions.getChildAt(4);
        ImageView reactionsSad = (ImageView) layoutReactions.getChildAt(5);

        LinearLayout linearLayoutInput = (LinearLayout) relativeLayout.getChildAt(0);
        FrameLayout frameLayoutReactions = (FrameLayout) relativeLayout.getChildAt(1);
        recyclerComments = (RecyclerView) relativeLayout.getChildAt(2);

        reactionLikeAnim = (ImageView) frameLayoutReactions.getChildAt(0);
        reactionLoveAnim = (ImageView) frameLayoutReactions.getChildAt(1);
        reactionSurpriseAnim = (ImageView) frameLayoutReactions.getChildAt(2);
        reactionAngryAnim = (ImageView) frameLayoutReactions.getChildAt(3);
        reactionHappyAnim = (ImageView) frameLayoutReactions.getChildAt(4);
        reactionSadAnim = (ImageView) frameLayoutReactions.getChildAt(5);


        LinearLayout linearInputLayout = (LinearLayout) linearLayoutInput.getChildAt(0);
        ImageView imageReactionsReveal = (ImageView) linearLayoutInput.getChildAt(1);
        ImageView imageEmojiReveal = (ImageView) linearInputLayout.getChildAt(0);
        eTextComment = (EmojiEditText) linearInputLayout.getChildAt(1);
        imageSendComment = (ImageView) linearInputLayout.getChildAt(2);

        // Each reaction button below animates its own overlay icon locally and emits its key to
        // the socket; the same keys are matched in animateReactionOnSocket.
        imageReactionsReveal.setOnClickListener((v) -> {
            onReactionsRevealClicked(context);
        });

        reactionsLike.setOnClickListener(view -> {
            animateReaction(context, reactionLikeAnim);
            emitReactionSocket("THUMBSUP");
        });

        reactionsLove.setOnClickListener(view -> {
            animateReaction(context, reactionLoveAnim);
            emitReactionSocket("HEART");
        });

        reactionsSurprise.setOnClickListener(view -> {
            animateReaction(context, reactionSurpriseAnim);
            emitReactionSocket("SURPRISE");
        });

        reactionsAngry.setOnClickListener(view -> {
            animateReaction(context, reactionAngryAnim);
            emitReactionSocket("ANGRY");
        });

        reactionsHappy.setOnClickListener(view -> {
            animateReaction(context, reactionHappyAnim);
            emitReactionSocket("HAPPY");
        });

        reactionsSad.setOnClickListener(view -> {
            animateReaction(context, reactionSadAnim);
            emitReactionSocket("SAD");
        });


        // Whitespace-only input is ignored; the text is trimmed before it is posted.
        imageSendComment.setOnClickListener(view -> {
            String commentText = eTextComment.getText().toString().trim();
            if (!commentText.isEmpty()) {
                postComment(commentText);
            }
        });

        imageEmojiReveal.setOnClickListener(view -> {
            listener.onEmojiLayoutClicked(eTextComment);
        });


        commentList = new ArrayList<>();
        // The adapter starts with no data; setDataToRecyclerView supplies the list later.
        broadcastCommentAdapter = new BroadcastCommentAdapter(null);
        recyclerComments.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerComments.setItemAnimator(new DefaultItemAnimator());
        recyclerComments.setAdapter(broadcastCommentAdapter);
    }

    /**
     * Makes the comment panel half the screen tall and pushes it down by that height less half the
     * action bar. Example: screen height 1920 and action bar 112 give a height of 960 and a top
     * margin of 960 - 56 = 904.
     */
    private void setHeightToCommentLayout(Context context) {
        int height = UIUtil.getScreenHeight(context) / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.setMargins(0, height - (UIUtil.getActionBarHeight(getContext()) / 2), 0, 0);

        relativeLayout.setLayoutParams(params);
        relativeLayout.setVerticalGravity(Gravity.BOTTOM);
    }

    /**
     * Shows or hides the whole overlay; does nothing if the layout was not inflated.
     */
    public void setVisible(int visible) {
        if (parentLayout != null)
            parentLayout.setVisibility(visible);
    }

    /**
     * Sends a text comment (type "T") for the current broadcast post. The send button stays
     * disabled until a ReplyJob.CommentEvent reaches handleApiData, which clears the input and
     * enables it again.
     */
    private void postComment(String commentText) {
        final String broadcastUserPostId = Red5ViewModel.getInstance().getBroadcastUserPostId();
        imageSendComment.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("commentType", "T");
        params.put("commentContent", commentText);
        params.put("channelUserPostId", broadcastUserPostId);

        jobManager.addJobInBackground(new ReplyJob(params));
    }


    /**
     * Toggles the reaction tray. Hiding slides it from its place down by half the screen height;
     * showing slides it from that offset back to zero (height - height). Example: a 1920 px screen
     * gives a 960 px slide over 1000 ms.
     */
    private void onReactionsRevealClicked(Context context) {
        boolean visible = layoutReactions.getVisibility() == VISIBLE;
        int height = UIUtil.getScreenHeight(context) / 2;
        TranslateAnimation animate;
        if (visible) {
            layoutReactions.setVisibility(GONE);
            animate = new TranslateAnimation(
                    0,                 // fromXDelta
                    0,                 // toXDelta
                    0,                 // fromYDelta
                    height);     // toYDelta
        } else {
            layoutReactions.setVisibility(VISIBLE);
            animate = new TranslateAnimation(
                    0,                 // fromXDelta
                    0,                 // toXDelta
                    height, height - height);      // toYDelta
        }
        animate.setDuration(1000);
        animate.setRepeatCount(0);
        // Keeps the end transform after the animation, so a hidden tray stays off-screen until
        // animateReaction clears the animation.
        animate.setFillAfter(true);
        layoutReactions.startAnimation(animate);
        // On the next animation frame, resets scale, alpha and translation properties to their
        // defaults. These are separate from the TranslateAnimation transform, which this reset
        // does not cancel.
        layoutReactions.postOnAnimation(() -> {
            if (context != null) {
                layoutReactions.setScaleY(1f);
                layoutReactions.setScaleX(1f);
                layoutReactions.setAlpha(1f);
                layoutReactions.setTranslationX(0f);
                layoutReactions.setTranslationY(0f);
            }
        });
    }

    /**
     * Sends a reaction for the current broadcast with the user's profile picture. If a JSON put
     * throws, the stack trace is printed and the object is still emitted with the fields set so
     * far.
     */
    private void emitReactionSocket(String reaction) {
        Red5ViewModel red5ViewModel = Red5ViewModel.getInstance();
        String broadcastPostId = red5ViewModel.getBroadcastPostId();
        String broadcastUserPostId = red5ViewModel.getBroadcastUserPostId();

        JSONObject jsonObject = new JSONObject();
        String userProfilePic = SharedPreference.getInstance().
                getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);

        try {
            jsonObject.put("post_id", broadcastPostId);
            jsonObject.put("userspost_id", broadcastUserPostId);
            jsonObject.put("profile_image", userProfilePic);
            jsonObject.put("emoji_key", reaction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VROSocket.getVROSocketInstance().getSocket().emit("sparrows_broadcast_reactions", jsonObject);
    }

    /**
     * Closes the reaction tray and drops its kept transform, then shrinks, fades and lifts the
     * icon by half the screen height, drifting 25 px right, over 3 seconds.
     */
    private void animateReaction(Context context, ImageView imageReaction) {
        int height = UIUtil.getScreenHeight(context) / 2;

        layoutReactions.setVisibility(GONE);
        layoutReactions.clearAnimation();

        imageReaction.setVisibility(VISIBLE);
        imageReaction.animate()
                .scaleX(0)
                .scaleY(0)
                .translationY(-height)
                .translationX(25f)
                .alpha(0)
                .setDuration(3000L)
                .withEndAction(() -> {
                    // Restores the icon to full size, opacity and its start position and hides it,
                    // so the same ImageView can run the next reaction.
                    if (context != null) {
                        imageReaction.setScaleY(1f);
                        imageReaction.setScaleX(1f);
                        imageReaction.setAlpha(1f);
                        imageReaction.setTranslationX(0f);
                        imageReaction.setTranslationY(0f);
                        imageReaction.setRotation(0f);
                        imageReaction.setVisibility(GONE);
                    }
                });
    }

    /**
     * Plays a reaction received from the socket, but only when its userspost id matches the
     * current broadcast. The current id is read before posting to the main thread and compared
     * there. Emoji keys with no matching case are ignored.
     */
    public void animateReactionOnSocket(Context context, Object data) {
        if (data instanceof SocketDataUpdate.BroadcastReactionData) {
            final String broadcastUserPostId = Red5ViewModel.getInstance().getBroadcastUserPostId();
            String emoji = ((SocketDataUpdate.BroadcastReactionData) data).getEmoji();
            String receivedBroadcastUserPostId = ((SocketDataUpdate.BroadcastReactionData) data).getUserspostID();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (broadcastUserPostId.equals(receivedBroadcastUserPostId)) {
                    switch (emoji) {
                        case "THUMBSUP":
                            animateReaction(context, reactionLikeAnim);
                            break;

                        case "HEART":
                            animateReaction(context, reactionLoveAnim);
                            break;

                        case "SURPRISE":
                            animateReaction(context, reactionSurpriseAnim);
                            break;

                        case "ANGRY":
                            animateReaction(context, reactionAngryAnim);
                            break;

                        case "HAPPY":
                            animateReaction(context, reactionHappyAnim);
                            break;

                        case "SAD":
                            animateReaction(context, reactionSadAnim);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Sends each known event type to its handler; other types are ignored. The UI work in every
     * branch is posted to the main looper.
     */
    public void handleApiData(Context context, Object data) {
        if (data instanceof SocketDataUpdate.BroadcastReactionData) {
            animateReactionOnSocket(context, data);
        } else if (data instanceof SocketDataUpdate.BroadcastCommentData) {
            // A single comment pushed over the socket is wrapped in a one-item list so it takes
            // the same merge path as loaded pages.
            new Handler(Looper.getMainLooper()).post(() -> {
                Comment comment = ((SocketDataUpdate.BroadcastCommentData) data).getComment();
                List<Comment> commentList = new ArrayList<>();
                commentList.add(comment);
                setDataToRecyclerView(commentList);
            });
        } else if (data instanceof ReplyJob.CommentEvent) {
            // Confirms the user's own comment: resets the input, enables send again (it was
            // disabled in postComment), closes the keyboard and adds the returned comment.
            new Handler(Looper.getMainLooper()).post(() -> {
                eTextComment.setText("");
                imageSendComment.setEnabled(true);
                hideSoftKeyboard();

                Comment comment = ((ReplyJob.CommentEvent) data).getReplyModel().getData();
                List<Comment> commentList = new ArrayList<>();
                commentList.add(comment);
                setDataToRecyclerView(commentList);
            });
        } else if (data instanceof GetCommentsCall.GetCommentsEvent) {
            new Handler(Looper.getMainLooper()).post(() -> {
                CommentList comments = ((GetCommentsCall.GetCommentsEvent) data).getComments();
                String errorMessage = comments.getErrorMessage();
                List<Comment> loadedComments = comments.getData();
                // Loaded comments are added only when the response has no error message; on an
                // error the list stays unchanged.
                if (errorMessage == null) setDataToRecyclerView(loadedComments);
            });
        }
    }


    /**
     * Merges new comments into the stored list and scrolls to the last item. A null list is
     * ignored. Example: 3 stored comments plus 1 new one give 4 items, and the list scrolls to
     * position 3.
     */
    private void setDataToRecyclerView(List<Comment> commentList) {
        if (commentList != null) {
            for (Comment commentModel : commentList) addCommentToList(commentModel);

            broadcastCommentAdapter.setData(this.commentList);
            // The adapter redraws the whole list here, not just the inserted rows.
            broadcastCommentAdapter.notifyDataSetChanged();
            if (recyclerComments.getAdapter().getItemCount() > 0)
                recyclerComments.smoothScrollToPosition((recyclerComments.getAdapter().getItemCount()) - 1);

        }
    }


    /**
     * Adds the comment only if no stored comment has the same id, so events that repeat a comment
     * do not create duplicate rows.
     */
    public void addCommentToList(Comment comment) {
        if (commentList != null
                && !containsCommentWithSameId(comment)) {
            commentList.add(comment);
        }
    }

    /**
     * Linear scan comparing ids with equals; the cost grows with the number of comments shown.
     */
    private boolean containsCommentWithSameId(Comment comment) {
        for (Comment storedComment : commentList) {
            if (storedComment.getId().equals(comment.getId())) return true;
        }
        return false;
    }


    /**
     * Closes the soft keyboard using the root view's window token.
     */
    public void hideSoftKeyboard() {
        if (getRootView() != null) {
            InputMethodManager imm = (InputMethodManager) getRootView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getRootView().getWindowToken(), 0);

        }
    }


    /**
     * Called with the keyboard state: while it is open the comment list is hidden so the input
     * stays in view, and it is shown again when the keyboard closes. The tab bar is hidden in both
     * cases.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (recyclerComments != null) {
            if (visible) {
                recyclerComments.setVisibility(GONE);
            } else {
                recyclerComments.setVisibility(VISIBLE);
            }

            if (TabControllerActivity.bottomBar != null)
                TabControllerActivity.bottomBar.setVisibility(GONE);
        }
    }

    /**
     * Requests the comments already posted on the current broadcast post. handleApiData merges
     * them in when it is passed a GetCommentsCall.GetCommentsEvent.
     */
    public void getExistingComments() {
        new GetCommentsCall(Red5ViewModel.getInstance().getBroadcastUserPostId());
    }
}
