/*
 * Subclasses AuthenticateAccountFragment to inflate its layout, bind the parent's view fields and
 * route their clicks to the parent's handlers. While onCreate runs, a notifier private to this
 * fragment is made the current one, so init_ registers the fragment as its listener; the previous
 * notifier is then restored. onCreateView keeps the root in contentView_, and onViewCreated fires
 * the notifier. That fires onViewChanged, which looks each view up through internalFindViewById,
 * attaches listeners and calls init(). onDestroyView clears the root and every bound field, and
 * FragmentBuilder_ creates instances that carry the builder's arguments.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthenticateAccountFragment_
    extends AuthenticateAccountFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this fragment. It holds the fragment as its listener once init_ has run, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the inflated layout. It is null before onCreateView and after onDestroyView, and
     * internalFindViewById relies on that.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds the listener to whichever notifier is current, so
        // this fragment's notifier is swapped in before init_ runs and the caller's notifier is
        // put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null, and the null checks
        // in onViewChanged then skip those views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Only a null result falls back to inflating
        // fragment_authenticate_account, with attachToRoot false so the fragment framework adds
        // the view to the container itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_authenticate_account, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after super, so the parent can still use them in its own
        // onDestroyView. They stay null until the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        profileName = null;
        sparrowsID = null;
        profilePic = null;
        addPhoto = null;
        addVideo = null;
        deletePhotoID = null;
        selectPhotoId = null;
        selectedPhotoID = null;
        deleteVideoProof = null;
        selectVideoProof = null;
        selectedVideoProof = null;
        remarks = null;
        authenticationButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that is current at this point, which onCreate has already
        // set to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the HasViews, so lookups search contentView_
        // right after the parent's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use is AuthenticateAccountFragment_.builder().build(), optionally after setting
     * arguments on the builder.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose id is absent from the layout leaves its field null, and no listener is
        // attached to it.
        profileName = ((TextView) hasViews.internalFindViewById(R.id.profile_name));
        sparrowsID = ((TextView) hasViews.internalFindViewById(R.id.sparrows_id));
        profilePic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.profilePic));
        addPhoto = ((ImageView) hasViews.internalFindViewById(R.id.add_photo_id));
        addVideo = ((ImageView) hasViews.internalFindViewById(R.id.add_video));
        deletePhotoID = ((ImageView) hasViews.internalFindViewById(R.id.deletePhotoID));
        selectPhotoId = ((ImageView) hasViews.internalFindViewById(R.id.selectPhotoId));
        selectedPhotoID = ((ImageView) hasViews.internalFindViewById(R.id.selectedPhotoID));
        deleteVideoProof = ((ImageView) hasViews.internalFindViewById(R.id.deleteVideoProof));
        selectVideoProof = ((ImageView) hasViews.internalFindViewById(R.id.selectVideoProof));
        selectedVideoProof = ((ImageView) hasViews.internalFindViewById(R.id.selectedVideoProof));
        remarks = ((EditText) hasViews.internalFindViewById(R.id.et_new_post_content));
        authenticationButton = ((Button) hasViews.internalFindViewById(R.id.request_authentication));
        // Each listener forwards to a parent method. addPhoto calls onPhotoIDClicked, while
        // selectedPhotoID calls onPhotoIdClicked, which is a different method. profileName,
        // sparrowsID, profilePic, selectPhotoId, selectVideoProof, selectedVideoProof and remarks
        // get no listener.
        if (addPhoto!= null) {
            addPhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthenticateAccountFragment_.this.onPhotoIDClicked();
                }

            }
            );
        }
        if (addVideo!= null) {
            addVideo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthenticateAccountFragment_.this.onVideoProofClicked();
                }

            }
            );
        }
        if (selectedPhotoID!= null) {
            selectedPhotoID.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthenticateAccountFragment_.this.onPhotoIdClicked();
                }

            }
            );
        }
        if (authenticationButton!= null) {
            authenticationButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthenticateAccountFragment_.this.sendRequest();
                }

            }
            );
        }
        if (deletePhotoID!= null) {
            deletePhotoID.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthenticateAccountFragment_.this.discardImage();
                }

            }
            );
        }
        if (deleteVideoProof!= null) {
            deleteVideoProof.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthenticateAccountFragment_.this.discardVideo();
                }

            }
            );
        }
        // Runs only after all fields are bound and all listeners are set, so init() can use every
        // view.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AuthenticateAccountFragment>
    {


        @Override
        public AuthenticateAccountFragment build() {
            // Instantiates the subclass, so all of the wiring above applies, even though build()
            // is typed to return the parent class.
            AuthenticateAccountFragment_ fragment_ = new AuthenticateAccountFragment_();
            // args is the Bundle filled through the inherited builder methods.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
