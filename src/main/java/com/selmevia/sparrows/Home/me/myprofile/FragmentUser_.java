/*
 * Binds the views and click handlers of FragmentUser to the fragment_users layout. onCreate swaps
 * in this fragment's own notifier and registers the fragment with it. onCreateView keeps the root
 * view that internalFindViewById searches. onViewCreated fires the notifier, and onViewChanged
 * then fills each widget field, attaches click listeners and finally calls onCreate().
 * onDestroyView clears the root and every bound field, and builder() creates instances carrying
 * their arguments.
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
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentUser_
    extends FragmentUser
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; it collects the listener registered during onCreate and is
     * fired once the view hierarchy exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView, so view lookups during those periods
     * return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that init_ registers on it, then restores the
        // previous one so later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Yields null instead of throwing when there is no root view, so callers must null-check
        // the result.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence, and the layout is inflated only when
        // it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The view is not attached here (attachToRoot is false) because the fragment manager
            // attaches the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_users, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass runs its teardown first, so the bound fields are still set while it does
        // so.
        super.onDestroyView();
        contentView_ = null;
        ImgProfilePic = null;
        TxtFullName = null;
        TxtUsername = null;
        TxtFollowingCount = null;
        TxtFollowerCount = null;
        TxtLocation = null;
        TxtCallMobile = null;
        ImgVerified = null;
        view_vro_profile = null;
        TxtPost = null;
        TxtPostCount = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after super.onViewCreated, so the superclass has finished its setup before the
        // fields are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentUser_ .FragmentBuilder_ builder() {
        return new FragmentUser_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the id is absent, and a widget of a different type makes the
        // cast throw ClassCastException.
        ImgProfilePic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.profilePic));
        TxtFullName = ((TextView) hasViews.internalFindViewById(R.id.profile_name));
        TxtUsername = ((TextView) hasViews.internalFindViewById(R.id.sparrows_id));
        TxtFollowingCount = ((TextView) hasViews.internalFindViewById(R.id.followingCount));
        TxtFollowerCount = ((TextView) hasViews.internalFindViewById(R.id.followersCount));
        TxtLocation = ((TextView) hasViews.internalFindViewById(R.id.location));
        TxtCallMobile = ((TextView) hasViews.internalFindViewById(R.id.call_mobile));
        ImgVerified = ((ImageView) hasViews.internalFindViewById(R.id.verified));
        view_vro_profile = ((Button) hasViews.internalFindViewById(R.id.view_vro_profile));
        TxtPost = ((TextView) hasViews.internalFindViewById(R.id.post));
        TxtPostCount = ((TextView) hasViews.internalFindViewById(R.id.postCount));
        View view_folloing = hasViews.internalFindViewById(R.id.following);
        View view_follower = hasViews.internalFindViewById(R.id.followers);
        // Both the following container and its count text trigger onFollowingClicked. Each
        // listener is attached only when its view was found.
        if (view_folloing!= null) {
            view_folloing.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentUser_.this.onFollowingClicked();
                }
            }
            );
        }
        if (TxtFollowingCount!= null) {
            TxtFollowingCount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentUser_.this.onFollowingClicked();
                }
            }
            );
        }

        // Both the followers container and its count text trigger onFollowerClicked.
        if (view_follower!= null) {
            view_follower.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentUser_.this.onFollowerClicked();
                }
            }
            );
        }

        if (TxtFollowerCount!= null) {
            TxtFollowerCount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentUser_.this.onFollowerClicked();
                }
            }
            );
        }
        if (view_vro_profile!= null) {
            view_vro_profile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentUser_.this.onViewProfileClicked();
                }
            }
            );
        }
        // Called last so that the parameterless onCreate sees every field and listener already
        // bound.
        onCreate();
    }

    /**
     * Collects fragment arguments in args and builds a FragmentUser_ carrying them.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentUser_.FragmentBuilder_, FragmentUser>
    {


        @Override
        public FragmentUser build() {
            FragmentUser_ fragment_ = new FragmentUser_();
            // The arguments are attached before returning so the fragment can read them through
            // getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
