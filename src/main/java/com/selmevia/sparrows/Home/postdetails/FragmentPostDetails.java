/*
 * Shows one post and its comments, reading both from the local content provider and refreshing
 * them from the network. When the views are ready it fires a detail request and a comments
 * request; their results, along with job and socket results, come back as events on the
 * application's RxBus. The subscriber set up in onStart handles those events by writing rows into
 * the provider or showing a message. When the fragment was opened with from equal to
 * "sparrowline", two CursorLoaders watch those rows and onLoadFinished binds the post header,
 * counters, media frame and comment list. User actions queue background jobs or push other
 * fragments and dialogs, which report back through the listener interfaces this class implements,
 * and nearly every click path shares the 500 ms debounce held in mLastClickTime.
 */
package com.selmevia.sparrows.Home.postdetails;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.JobManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.FragmentVideoFrame_;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.DeletePost;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.EditPost;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetDetailedPostCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetSparrowsLine;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.RetweetFeed;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.sparrowsline.GetCommentsCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.PostDetail;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;
import com.selmevia.sparrows.Data.Retrofit.Model.comments.CommentList;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.linkparser.LinkPreviewCallback;
import com.selmevia.sparrows.Data.linkparser.SourceContent;
import com.selmevia.sparrows.Data.linkparser.TextCrawler;
import com.selmevia.sparrows.Data.priorityjobs.FollowJob;
import com.selmevia.sparrows.Data.priorityjobs.LikeJob;
import com.selmevia.sparrows.Data.priorityjobs.MuteJob;
import com.selmevia.sparrows.Data.priorityjobs.ReplyJob;
import com.selmevia.sparrows.Data.priorityjobs.ReportJob;
import com.selmevia.sparrows.Data.priorityjobs.UnfollowJob;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.Home.SparrowLine.DeleteConfirmationListener;
import com.selmevia.sparrows.Home.SparrowLine.DeletePostConfirmationDialog;
import com.selmevia.sparrows.Home.SparrowLine.FeedOptionsDialogFragment;
import com.selmevia.sparrows.Home.SparrowLine.FragmentReplyEntry_;
import com.selmevia.sparrows.Home.SparrowLine.FragmentSparrowsLine;
import com.selmevia.sparrows.Home.SparrowLine.OnEditPostClicked;
import com.selmevia.sparrows.Home.SparrowLine.OnItemClicked;
import com.selmevia.sparrows.Home.SparrowLine.ReplyEntryListener;
import com.selmevia.sparrows.Home.SparrowLine.RepostConfirmationDialog;
import com.selmevia.sparrows.Home.SparrowLine.RepostConfirmationListener;
import com.selmevia.sparrows.Home.SparrowLine.models.CommentHolder;
import com.selmevia.sparrows.Home.SparrowLine.models.MediaHolder;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment_;
import com.selmevia.sparrows.Home.me.tabsection.YouTubeVideoPlayer;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost_;
import com.selmevia.sparrows.Home.postnewfeed.PostActionListener;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;
import com.stfalcon.frescoimageviewer.ImageViewer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Acts as the target fragment and callback for the reply, edit, delete, repost and options screens
 * it opens, so their results arrive in the listener methods below rather than in return values.
 */
@EFragment(R.layout.fragment_post_details)
public class FragmentPostDetails extends BackRootFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        ReplyEntryListener, OnItemClicked, OnEditPostClicked, PostActionListener, DeleteConfirmationListener, RepostConfirmationListener {
    /**
     * Loader ids. onCreateLoader and onLoadFinished both branch on them, so the two values must
     * stay distinct.
     */
    public static final int SPARROWLINE_FEEDS_ITEM_LOADER =   1;
    public static final int SPARROWLINE_FEEDS_COMMENTS_LOADER =   2;
    /**
     * Selects the single post row by its id. Used by the item loader and by the delete that runs
     * when the server answers post_not_found.
     */
    private static final String sSparrowLineItemByPostIdSelection = "channel_userspost_id = ? ";
    /**
     * Selects every comment row of the post. Used by the comments loader.
     */
    private static final String sSparrowLineCommentsByPostIdSelection = "post_id = ? ";
    private static final String sSparrowLineSearchItemByPostIdSelection = "channel_userspost_id = ? ";
    private static final String sSparrowLineSearchCommentsByPostIdSelection = "post_id = ? ";

    @ViewById(R.id.layout_post_details)
    CoordinatorLayout LayoutPostDetails;
    @ViewById(R.id.profilePic)
    SimpleDraweeView ImgProfilePic;
    @ViewById(R.id.image_sparrowline_content)
    SimpleDraweeView ImgSingleImage;
    @ViewById(R.id.frame_image_overlay)
    ImageView FrameOverlay;
    @ViewById(R.id.frame_single_image)
    LinearLayout FrameSingleImage;
    @ViewById(R.id.btn_more_action)
    ImageView ImgBtnMore;
    @ViewById(R.id.link_content_title)
    TextView TxtLinkTitle;
    @ViewById(R.id.link_content_text)
    TextView TxtLinkContent;
    @ViewById(R.id.link)
    TextView link;
    @ViewById(R.id.multi_attach_view_one)
    SimpleDraweeView ImgItemOne;
    @ViewById(R.id.multi_attach_view_two)
    SimpleDraweeView ImgItemTwo;
    @ViewById(R.id.multi_attach_view_three)
    SimpleDraweeView ImgItemThree;
    @ViewById(R.id.multi_attach_view_four)
    SimpleDraweeView ImgItemFour;
    @ViewById(R.id.multi_attach_view_five)
    SimpleDraweeView ImgItemFive;
    @ViewById(R.id.multi_attach_view_six)
    SimpleDraweeView ImgItemSix;
    @ViewById(R.id.multi_attach_view_seven)
    SimpleDraweeView ImgItemSeven;
    @ViewById(R.id.frame_multi_image)
    LinearLayout FrameMultiImage;
    @ViewById(R.id.sparrow_grid_files_list_bottom)
    LinearLayout FrameBottomMultiImage;
    @ViewById(R.id.content_image)
    SimpleDraweeView ImgLink;
    @ViewById(R.id.frame_link)
    LinearLayout FrameLink;
    @ViewById(R.id.progress_link)
    ProgressBar ProgressLink;
    @ViewById(R.id.frame_audio_overlay)
    ImageView FrameAudioOverlay;
    @ViewById(R.id.frame_audio)
    FrameLayout FrameAudio;
    @ViewById(R.id.my_audio_view)
    SimpleDraweeView mAudioBg;
    @ViewById(R.id.recycler_view_comments)
    RecyclerView mRecyclerComment;
    @ViewById(R.id.text_sparrowline_channel_name)
    TextView TxtChannelName;
    @ViewById(R.id.verified)
    ImageView authenticatedStatusView;
    @ViewById(R.id.text_sparrowline_user_name)
    TextView TxtUsername;
    @ViewById(R.id.text_sparrowline_channel_timestamp)
    TextView TxtPostTime;
    @ViewById(R.id.text_sparrowline_content_title)
    TextView TxtPostTitle;
    @ViewById(R.id.text_sparrowline_content)
    TextView TxtPostContent;

    @ViewById(R.id.img_sparrowline_like)
    ImageView ImgBtnLike;

    @ViewById(R.id.img_sparrowline_reply)
    ImageView ImgBtnReply;

    @ViewById(R.id.img_sparrowline_repost)
    ImageView ImgBtnRepost;

    @ViewById(R.id.text_comment_holder)
    TextView TxtCommentHolder;

    @ViewById(R.id.text_like_count)
    TextView TxtLikeCount;

    @ViewById(R.id.text_no_data)
    TextView TxtNoComments;
    @ViewById(R.id.text_reply_count)
    TextView TxtReplyCount;
    @ViewById(R.id.text_no_data_available)
    TextView TxtPostNoData;

    /**
     * Comes from the "postId" argument. It is the selection argument for both loaders, and it is
     * parsed with Integer.parseInt when comments are stored, so it must be numeric by then.
     */
    private String postId;
    /**
     * from decides in onActivityCreated whether the loaders start at all. redirectedFrom changes
     * which name, badge and label the header shows and what a tap on the header opens.
     */
    private String from, redirectedFrom;
    /**
     * Set from the loaded row in onLoadFinished and switched on there to pick the media frame. It
     * stays null until the first row has loaded.
     */
    private String postType = null;
    /**
     * Filled from the loaded row. The share, repost and options actions read them, so they hold
     * the last loaded values.
     */
    private String postTitle;
    String postContent;
    /**
     * Captured in onEditPostButtonClicked before EditPost is sent, then written to the provider
     * when the EditPostEvent reports success.
     */
    private String postTitleNew, postContentNew;
    /**
     * Shared debounce timestamp for most click handlers. A click at 1000 ms elapsed time is
     * accepted and stored, a second at 1300 ms is dropped (300 < 500), and one at 1600 ms is
     * accepted. Because the value is shared, a tap on like followed by a tap on reply within 500
     * ms drops the reply.
     */
    private long mLastClickTime = 0;
    /**
     * Created once in onCreate; the comments loader hands its cursor to it through swapCursor.
     */
    private CommentsAdapter commentsAdapter;
    /**
     * Gates the detail request in onCreate. A successful edit sets it to false, and it goes back
     * to true when a DetailedPostEvent arrives.
     */
    private boolean requireGetDetailsApiCall = true;
    JobManager jobManager;
    /**
     * Created in each onStart and cleared in onStop, so the bus subscription lives only while the
     * fragment is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    /**
     * Runs after the annotated views are injected. Arguments must be present, because
     * getArguments() is dereferenced directly. It starts the detail and comments requests, whose
     * results come back only through the bus subscriber set up in onStart.
     */
    @AfterViews
    public void onCreate() {
        postId = getArguments().getString("postId");
        from = getArguments().getString("from");
        redirectedFrom = getArguments().getString("redirected_from");

        // Skipped when there is no id or right after a local edit. The response arrives later as a
        // DetailedPostEvent.
        if (postId!=null && requireGetDetailsApiCall)
            new GetDetailedPostCall(getActivity(),postId);

        // Both come from the application singleton, so jobs and events are shared with the rest of
        // the app rather than owned by this fragment.
        jobManager = SparrowApplication.getInstance().getJobManager();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        LinearLayoutManager llManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerComment.setLayoutManager(llManager);
        mRecyclerComment.setItemAnimator(new DefaultItemAnimator());
        // The comment list does not take part in nested scrolling, so scrolling is left to its
        // parent layout.
        mRecyclerComment.setNestedScrollingEnabled(false);
        commentsAdapter = new CommentsAdapter(getActivity());

        mRecyclerComment.setAdapter(commentsAdapter);

        // Fires the comments request now. Its result is handled only if the bus subscription from
        // onStart is active when the event is emitted.
        getSparrowLineComments();
    }

    /**
     * Fires GetCommentsCall for the current postId. It is called again whenever the socket reports
     * a new comment, and the resulting GetCommentsEvent stores the rows that the comments loader
     * then picks up.
     */
    private void getSparrowLineComments() {
        new GetCommentsCall(postId);
    }

    /**
     * Runs a synchronous query for one post row using the same columns as the item loader. The
     * caller owns the returned Cursor and must close it.
     */
    private Cursor getSparrowsLineDetailsCursor(String postID) {
        return getContext().getContentResolver().query(
                SparrowContract.SparrowLineEntry.CONTENT_URI,
                GlobalConstants.SPARROWLINE_FEEDS_COLUMNS,
                "channel_userspost_id=?",
                new String[]{postID}, null
        );
    }

    /**
     * Runs before the views exist, so it only sets up the toolbar and title through the base class
     * and turns on the options menu callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.viewing_post));
    }

    /**
     * Loaders start only when from is "sparrowline". Otherwise onLoadFinished never runs and the
     * post and comment views keep their inflated state. from must already have been read from the
     * arguments by the time this runs. initLoader reuses an existing loader with the same id
     * instead of creating a new one.
     */
    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        if (from != null && from.equals("sparrowline")) {
            getLoaderManager().initLoader(SPARROWLINE_FEEDS_ITEM_LOADER, null, FragmentPostDetails.this);
            getLoaderManager().initLoader(SPARROWLINE_FEEDS_COMMENTS_LOADER, null, FragmentPostDetails.this);
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * publish() turns the bus into a ConnectableFlowable. The subscriber is attached first and
     * connect() is called last, so nothing is emitted before the handler is in place. Each event
     * type is matched by instanceof, and anything unmatched is ignored.
     */
    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        ConnectableFlowable<Object> connectableFlowable = _rxBus.asFlowable().publish();
        _disposables.add(connectableFlowable.subscribe(event -> {
            // Comment results are turned into ContentValues and bulk-inserted into the comments
            // table. The provider change then refreshes the comments loader. A null or empty list
            // inserts nothing, so the list keeps its previous contents.
            if (event instanceof GetCommentsCall.GetCommentsEvent) {
                GetCommentsCall.GetCommentsEvent getCommentsEvent = (GetCommentsCall.GetCommentsEvent) event;
                CommentList commentList = getCommentsEvent.getComments();
                if (commentList.getData() != null) {
                    int commentSize = commentList.getData().size();
                    if (commentSize > 0) {
                        // Create an array of content values the size of the number of comments
                        ContentValues commentValues[] = new ContentValues[commentSize];

                        // For each comment in the response, populate a content values object to
                        // be inserted into the database.
                        for (int i = 0; i < commentSize; i++) {
                            // Each row is tagged with this fragment's postId, parsed as an int. A
                            // non-numeric id throws NumberFormatException here.
                            commentValues[i] = SparrowDbUtils.ObjectToSparrowLineCommentValues(commentList.getData().get(i), Integer.parseInt(postId));
                        }
                        // Insert our content values via a ContentResolver
                        getContext().getContentResolver().bulkInsert(SparrowContract.SparrowLineCommentsEntry.CONTENT_URI, commentValues);
                    }
                }
            } else if (event instanceof CommentsAdapter.MemberClicked) {
                // A tap on a comment author in the adapter opens that user's profile. Unlike
                // onUserClicked, this path does no network check.
                CommentsAdapter.MemberClicked memberClicked = (CommentsAdapter.MemberClicked) event;
                String userId = memberClicked.getUserId();
                String userName = memberClicked.getFullName();
                FragmentUser fragment = new FragmentUser_();
                Bundle bundle = new Bundle();
                bundle.putString("id", userId);
                bundle.putString("user_name", userName);
                fragment.setArguments(bundle);
                replaceFragment(fragment, R.id.fragment_mainLayout, true);
            } else if (event instanceof GetDetailedPostCall.DetailedPostEvent) {
                // Re-arms the detail request for the next onCreate once a detail response has been
                // seen.
                requireGetDetailsApiCall = true;
                GetDetailedPostCall.DetailedPostEvent detailedPostEvent = (GetDetailedPostCall.DetailedPostEvent) event;
                PostDetail postDetail = detailedPostEvent.getPostDetail();

                // When data came back, the post is written to the provider and the item loader
                // redraws it. Otherwise only the error "post_not_found" is handled.
                SparrowLineDatum sparrowLineDatum = postDetail.getData();
                if (sparrowLineDatum != null) {
                    updateNewPost(sparrowLineDatum);
                } else if (postDetail.getError() != null) {
                    if (postDetail.getError().equals("post_not_found")) {
                        // Deleting the local row makes the item loader deliver an empty cursor, so
                        // onLoadFinished hides the post layout and shows TxtPostNoData with the
                        // server message set here.
                        getContext().getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI, sSparrowLineItemByPostIdSelection, new String[]{postId});
                        TxtPostNoData.setText(postDetail.getErrorMessage());
                    }
                }
            } else if (event instanceof EditPost.EditPostEvent) {
                EditPost.EditPostEvent editPostEvent = (EditPost.EditPostEvent) event;
                SimpleResults simpleResults = editPostEvent.getSimpleResults();
                // The local postId here is the edited post's id from the event, and it shadows the
                // field.
                String successMessage = null, postId, errorMessage = null;
                Throwable throwable;
                if (simpleResults != null) {
                    errorMessage = simpleResults.getError_message();
                    successMessage = simpleResults.getSuccess_message();
                }
                postId = editPostEvent.getPostId();
                throwable = editPostEvent.getThrowable();
                // Success wins over a server error message, which wins over a transport failure.
                // When none is present, nothing is shown.
                if (successMessage != null) {
                    // Makes the next onCreate of this instance skip GetDetailedPostCall.
                    requireGetDetailsApiCall = false;
                    Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                    ContentValues values = new ContentValues();
                    values.put("post_title", postTitleNew);
                    values.put("post_content", postContentNew);
                    // Writes the title and content captured before the edit into the row matching
                    // post_id. This is a different column from the channel_userspost_id the item
                    // loader selects on.
                    getActivity().getContentResolver().update(uri, values, "post_id=?", new String[]{postId});
                    // The view can be gone while the subscription is still live, so each message
                    // is shown only when getView() is non-null.
                    if (getView() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                    }
                } else if (errorMessage != null) {
                    if (getView() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                } else if (throwable != null) {
                    if (getView() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_isNetwork));
                    }
                }
            } else if (event instanceof MuteJob.MuteEvent) {
                // Mute and report results only surface a message here. simpleResults is
                // dereferenced without a null check, so these events must carry a result.
                MuteJob.MuteEvent muteEvent = (MuteJob.MuteEvent) event;
                SimpleResults simpleResults = muteEvent.getSimpleResults();
                String success_message = simpleResults.getSuccess_message();
                String error_message = simpleResults.getError_message();
                if (success_message != null) {
                    if (getView() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), success_message);
                    }
                } else if (error_message != null) {
                    if (getView() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), error_message);
                    }
                }
            } else if (event instanceof ReportJob.ReportEvent) {
                ReportJob.ReportEvent reportEvent = (ReportJob.ReportEvent) event;
                SimpleResults simpleResults = reportEvent.getSimpleResults();
                String success_message = simpleResults.getSuccess_message();
                String error_message = simpleResults.getError_message();
                if (success_message != null) {
                    if (getView() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), success_message);
                    }
                } else if (error_message != null) {
                    if (getView() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), error_message);
                    }
                }
            } else if (event instanceof RetweetFeed.RetweetEvent) {
                RetweetFeed.RetweetEvent retweetEvent = (RetweetFeed.RetweetEvent) event;
                SimpleResults simpleResults = retweetEvent.getSimpleResults();
                String errorText = simpleResults.getError_message();
                String successText = simpleResults.getSuccess_message();

                // After a successful repost, the main line is requested again for the current line
                // type and the stored polls_offset is reset to "0" before the message is shown.
                if (successText != null) {
                    new GetSparrowsLine(getActivity(), true, FragmentSparrowsLine.getLineType());
                    SharedPreference.getInstance().setStringPreference("polls_offset", "0");
                    if (getView() != null)
                        SparrowProgressDialog.show(getContext(), getView(), successText);
                } else if (errorText != null) {
                    if (getView() != null)
                        SparrowProgressDialog.show(getContext(), getView(), errorText);
                }
            } else if (event instanceof FollowJob.FollowJobEvent) {
                FollowJob.FollowJobEvent followJobEvent = (FollowJob.FollowJobEvent) event;
                SimpleResults simpleresults = followJobEvent.getSimpleResults();
                String success_message = simpleresults.getSuccess_message();
                String error_text = simpleresults.getError_message();
                if (success_message != null) {
                    // Same refresh and offset reset as a repost. The message is posted through
                    // runOnUiThread on the activity.
                    new GetSparrowsLine(getActivity(), true, FragmentSparrowsLine.getLineType());
                    SharedPreference.getInstance().setStringPreference("polls_offset", "0");
                    getActivity().runOnUiThread(() -> {
                        if (getView() != null) {
                            SparrowProgressDialog.show(getActivity(), getView(), success_message);
                        }
                    });

                } else if (error_text != null) {
                    if (getView() != null)
                        SparrowProgressDialog.show(getContext(), getView(), error_text);
                }
            } else if (event instanceof UnfollowJob.UnFollowEvent) {

                UnfollowJob.UnFollowEvent UnFollowEvent = (UnfollowJob.UnFollowEvent) event;
                SimpleResults simpleresults = UnFollowEvent.getSimpleResults();
                String success_message = simpleresults.getSuccess_message();
                String error_text = simpleresults.getError_message();
                if (success_message != null) {
                    String _toUserId = UnFollowEvent.getUserId();
                    // Unfollow success triggers the same line refresh and polls_offset reset as
                    // follow and repost.
                    new GetSparrowsLine(getActivity(), true, FragmentSparrowsLine.getLineType());
                    SharedPreference.getInstance().setStringPreference("polls_offset", "0");
                    if (getView() != null)
                        SparrowProgressDialog.show(getContext(), getView(), success_message);
                } else if (error_text != null) {
                    if (getView() != null)
                        SparrowProgressDialog.show(getContext(), getView(), error_text);
                }
            } else if (event instanceof SocketDataUpdate.Message) {
                SocketDataUpdate.Message message = (SocketDataUpdate.Message) event;
                // Only the "sparrows_comment_post" socket message is acted on. It refetches the
                // comments, and the result comes back as a GetCommentsEvent handled above.
                // getMessage() must be non-null.
                if (message.getMessage().equals("sparrows_comment_post")) {
                    getSparrowLineComments();
                }
            }
        }));
        // connect() starts delivery only after the subscriber exists. Adding its disposable lets
        // onStop disconnect from the bus.
        _disposables.add(connectableFlowable.connect());
    }

    /**
     * Serializes the media and comment lists into JSON, each wrapped in its holder type, and
     * inserts the row with the "notification" tag. onLoadFinished later parses the media JSON back
     * into a MediaHolder, so the holder shapes must stay compatible. The fragment must still be
     * attached, because getActivity() is used for the resolver.
     */
    private void updateNewPost(SparrowLineDatum sparrowLineDatum) {
        Uri mUri = SparrowContract.SparrowLineEntry.CONTENT_URI;
        List<MediaFile> mListMedia = sparrowLineDatum.getMediaFiles();
        MediaHolder mediaHolder = new MediaHolder(mListMedia);
        String mediaJsonString = new Gson().toJson(mediaHolder);

        List<Comment> mListComment = sparrowLineDatum.getComments();
        CommentHolder commentHolder = new CommentHolder(mListComment);
        String commentJsonString = new Gson().toJson(commentHolder);
        // Get the content values for this response
        ContentValues values = SparrowDbUtils.ObjectToContentValues(sparrowLineDatum, mediaJsonString, commentJsonString,"notification");
        // Insert our content values via a ContentResolver
        getActivity().getContentResolver().insert(mUri, values);
    }

    /**
     * Clearing disposes both the subscriber and the connection. Events emitted while the fragment
     * is stopped are not seen here, so their provider writes and messages do not happen.
     */
    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }
    /**
     * Reapplies the back arrow and title every time the menu is prepared, not only on attach.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.viewing_post));
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Clears the menu before the base class runs, so no items added earlier remain on this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * The item loader selects the single post by channel_userspost_id using the shared feed column
     * list. The comments loader selects that post's comments, newest first. Any other id returns
     * null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case SPARROWLINE_FEEDS_ITEM_LOADER:
                Uri itemQueryUri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                return new CursorLoader(getActivity(),
                        itemQueryUri,
                        GlobalConstants.SPARROWLINE_FEEDS_COLUMNS,
                        sSparrowLineItemByPostIdSelection,
                        new String[]{postId},
                        null);

            case SPARROWLINE_FEEDS_COMMENTS_LOADER:
                String[] selectionArgs = null;
                String selectionClause = null;
                selectionArgs = new String[]{postId};
                selectionClause = sSparrowLineCommentsByPostIdSelection;
                String projection[] = {
                        "full_name",
                        "created_at",
                        "comment_content",
                        "user_profile_pic",
                        "user_name",
                        "user_id",
                        "full_name",
                        "user_authentication_status",
                };
                // Newest comments come first, because created_at is sorted descending.
                String sortOrder = "created_at DESC";
                Uri itemCommentQueryUri = SparrowContract.SparrowLineCommentsEntry.CONTENT_URI;
                return new CursorLoader(getActivity(), itemCommentQueryUri, projection, selectionClause, selectionArgs, sortOrder);

            default:
                // An invalid id was passed in
                return null;
        }

    }

    /**
     * Binds whichever loader finished. The item loader fills the whole post card and its click
     * handlers; the comments loader toggles between the empty text and the list.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == SPARROWLINE_FEEDS_ITEM_LOADER) {
            // An empty cursor makes moveToFirst false, so the else branch hides the post and shows
            // the no-data text.
            if (cursor != null && cursor.moveToFirst() && !cursor.isClosed()) {
                LayoutPostDetails.setVisibility(View.VISIBLE);
                TxtPostNoData.setVisibility(View.GONE);
                // Columns are read by position in GlobalConstants.SPARROWLINE_FEEDS_COLUMNS.
                // Reordering or inserting into that array shifts every index below.
                postTitle = cursor.getString(1);
                postType = cursor.getString(3);
                postContent = cursor.getString(2);
                String isRss = cursor.getString(16);
                String channelName = cursor.getString(0);
                String channelPic = cursor.getString(12);
                String userName = cursor.getString(10);
                String userPic = cursor.getString(11);
                String postTime = cursor.getString(4);
                String likeCount = cursor.getString(6);
                String isLiked = cursor.getString(7);
                String replyCount = cursor.getString(5);
                String channelId = cursor.getString(14);
                String userId = cursor.getString(15);
                String isDisliked = cursor.getString(21);
                String isMyPost = cursor.getString(13);
                String isRss2 = cursor.getString(16);
                String isFollower = cursor.getString(22);
                String isFollowing = cursor.getString(23);
                String isMuted = cursor.getString(24);
                String isBlocked = cursor.getString(25);
                String isReposted = cursor.getString(18);
                String reposterProfilePic = cursor.getString(20);
                String reposterFullName = cursor.getString(19);
                String newsId = cursor.getString(26);
                String fromUserName = cursor.getString(27);
                String fullName = cursor.getString(28);
                String isMyChannelPost = cursor.getString(13);
                // A positive value marks a channel post and is passed on as the channel id when
                // channel details are opened. Zero means a user post.
                int isFromChannelInt = cursor.getInt(32);
                String linkDataTitle = cursor.getString(37);
                String linkDataContent = cursor.getString(38);
                String linkDataImage = cursor.getString(39);
                String repostedByUserId = cursor.getString(35);
                String isRetweeted = cursor.getString(33);
                String isShared = cursor.getString(34);
                String mediaFiles = cursor.getString(29);
                String commentsJson = cursor.getString(30);

                String isVerified = cursor.getString(47);
                String reposterAuthenticationStatus = cursor.getString(48);
                String channelAuthenticationStatus = cursor.getString(49);
                String channelCategory=cursor.getString(50);
                // Picture and name shown when the post is not a repost
                String rssProfilePic;
                String rssFullName;
                if (isRss.equals("0")) {
                    TxtChannelName.setText("\u200E" + userName + "\u200E");
                    ImgBtnRepost.setEnabled(true);
                    rssProfilePic = userPic;
                    rssFullName = fullName;
                } else {
                    TxtChannelName.setText("\u200E" + channelName + "\u200E");
                    rssFullName = "";
                    ImgBtnRepost.setEnabled(false);
                    rssProfilePic = channelPic;
                }
                // For a channel post reached from "sparrowline", the channel name and the
                // channel's badge status are shown. From anywhere else, the user's name and
                // picture replace the channel's.
                if (isFromChannelInt > 0 && !channelName.isEmpty()) { //Sparrow from channels.
                    String userNameText = "\u200E" + userName;
                    if (redirectedFrom != null && redirectedFrom.equals("sparrowline")) {
                        TxtChannelName.setText(channelName);
                        if (channelAuthenticationStatus != null && channelAuthenticationStatus.equals("2")) {
                            authenticatedStatusView.setVisibility(View.VISIBLE);
                        } else
                            authenticatedStatusView.setVisibility(View.GONE);
                    } else {
                        TxtChannelName.setText(userNameText);
                        if (isVerified != null && isVerified.equals("2")) {
                            authenticatedStatusView.setVisibility(View.VISIBLE);
                        }
                        channelPic = userPic;
                    }
                } else {
                    channelPic = rssProfilePic;
                }
                // Second badge pass, tried in order: a verified user on a non-channel post, then a
                // verified channel on a channel post, then the user's status when redirected from
                // a channel. If none applies, the badge keeps the visibility set above.
                if (isVerified != null && isVerified.equals("2") && isFromChannelInt == 0)
                    authenticatedStatusView.setVisibility(View.VISIBLE);
                else if (isFromChannelInt > 0 && channelAuthenticationStatus != null && channelAuthenticationStatus.equals("2")) {
                    authenticatedStatusView.setVisibility(View.VISIBLE);
                }else if (redirectedFrom != null && redirectedFrom.equals("channel")){
                    if (isVerified != null && isVerified.equals("2"))
                        authenticatedStatusView.setVisibility(View.VISIBLE);
                    else
                        authenticatedStatusView.setVisibility(View.GONE);
                }
                String profilePic;
                // A repost replaces the header with "<reposter> reposted <owner>'s post". The
                // owner is the channel for channel posts not reached from a channel, and the user
                // otherwise. The badge follows the reposter's status and the picture becomes the
                // reposter's.
                if (isReposted != null && isReposted.equals("1")) {

                    if (getContext() != null) {
                        if (isFromChannelInt > 0 && !channelName.isEmpty() && redirectedFrom != null && !redirectedFrom.equals("channel"))
                            TxtChannelName.setText("\u200E" + reposterFullName + " \u200E" + getContext().getString(R.string.reposted) + "\u200E " + channelName + "\u200E's  " + getContext().getString(R.string.post));
                        else
                            TxtChannelName.setText("\u200E" + reposterFullName + " \u200E" + getContext().getString(R.string.reposted) + "\u200E " + userName + "\u200E's  " + getContext().getString(R.string.post));
                    } else {
                        // Without a Context the resource strings cannot be read, so fixed English
                        // text builds the same header.
                        if (isFromChannelInt > 0 && !channelName.isEmpty() && redirectedFrom != null && !redirectedFrom.equals("channel"))
                            TxtChannelName.setText("\u200E" + reposterFullName + " Reposted\u200E " + channelName + "'s  post");
                        else
                            TxtChannelName.setText("\u200E" + reposterFullName + " Reposted\u200E " + userName + "'s  post");
                    }
                    if (reposterAuthenticationStatus != null && reposterAuthenticationStatus.equals("2"))
                        authenticatedStatusView.setVisibility(View.VISIBLE);
                    else
                        authenticatedStatusView.setVisibility(View.GONE);
                    profilePic = reposterProfilePic;

                } else {
                    // For a non-repost, fullName becomes rssFullName, which is empty for RSS
                    // posts, so the user name line is blank for them.
                    profilePic = channelPic;
                    fullName = rssFullName;
                }
                // Either flag marks the post as already reposted by this user. The icon is then
                // drawn filled and tinted, and the button is re-enabled even for RSS posts so its
                // tap can show the "already reposted" message.
                if ((isShared != null && isShared.equals("1")) || isRetweeted!=null && isRetweeted.equals("1")) {
                    ImgBtnRepost.setEnabled(true);
                    ImgBtnRepost.setImageResource(R.drawable.sp_icon_repost_filled);
                    ImgBtnRepost.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                } else {
                    ImgBtnRepost.setImageResource(R.drawable.sp_icon_repost_lined);
                }
                TxtUsername.setText("\u200E" + fullName + "\u200E");
                // Channel posts not reached from a channel or a notification show a category label
                // in place of the user name. A category equal to "46" picks the charity-channels
                // string; any other picks the generic channel string.
                if (isFromChannelInt > 0
                        && !channelName.isEmpty()) {
                    if (redirectedFrom != null && !redirectedFrom.equals("channel") && !redirectedFrom.equals("notification")){
                        if (channelCategory!=null && channelCategory.equals("46"))
                            TxtUsername.setText(getContext().getString(R.string.title_charity_channels));
                        else
                            TxtUsername.setText(getContext().getString(R.string.channel));
                    }
                }
                // Zero counts are shown as empty text. For example, replyCount "3" shows "3" and
                // sets the holder to the comments string followed by " (3)". replyCount "0" shows
                // nothing and leaves the holder as it was.
                if (replyCount.equals("0")) {
                    replyCount = "";
                }
                TxtReplyCount.setText(replyCount);
                if (likeCount.equals("0")) {
                    likeCount = "";
                }
                TxtLikeCount.setText(likeCount);
                if(!replyCount.isEmpty()) {
                    TxtCommentHolder.setVisibility(View.VISIBLE);
                    TxtCommentHolder.setText(getActivity().getString(R.string.comments) + " (" + replyCount + ")");
                }
                // The like state is stored in the view tag as the drawable id, so the click
                // handler can toggle without reading the row again.
                if (isLiked.equals("1")) {
                    ImgBtnLike.setImageResource(R.drawable.sp_icon_like_filled);
                    ImgBtnLike.setTag(R.drawable.sp_icon_like_filled);
                    ImgBtnLike.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                } else {
                    ImgBtnLike.setImageResource(R.drawable.sp_icon_like_lined);
                    ImgBtnLike.setTag(R.drawable.sp_icon_like_lined);
                    ImgBtnLike.setColorFilter(ContextCompat.getColor(getContext(), R.color.transparent));
                }
                // replyCount is non-empty only when it was not "0", so parseInt sees digits. A
                // positive count draws the reply icon filled and tinted.
                if (replyCount!=null && !replyCount.isEmpty() && Integer.parseInt(replyCount) > 0) {
                    ImgBtnReply.setImageResource(R.drawable.sp_icon_reply_filled);
                    ImgBtnReply.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                } else {
                    ImgBtnReply.setImageResource(R.drawable.sp_icon_reply_lined);
                }
                // For channel posts not reached from a channel or a notification, a tap opens
                // channel details with a ChannelUserRole built from the row. Otherwise it opens
                // the profile of the reposter for reposts, or of the author, through onUserClicked
                // and its network check.
                ImgProfilePic.setOnClickListener(v -> {
                    if (isFromChannelInt > 0 && !channelName.isEmpty() && redirectedFrom != null && !redirectedFrom.equals("channel") && !redirectedFrom.equals("notification")) {
                        FragmentChannelDetails_ fragmentChannelDetails = new FragmentChannelDetails_();
                        Bundle bundle = new Bundle();
                        ChannelUserRole channelUserRole = new ChannelUserRole();
                        channelUserRole.setChannelId(isFromChannelInt);
                        channelUserRole.setChannelname(channelName);
                        channelUserRole.setMember(true);
                        if ("46".equals(channelCategory))
                            channelUserRole.setChannelCategory(getContext().getString(R.string.title_charity_channels));
                        else
                            channelUserRole.setChannelCategory(getContext().getString(R.string.channel));
                        bundle.putParcelable("user_role", channelUserRole);
                        fragmentChannelDetails.setArguments(bundle);
                        replaceFragment(fragmentChannelDetails, R.id.fragment_mainLayout, true);
                    } else {
                        if (isReposted != null && isReposted.equals("1")) {
                            onUserClicked(reposterFullName, repostedByUserId);
                        } else {
                            onUserClicked(userName, userId);
                        }
                    }

                });
                // Same routing as the profile picture, so a tap on the name and a tap on the
                // picture lead to the same screen.
                TxtChannelName.setOnClickListener(v -> {
                    if (isFromChannelInt > 0
                            && !channelName.isEmpty() && redirectedFrom != null && !redirectedFrom.equals("channel") && !redirectedFrom.equals("notification")) {
                        FragmentChannelDetails_ fragmentChannelDetails = new FragmentChannelDetails_();
                        Bundle bundle = new Bundle();
                        ChannelUserRole channelUserRole = new ChannelUserRole();
                        channelUserRole.setChannelId(isFromChannelInt);
                        channelUserRole.setChannelname(channelName);
                        channelUserRole.setMember(true);
                        if ("46".equals(channelCategory))
                            channelUserRole.setChannelCategory(getContext().getString(R.string.title_charity_channels));
                        else
                            channelUserRole.setChannelCategory(getContext().getString(R.string.channel));
                        bundle.putParcelable("user_role", channelUserRole);
                        fragmentChannelDetails.setArguments(bundle);
                        replaceFragment(fragmentChannelDetails, R.id.fragment_mainLayout, true);
                    } else {
                        if (isReposted != null && isReposted.equals("1")) {
                            onUserClicked(reposterFullName, repostedByUserId);
                        } else {
                            onUserClicked(userName, userId);
                        }
                    }
                });
                // Debounced like toggle. The icon and tag flip at once from the tag's current
                // drawable id, and the same LikeJob is queued in the background for either
                // direction. The tint is not changed here; the next loader delivery redraws it
                // from the row.
                ImgBtnLike.setOnClickListener(v -> {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                        if ((int) ImgBtnLike.getTag() == R.drawable.sp_icon_like_filled) {
                            ImgBtnLike.setImageResource(R.drawable.sp_icon_like_lined);
                            ImgBtnLike.setTag(R.drawable.sp_icon_like_lined);
                        } else {
                            ImgBtnLike.setImageResource(R.drawable.sp_icon_like_filled);
                            ImgBtnLike.setTag(R.drawable.sp_icon_like_filled);
                        }
                    LikeJob likeJob = new LikeJob(postId);
                    jobManager.addJobInBackground(likeJob);
                });
                // Opens the options dialog with the row's flags and this fragment as target, so
                // choices such as edit, delete and report return through the listener methods
                // here. The id is read from the captured cursor at click time.
                ImgBtnMore.setOnClickListener(v -> {

                    Bundle args = new Bundle();
                    String id = cursor.getString(26);
                    args.putString("postId", postId);
                    args.putString("id", id);
                    args.putString("isMyPost", isMyPost);
                    args.putString("channelId", channelId);
                    args.putString("userId", userId);
                    args.putString("is_rss", isRss2);
                    args.putString("post_title", postTitle);
                    args.putString("post_content", postContent);
                    args.putString("is_disliked", isDisliked);
                    args.putString("is_follower", isFollower);
                    args.putString("is_following", isFollowing);
                    args.putString("is_muted", isMuted);
                    args.putString("is_blocked", isBlocked);
                    args.putString("is_shared", isReposted);
                    args.putString("to_user_id", repostedByUserId);
                    args.putBoolean("is_from_channel_extra", false);
                    args.putInt("channel_id", isFromChannelInt);
                    args.putBoolean("is_channel", isFromChannelInt > 0);
                    FeedOptionsDialogFragment dialog = new FeedOptionsDialogFragment();
                    dialog.setArguments(args);
                    dialog.setTargetFragment(this, 0);
                    dialog.show(getFragmentManager(), dialog.getTag());
                });
                // Debounced. An already shared or retweeted post only shows a message. Otherwise
                // the confirmation dialog is given the post data, and its answer comes back to
                // onRepostButtonClicked.
                ImgBtnRepost.setOnClickListener(v -> {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    if ((isShared != null && isShared.equals("1")) || isRetweeted!=null && isRetweeted.equals("1")) {
                        if (getView() != null) {
                            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_already_reposted));
                        }
                    } else {
                        DialogFragment dialog = new RepostConfirmationDialog();
                        Bundle args = new Bundle();
                        args.putString("id", newsId);
                        args.putString("postId", postId);
                        args.putString("isMyPost", isMyPost);
                        args.putString("post_title", postTitle);
                        args.putString("post_content", postContent);
                        args.putString("channel_id", "" + isFromChannelInt);
                        dialog.setTargetFragment(this, 0);
                        dialog.setArguments(args);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            dialog.show(getFragmentManager(), dialog.getTag());
                        } else {
                            dialog.show(getFragmentManager(), dialog.getTag());
                        }
                    }
                });
                // DateUtils formats the stored post time for display.
                TxtPostTime.setText(DateUtils.getPostTime(getContext(), postTime));
                // The stored profile picture is a relative path and is appended to the media base
                // URL.
                String PROFILE_BASE_URL = "https://mediafiles.example/";
                String profilePicUrl = PROFILE_BASE_URL + profilePic;
                ImgProfilePic.setImageURI(profilePicUrl);
                TxtPostTitle.setText(postTitle);
                TxtPostContent.setText(postContent);
                // One builder is shared by every media branch below. Each branch sets a scale type
                // and builds a hierarchy from it.
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getContext().getResources());
                // postType must be non-null here, because a switch on a null String throws. A type
                // that matches no case leaves every frame in its previous state. "T" is text only
                // and hides all four media frames.
                switch (postType) {
                    case "T":
                        FrameMultiImage.setVisibility(View.GONE);
                        FrameSingleImage.setVisibility(View.GONE);
                        FrameAudio.setVisibility(View.GONE);
                        FrameLink.setVisibility(View.GONE);

                        break;
                    case "I":
                        FrameMultiImage.setVisibility(View.GONE);
                        FrameSingleImage.setVisibility(View.VISIBLE);
                        FrameAudio.setVisibility(View.GONE);
                        FrameLink.setVisibility(View.GONE);
                        Gson Igson = new Gson();
                        MediaHolder mediaHolderI = Igson.fromJson(mediaFiles, MediaHolder.class);
                        if (mediaHolderI != null) {
                            List<MediaFile> mListMediaI = mediaHolderI.getMediaFiles();
                            if (mListMediaI != null && mListMediaI.size() > 0) {
                                String mediaImageUrlI = mListMediaI.get(0).getMediaFileThumb();
                                String mediaImageBaseUrl = "https://mediafiles.example/";
                                String ImageUrlI = mediaImageBaseUrl + mediaImageUrlI;
                                if (mediaImageUrlI.contains("content://") || mediaImageUrlI.contains("file://"))
                                    ImageUrlI = mediaImageUrlI;

                                final String finalImageUrl = ImageUrlI;

                                GenericDraweeHierarchy hierarchyI = builder
                                        .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                                        .build();
                                ImgSingleImage.setHierarchy(hierarchyI);
                                ImgSingleImage.setImageURI(ImageUrlI);
                                ImgSingleImage.setOnClickListener(v -> {
                                    onImageClicked(finalImageUrl);
                                });
                            }
                        }
                        break;

                    // Video link: shows the thumbnail under a video-site overlay. Unlike images,
                    // an absolute http or https thumbnail is also used as it is. A tap passes the
                    // raw media file value to watchYoutubeVideo.
                    case "Y":
                        FrameMultiImage.setVisibility(View.GONE);
                        FrameSingleImage.setVisibility(View.VISIBLE);
                        FrameAudio.setVisibility(View.GONE);
                        FrameOverlay.setVisibility(View.VISIBLE);
                        FrameLink.setVisibility(View.GONE);
                        FrameOverlay.setBackgroundResource(R.drawable.overlay_youtube);
                        String mediaFileYURI;
                        Gson gsonY = new Gson();
                        MediaHolder mediaHolderY = gsonY.fromJson(mediaFiles, MediaHolder.class);
                        if (mediaHolderY != null) {
                            List<MediaFile> mListMediaY = mediaHolderY.getMediaFiles();
                            if (mListMediaY != null && mListMediaY.size() > 0) {
                                String mediaImageUrlY = mListMediaY.get(0).getMediaFileThumb();
                                mediaFileYURI = mListMediaY.get(0).getMediaFile();
                                String mediaImageBaseUrl = "https://mediafiles.example/";
                                String ImageUrlY = mediaImageBaseUrl + mediaImageUrlY;
                                if (mediaImageUrlY.contains("content://") || mediaImageUrlY.contains("file://") || mediaImageUrlY.contains("https://") || mediaImageUrlY.contains("http://"))
                                    ImageUrlY = mediaImageUrlY;
                                final String mediaFileYURIfinal = mediaFileYURI;
                                FrameSingleImage.setOnClickListener(v -> watchYoutubeVideo(mediaFileYURIfinal));
                                GenericDraweeHierarchy hierarchyY = builder
                                        .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                                        .build();
                                ImgSingleImage.setHierarchy(hierarchyY);

                                if (ImageUrlY != null) {
                                    ImgSingleImage.setImageURI(ImageUrlY);
                                }
                            }
                        }
                        break;
                    // Uploaded video: the thumbnail follows the same absolute-or-prefixed rule,
                    // but the video URL is always the base URL plus the stored file. A debounced
                    // tap opens FragmentVideoFrame_ with that URL.
                    case "V":
                        FrameMultiImage.setVisibility(View.GONE);
                        FrameSingleImage.setVisibility(View.VISIBLE);
                        FrameAudio.setVisibility(View.GONE);
                        FrameOverlay.setVisibility(View.VISIBLE);
                        FrameLink.setVisibility(View.GONE);
                        FrameOverlay.setBackgroundResource(R.drawable.overlay_video);
                        String mediaFileVURI;
                        Gson gson = new Gson();
                        MediaHolder mediaHolder = gson.fromJson(mediaFiles, MediaHolder.class);
                        if (mediaHolder != null) {
                            List<MediaFile> mListMediaV = mediaHolder.getMediaFiles();
                            if (mListMediaV != null && mListMediaV.size() > 0) {
                                String mediaImageUrlV = mListMediaV.get(0).getMediaFileThumb();
                                mediaFileVURI = mListMediaV.get(0).getMediaFile();
                                String mediaImageBaseUrl = "https://mediafiles.example/";
                                String vidUrl = mediaImageBaseUrl + mediaFileVURI;
                                String ImageUrlV = mediaImageBaseUrl + mediaImageUrlV;
                                if (mediaImageUrlV.contains("content://") || mediaImageUrlV.contains("file://") || mediaImageUrlV.contains("https://") || mediaImageUrlV.contains("http://"))
                                    ImageUrlV = mediaImageUrlV;
                                final String mediaFileVURIfinal = vidUrl;
                                FrameSingleImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                                            return;
                                        }
                                        mLastClickTime = SystemClock.elapsedRealtime();
                                        FragmentVideoFrame_ frag = new FragmentVideoFrame_();
                                        Bundle args = new Bundle();
                                        args.putString("image_uri", mediaFileVURIfinal);
                                        frag.setArguments(args);
                                        replaceFragment(frag, R.id.fragment_mainLayout, true);
                                    }
                                });
                                GenericDraweeHierarchy hierarchy = builder
                                        .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                                        .build();
                                ImgSingleImage.setHierarchy(hierarchy);

                                if (ImageUrlV != null) {
                                    ImgSingleImage.setImageURI(ImageUrlV);
                                }
                            }
                        }
                        break;

                    // Animated image: loaded through a Fresco controller with autoplay and
                    // fit-center scaling. The click listener is cleared, so a tap does nothing.
                    case "G":
                        FrameMultiImage.setVisibility(View.GONE);
                        FrameSingleImage.setVisibility(View.VISIBLE);
                        FrameAudio.setVisibility(View.GONE);
                        FrameOverlay.setVisibility(View.GONE);
                        FrameLink.setVisibility(View.GONE);
                        Gson gsonG = new Gson();
                        MediaHolder mediaHolderG = gsonG.fromJson(mediaFiles, MediaHolder.class);
                        if (mediaHolderG != null) {
                            List<MediaFile> mListMediaG = mediaHolderG.getMediaFiles();
                            if (mListMediaG != null && mListMediaG.size() > 0) {
                                String mediaImageBaseUrl = "https://mediafiles.example/";
                                String gifUrl = mediaImageBaseUrl + mListMediaG.get(0).getMediaFile();
                                if (mListMediaG.get(0).getMediaFile().contains("content://") || mListMediaG.get(0).getMediaFile().contains("file://"))
                                    gifUrl = mListMediaG.get(0).getMediaFile();
                                ImgSingleImage.setVisibility(View.VISIBLE);
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                        .setUri(gifUrl)
                                        .setAutoPlayAnimations(true)
                                        .build();
                                GenericDraweeHierarchy hierarchyG = builder
                                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                                        .build();
                                ImgSingleImage.setHierarchy(hierarchyG);
                                ImgSingleImage.setController(controller);
                                ImgSingleImage.setOnClickListener(null);
                            }
                        }
                        break;

                    // Link post: the plain content text is hidden, and the preview views stay
                    // hidden or invisible behind a progress bar until a preview is ready.
                    case "L":
                        FrameMultiImage.setVisibility(View.GONE);
                        FrameSingleImage.setVisibility(View.GONE);
                        FrameAudio.setVisibility(View.GONE);
                        FrameLink.setVisibility(View.VISIBLE);
                        final TextCrawler textCrawler = new TextCrawler();
                        TxtPostContent.setVisibility(View.GONE);
                        ImgLink.setVisibility(View.INVISIBLE);
                        TxtLinkTitle.setVisibility(View.INVISIBLE);
                        TxtLinkContent.setVisibility(View.GONE);
                        link.setVisibility(View.INVISIBLE);
                        ProgressLink.setVisibility(View.VISIBLE);

                        // A stored preview with both a title and an image is shown at once, with
                        // no crawling. The content line is optional.
                        if (linkDataTitle != null && !linkDataTitle.isEmpty() &&
                                linkDataImage != null && !linkDataImage.isEmpty()) {
                            TxtLinkTitle.setText(linkDataTitle);
                            ImgLink.setImageURI(linkDataImage);
                            if (linkDataContent != null && !linkDataContent.isEmpty()) {
                                TxtLinkContent.setText(linkDataContent);
                            }
                            ImgLink.setVisibility(View.VISIBLE);
                            TxtLinkContent.setVisibility(View.VISIBLE);
                            TxtLinkTitle.setVisibility(View.VISIBLE);
                            link.setVisibility(View.VISIBLE);
                            link.setText(postContent);
                            ProgressLink.setVisibility(View.GONE);
                        } else {
                            // With no stored preview, TextCrawler builds one from postContent,
                            // which is treated as the URL. Its result arrives in onPos.
                            textCrawler.makePreview(new LinkPreviewCallback() {
                                public void onPre() {

                                }

                                public void onPos(final SourceContent sourceContent, boolean b) {
                                    // If the title, description or image list is missing, only the
                                    // canonical URL is shown as text and the progress bar is
                                    // hidden.
                                    if (sourceContent.getTitle() == null || sourceContent.getTitle().isEmpty() ||
                                            sourceContent.getDescription() == null || sourceContent.getDescription().isEmpty() ||
                                            sourceContent.getImages() == null || sourceContent.getImages().isEmpty()) {
                                        ImgLink.setVisibility(View.GONE);
                                        TxtLinkTitle.setVisibility(View.GONE);
                                        TxtLinkContent.setVisibility(View.GONE);
                                        link.setText(sourceContent.getCannonicalUrl());
                                        ProgressLink.setVisibility(View.GONE);
                                    } else {
                                        GenericDraweeHierarchyBuilder builderLink = new GenericDraweeHierarchyBuilder(getResources());
                                        GenericDraweeHierarchy hierarchy1 = builderLink
                                                .setRoundingParams(RoundingParams.fromCornersRadius(10f)).
                                                build();
                                        ImgLink.setHierarchy(hierarchy1);

                                        // A NullPointerException in this block is caught and
                                        // ignored, which leaves the progress bar showing and the
                                        // preview hidden.
                                        try {
                                            // A tap on the preview image opens the canonical URL
                                            // in a custom tab.
                                            ImgLink.setOnClickListener(v -> {
                                                dispatchChromeTabIntent(sourceContent.getCannonicalUrl());
                                            });
                                            ImgLink.setImageURI(sourceContent.getImages().get(0));
                                            if (!sourceContent.getTitle().isEmpty()) {
                                                TxtLinkTitle.setText(sourceContent.getTitle());
                                            }
                                            if (!sourceContent.getDescription().isEmpty()) {
                                                TxtLinkContent.setText(sourceContent.getDescription());
                                            }
                                            ImgLink.setVisibility(View.VISIBLE);
                                            TxtLinkContent.setVisibility(View.VISIBLE);
                                            TxtLinkTitle.setVisibility(View.VISIBLE);
                                            link.setVisibility(View.INVISIBLE);
                                            link.setText(postContent);
                                            ProgressLink.setVisibility(View.GONE);

                                        } catch (NullPointerException npe) {

                                        }
                                    }
                                }
                            }, postContent);
                        }


                        break;

                    // Audio: shows the audio frame and overlay. A debounced tap on the background
                    // opens FragmentVideoFrame_ with the base URL plus the first media file.
                    case "A":
                        FrameMultiImage.setVisibility(View.GONE);
                        FrameSingleImage.setVisibility(View.GONE);
                        FrameAudio.setVisibility(View.VISIBLE);
                        FrameAudioOverlay.setVisibility(View.VISIBLE);
                        FrameLink.setVisibility(View.GONE);
                        FrameAudioOverlay.setBackgroundResource(R.drawable.audio_overlay);
                        String mediaFileAURI;
                        Gson gsonA = new Gson();
                        MediaHolder mediaHolderA = gsonA.fromJson(mediaFiles, MediaHolder.class);
                        if (mediaHolderA != null) {
                            List<MediaFile> mListMediaA = mediaHolderA.getMediaFiles();
                            if (mListMediaA != null && mListMediaA.size() > 0) {
                                mediaFileAURI = mListMediaA.get(0).getMediaFile();
                                String mediaImageBaseUrl = "https://mediafiles.example/";
                                String vidUrl = mediaImageBaseUrl + mediaFileAURI;
                                final String mediaFileAURIfinal = vidUrl;
                                mAudioBg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                                            return;
                                        }
                                        mLastClickTime = SystemClock.elapsedRealtime();
                                        FragmentVideoFrame_ frag = new FragmentVideoFrame_();
                                        Bundle args = new Bundle();
                                        args.putString("image_uri", mediaFileAURIfinal);
                                        frag.setArguments(args);
                                        replaceFragment(frag, R.id.fragment_mainLayout, true);
                                    }
                                });
                            }
                        }
                        break;
                    // Multiple images: up to seven thumbnails fill the seven fixed views in order,
                    // and the bottom row appears once a sixth image exists (index above 4). For
                    // example, 6 files fill five top views and one bottom view, and 10 files show
                    // only the first seven.
                    case "MI":
                        FrameMultiImage.setVisibility(View.VISIBLE);
                        FrameSingleImage.setVisibility(View.GONE);
                        FrameAudio.setVisibility(View.GONE);
                        FrameLink.setVisibility(View.GONE);
                        ArrayList<SimpleDraweeView> multiImgList = new ArrayList<>(Arrays.asList(ImgItemOne, ImgItemTwo, ImgItemThree, ImgItemFour, ImgItemFive, ImgItemSix, ImgItemSeven));
                        Gson gsonMi = new Gson();
                        MediaHolder mediaHolderMi = gsonMi.fromJson(mediaFiles, MediaHolder.class);
                        if (mediaHolderMi != null) {
                            List<MediaFile> mListMediaMi = mediaHolderMi.getMediaFiles();
                            // Caps the count at the number of thumbnail views, so
                            // multiImgList.get(i) stays in range.
                            int maxThumbCount = mListMediaMi.size() > 7 ? 7 : mListMediaMi.size();

                            if (maxThumbCount > 0) {
                                for (int i = 0; i < maxThumbCount; i++) {
                                    if (i > 4) {
                                        FrameBottomMultiImage.setVisibility(View.VISIBLE);
                                    }
                                    String ImageUrlMi;
                                    String imageThumb;
                                    imageThumb = mListMediaMi.get(i).getMediaFileThumb();
                                    String mediaImageBaseUrl = "https://mediafiles.example/";
                                    ImageUrlMi = mediaImageBaseUrl + imageThumb;
                                    if (imageThumb.contains("content://") || imageThumb.contains("file://"))
                                        ImageUrlMi = imageThumb;
                                    final String finalImageUrl = ImageUrlMi;

                                    multiImgList.get(i).setVisibility(View.VISIBLE);
                                    multiImgList.get(i).setImageURI(ImageUrlMi);
                                    multiImgList.get(i).setOnClickListener(v -> onImageClicked(finalImageUrl));
                                }
                            }
                        }
                        break;
                }
            } else {
                // No stored row for this post: the card is hidden and the no-data text shown.
                LayoutPostDetails.setVisibility(View.GONE);
                TxtPostNoData.setVisibility(View.VISIBLE);
            }

        } else if (loader.getId() == SPARROWLINE_FEEDS_COMMENTS_LOADER) {
            // Comment list View
            if (cursor != null && cursor.getCount() == 0 && !cursor.isClosed()) {
                TxtNoComments.setVisibility(View.VISIBLE);
                mRecyclerComment.setVisibility(View.GONE);
            } else if (cursor != null && cursor.moveToFirst() && !cursor.isClosed()) {
                commentsAdapter.swapCursor(cursor);
                TxtNoComments.setVisibility(View.GONE);
                mRecyclerComment.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Debounced. Extracts the video id and first tries the app URI scheme. When no activity
     * handles it, startActivity throws ActivityNotFoundException and the same id is opened as a
     * web page.
     */
    public void watchYoutubeVideo(String videoUrl) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        String vidId = ImageUtils.getYoutubeVideoIdFromUrl(videoUrl);
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("vnd.youtube:" + vidId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + vidId));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    /**
     * Debounced. Opens the reply entry with this fragment as target, so the typed text comes back
     * through onReplyButtonClicked.
     */
    @Click(R.id.img_sparrowline_reply)
    public void onReplyClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        FragmentReplyEntry_ replyEntry = new FragmentReplyEntry_();
        Bundle bundle = new Bundle();
        bundle.putString("postId", postId);
        replyEntry.setTargetFragment(this, 0);
        replyEntry.setArguments(bundle);
        replaceFragment(replyEntry, R.id.fragment_mainLayout, true);

    }

    /**
     * Debounced. Shares the title and content as plain text. When postContent is empty, the share
     * text is empty too, and the title is dropped as well. Every app that accepts the share intent
     * is listed except this app's own package.
     */
    @Click(R.id.img_sparrowline_share)
    public void onShareClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // ADJUST_NOTHING keeps the window from resizing for the keyboard while the chooser is
        // open.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        String shareContent = "";
        if (!postContent.isEmpty()) {
            shareContent = postTitle + "\n" + postContent + "\n";
        }
        shareContent = GlobalMethods.removingPrefixedText(shareContent);
        List<Intent> intentsList = new ArrayList<Intent>();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        PackageManager pm = getContext().getPackageManager();
        List<ResolveInfo> lanchables = pm.queryIntentActivities(
                createShareIntent(null, shareContent), 0);

        if (!lanchables.isEmpty()) {
            for (ResolveInfo resolveInfo : lanchables) {
                Intent intent = createShareIntent(null, shareContent);
                if (!resolveInfo.activityInfo.packageName
                        .equalsIgnoreCase("com.selmevia.sparrows")) {
                    intent.setPackage(resolveInfo.activityInfo.packageName);
                    intentsList.add(intent);
                }
            }

            // The first collected intent becomes the chooser's main target, and the rest are
            // passed as extra initial intents, so each app appears once.
            Intent chooser = Intent.createChooser(intentsList.remove(0),
                    getActivity().getString(R.string.select_app_share));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intentsList.toArray(new Parcelable[intentsList.size()]));
            startActivity(chooser);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Builds a text comment ("T") for the given post and queues a ReplyJob in the background.
     */
    @Override
    public void onReplyButtonClicked(String postId, String replyContent) {
        HashMap<String, String> commentMap = new HashMap<>();
        commentMap.put("commentType", "T");
        commentMap.put("commentContent", replyContent);
        commentMap.put("channelUserPostId", postId);
        ReplyJob replyJob = new ReplyJob(commentMap);
        jobManager.addJobInBackground(replyJob);
    }

    /**
     * Debounced. Opens the post editor prefilled with the post, with this fragment as its
     * PostActionListener, so the edit is sent through onEditPostButtonClicked.
     */
    @Override
    public void onEditPostItemClicked(String postId, String postTitle, String postContent, String channelId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        AddNewPost_ addPostFragment = new AddNewPost_();
        Bundle args = new Bundle();
        args.putString("post_title", postTitle);
        args.putString("post_content", postContent);
        args.putString("id", postId);
        args.putString("channelId", "" + channelId);
        addPostFragment.setPostActionListener(this);
        addPostFragment.setArguments(args);
        replaceFragment(addPostFragment, R.id.fragment_mainLayout, true);
    }

    /**
     * Debounced. Shows the delete confirmation dialog with this fragment as target, and its answer
     * comes back to onDeleteButtonClicked.
     */
    @Override
    public void onDeletePostItemClicked(String id) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        DialogFragment dialog = new DeletePostConfirmationDialog();
        dialog.setTargetFragment(this, 0);
        Bundle args = new Bundle();
        args.putString("id", id);
        dialog.setArguments(args);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            dialog.show(getFragmentManager(), "from_sparrowsline");
        } else {
            dialog.show(getFragmentManager(), "from_sparrowsline");
        }
    }

    /**
     * Shows the given message as a SparrowProgressDialog on this view. getView() is not checked
     * here.
     */
    @Override
    public void onNoNetworkConnection(String message) {
        SparrowProgressDialog.show(getContext(), getView(), message);
    }

    /**
     * The report screen is opened through the child fragment helper, unlike the other screens
     * here, which use replaceFragment.
     */
    @Override
    public void onReportItemClicked(String id, String isRss) {

        // An isRss of "1" reports by newsPostID, anything else by postID.
        if (isRss.equals("1")) {
            new ReportFragment_();
            Fragment fragment = ReportFragment_.builder()
                    .pageTitle(getResources().getString(R.string.report))
                    .newsPostID(id)
                    .build();
            replaceChildFragment(fragment, R.id.fragment_mainLayout, true);

        } else {
            new ReportFragment_();
            Fragment fragment = ReportFragment_.builder()
                    .pageTitle(getResources().getString(R.string.report))
                    .postID(id)
                    .build();
            replaceChildFragment(fragment, R.id.fragment_mainLayout, true);
        }

    }

    /**
     * The new title and content are saved before EditPost is sent, because the EditPostEvent
     * handler writes these fields to the provider when the edit succeeds.
     */
    @Override
    public void onEditPostButtonClicked(HashMap<String, String> postMap) {
        hideSoftKeyboard();
        postTitleNew = postMap.get("postTitle");
        postContentNew = postMap.get("postContent");
        new EditPost(postMap);
    }

    /**
     * Pops this screen off the back stack first, then sends the delete request. Its result is not
     * handled in this class.
     */
    @Override
    public void onDeleteButtonClicked(String postId, String isMyPost) {
        getFragmentManager().popBackStack();
        new DeletePost(postId);
    }

    /**
     * Reposting one's own post becomes an edit of that post. A channel id other than empty or "0"
     * adds the channel and a privacy of "2"; for example, channelId "0" sends only the id, title
     * and content. Any other post is reposted through RetweetFeed, whose result arrives as a
     * RetweetEvent.
     */
    @Override
    public void onRepostButtonClicked(String isMyPost, String id, String postId, String postTitle, String postContent, String channelId) {
        if (isMyPost != null && isMyPost.equals("1")) {
            HashMap<String, String> postMap = new HashMap<>();
            postMap.put("post_id", id);
            postMap.put("postTitle", postTitle);
            postMap.put("postContent", postContent);
            if (channelId != null && !channelId.isEmpty() && !channelId.equals("0")) {
                postMap.put("channelId", channelId);
                postMap.put("privacy", "2");
            }
            onEditPostButtonClicked(postMap);
        } else {
            new RetweetFeed(getContext(), postId);
        }
    }

    @Override
    public void onSparrowLineItemClicked(Cursor cursor, int position) {

    }

    @Override
    public void onFeedOptionsClicked(Cursor cursor, int position) {

    }

    @Override
    public void onDefaultNewsItemClicked() {

    }

    /**
     * Same as onReplyClicked, but for an id passed in by the caller.
     */
    @Override
    public void onReplyItemClicked(String postId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        FragmentReplyEntry_ replyEntry = new FragmentReplyEntry_();
        Bundle bundle = new Bundle();
        bundle.putString("postId", postId);
        replyEntry.setTargetFragment(this, 0);
        replyEntry.setArguments(bundle);
        replaceFragment(replyEntry, R.id.fragment_mainLayout, true);
    }

    /**
     * Queues a like for the given post with no debounce and no icon change.
     */
    @Override
    public void onLikeClicked(String postId) {
        LikeJob likeJob = new LikeJob(postId);
        jobManager.addJobInBackground(likeJob);
    }

    /**
     * Debounced share for a row of a caller's cursor. The news-versus-plain choice of body tests
     * the field postType, while the row's own type picks the footer in createShareIntent. For a
     * news post the body is the title plus the row's column 9, and otherwise only the title.
     */
    @Override
    public void onShareClicked(Cursor cursor, int position) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (cursor != null && cursor.moveToPosition(position) && !cursor.isClosed()) {
            String shareContent;
            String title = cursor.getString(1);
            String content = cursor.getString(2);

            String type = cursor.getString(3);
            if (postType.equals("NS_T")
                    || postType.equals("NS_I")) {
                shareContent = title + "\n" + cursor.getString(9) + "\n";
            } else
                shareContent = title + "\n";
            shareContent = GlobalMethods.removingPrefixedText(shareContent);
            List<Intent> intentsList = new ArrayList<Intent>();

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            PackageManager pm = getContext().getPackageManager();
            List<ResolveInfo> lanchables = pm.queryIntentActivities(
                    createShareIntent(type, shareContent), 0);

            if (!lanchables.isEmpty()) {
                for (ResolveInfo resolveInfo : lanchables) {
                    Intent intent = createShareIntent(type, shareContent);
                    if (!resolveInfo.activityInfo.packageName
                            .equalsIgnoreCase("com.selmevia.sparrows")) {
                        intent.setPackage(resolveInfo.activityInfo.packageName);
                        intentsList.add(intent);
                    }
                }

                Intent chooser = Intent.createChooser(intentsList.remove(0),
                        getActivity().getString(R.string.select_app_share));
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        intentsList.toArray(new Parcelable[intentsList.size()]));
                startActivity(chooser);
            }
        }

    }

    /**
     * Builds an ACTION_SEND text intent. News types "NS_T" and "NS_I" get a longer footer with the
     * app-store download lines; any other or null type gets the single shared-from line.
     */
    private Intent createShareIntent(String type, String shareContent) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareContent = GlobalMethods.removingPrefixedText(shareContent);
        if (type!=null && (type.equals("NS_T") || type.equals("NS_I"))) {
            shareContent = shareContent + " " + getString(R.string.news_shared_from_vro_sparrows) + "\n"
                    + getString(R.string.to_download_this_app) + "\n"
                    + getString(R.string.play_store) + " " + getString(R.string.play_store_link) + "\n"
                    + getString(R.string.app_store) + " " + getString(R.string.app_store_link);
        } else {
            shareContent = shareContent + " " + getString(R.string.shared_from_vro_sparrows);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    /**
     * Debounced. Opens the given media URL in FragmentVideoFrame_ on the main container.
     */
    @Override
    public void onAudioVideoClicked(String clickedUrl) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        FragmentVideoFrame_ frag = new FragmentVideoFrame_();
        Bundle args = new Bundle();
        args.putString("image_uri", clickedUrl);
        frag.setArguments(args);
        replaceFragment(frag, R.id.fragment_mainLayout, true);

    }

    /**
     * Delegates to onYouTubeQuickView, which has its own debounce.
     */
    @Override
    public void onYoutubeVideoClicked(String videoUrl) {
        onYouTubeQuickView(videoUrl);
    }

    /**
     * Debounced. Opens a full-screen viewer holding just this one image.
     */
    @Override
    public void onImageClicked(String imageUrl) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        String[] images = new String[1];
        images[0] = imageUrl;
        new ImageViewer.Builder<>(getActivity(), images)
                .setStartPosition(0)
                .show();
    }

    @Override
    public void onCompletePaymentClicked(Cursor cursor, int position) {

    }

    /**
     * Opens the user's profile only when the network is available. Otherwise it shows the
     * no-connection message.
     */
    @Override
    public void onUserClicked(String userName, String userId) {

        if (GlobalMethods.isNetworkAvailable(getContext())) {
            FragmentUser fragment = new FragmentUser_();
            Bundle bundle = new Bundle();
            bundle.putString("id", userId);
            bundle.putString("user_name", userName);
            fragment.setArguments(bundle);
            replaceFragment(fragment, R.id.fragment_mainLayout, true);
        } else {
            onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
        }

    }

    @Override
    public void onPostButtonClicked(HashMap<String, String> postParams, String postType, List<String> mediaUris, boolean isPaidPost) {

    }

    @Override
    public void onPollMoreClicked(PollItem pollItem) {

    }

    @Override
    public void onRepostItemClicked(Cursor cursor, int position) {

    }

    @Override
    public void onChannelClicked(Cursor cursor, int index) {

    }

    /**
     * Debounced. Opens the video through the app URI scheme and falls back to the web page if no
     * app handles it.
     */
    private void onYouTubeQuickView(String link) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        String BASE_URL = "https://mediafiles.example/";
        String vidUrl = BASE_URL + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        String fullName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);
        String tempLink = GlobalMethods.isValidYouTubeCode(link);
        Intent i = new Intent(getActivity(), YouTubeVideoPlayer.class);
        i.putExtra("proPic", vidUrl);
        i.putExtra("userName", fullName);
        i.putExtra("youTubeURI", tempLink);
        String vidId = ImageUtils.getYoutubeVideoIdFromUrl(link);
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("vnd.youtube:" + vidId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + vidId));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    /**
     * Debounced. Opens the URL in a custom tab with slide animations and the primary toolbar
     * color.
     */
    final void dispatchChromeTabIntent(String url) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setStartAnimations(getActivity(), R.anim.left_in, R.anim.left_out);
        builder.setExitAnimations(getActivity(), R.anim.right_in, R.anim.right_out);
        builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
    }

    @Override
    public void onAdRedirectionClicked(Cursor cursor, int position) {

    }

    @Override
    public void onBroadcastPlayClicked(String isLiveFinished, String streamName, String postId, String userspostId) {

    }
}
