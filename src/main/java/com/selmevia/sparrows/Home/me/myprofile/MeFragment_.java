/*
 * Extends MeFragment with the profile screen's view setup. It inflates fragment_me when the parent
 * supplies no view, looks up each profile widget by id once the view exists, and attaches click
 * handlers that forward to the parent's methods before calling the parent's init(). A per-instance
 * notifier links these steps: onCreate registers this fragment on it, and onViewCreated fires it,
 * which runs onViewChanged. onDestroyView clears every bound reference so the next view gets fresh
 * ones.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeFragment_
    extends MeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; it is fired from onViewCreated each time a
     * view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view. It is null before onCreateView and after onDestroyView, so every
     * lookup returns null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle bundle) {
        // The static notifier is swapped for this instance's own so that init_ registers the
        // listener here rather than on whichever notifier was current. The previous notifier is
        // restored after super.onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so a widget of another class than the caller expects fails with
        // ClassCastException at the caller's assignment.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // A view returned by the parent wins. Only when it returns null is fragment_me inflated,
        // with attachToRoot false because the fragment system adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, bundle);
        if (contentView_== null) {
            contentView_ = inflater.inflate(R.layout.fragment_me, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the widget fields after super lets the old view hierarchy be released while the
        // fragment instance lives on, for example on the back stack. onViewChanged binds them
        // again for the next view.
        super.onDestroyView();
        contentView_ = null;
        mTabLayout = null;
        ImgProfilePic = null;
        TxtFullName = null;
        TxtUsername = null;
        TxtLocation = null;
        TxtFollower = null;
        TxtFollowerCount = null;
        TxtFollowing = null;
        TxtFollowingCount = null;
        TxtPost = null;
        TxtPostCount = null;
        verified = null;
        accountAuthStatus = null;
        requestAuthentication = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so view binding and init() work on a view the
        // parent has already received.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Arguments set on the builder become the fragment's arguments in build().
     */
    public static MeFragment_.FragmentBuilder_ builder() {
        return new MeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null when the layout lacks the id, which is why the listeners
        // below are attached only to widgets that were found.
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        ImgProfilePic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.profilePic));
        TxtFullName = ((TextView) hasViews.internalFindViewById(R.id.profile_name));
        TxtUsername = ((TextView) hasViews.internalFindViewById(R.id.sparrows_id));
        TxtLocation = ((TextView) hasViews.internalFindViewById(R.id.location));
        TxtFollower = ((TextView) hasViews.internalFindViewById(R.id.followers));
        TxtFollowerCount = ((TextView) hasViews.internalFindViewById(R.id.followersCount));
        TxtFollowing = ((TextView) hasViews.internalFindViewById(R.id.following));
        TxtFollowingCount = ((TextView) hasViews.internalFindViewById(R.id.followingCount));
        TxtPost = ((TextView) hasViews.internalFindViewById(R.id.post));
        TxtPostCount = ((TextView) hasViews.internalFindViewById(R.id.postCount));
        verified = ((ImageView) hasViews.internalFindViewById(R.id.verified));
        accountAuthStatus = ((Button) hasViews.internalFindViewById(R.id.acc_auth_status));
        requestAuthentication = ((Button) hasViews.internalFindViewById(R.id.request_authentication));
        if (accountAuthStatus!= null) {
            accountAuthStatus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.authStatusClicked();
                }
            }
            );
        }
        // The label and the count share one handler, so a tap on either calls onFollowingClicked.
        // The follower pair below works the same way with onFollowerClicked.
        if (TxtFollowing!= null) {
            TxtFollowing.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.onFollowingClicked();
                }
            }
            );
        }
        if (TxtFollowingCount!= null) {
            TxtFollowingCount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.onFollowingClicked();
                }
            }
            );
        }
        if (TxtFollower!= null) {
            TxtFollower.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.onFollowerClicked();
                }
            }
            );
        }
        if (TxtFollowerCount!= null) {
            TxtFollowerCount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.onFollowerClicked();
                }
            }
            );
        }
        if (requestAuthentication!= null) {
            requestAuthentication.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.moveToAuthenticationFragment();
                }
            }
            );
        }
        // Called last, so the parent's init() sees every field already bound and every click
        // handler set.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MeFragment_.FragmentBuilder_, MeFragment>
    {


        @Override
        public MeFragment build() {
            // Built as this subclass so that the view binding above applies, but returned under
            // the parent type.
            MeFragment_ fragment_ = new MeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
