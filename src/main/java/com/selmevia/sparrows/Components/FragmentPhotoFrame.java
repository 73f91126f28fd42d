package com.selmevia.sparrows.Components;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * Full-screen view of one picture, pushed over a tab's screen. The "image_uri" argument is the
 * picture's address (web, content or file URI); a missing one shows an empty frame.
 */
@EFragment
public class FragmentPhotoFrame extends BackRootFragment {

    ImageView imgPhoto;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.viewing_image));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.BLACK);
        // Taps on the frame must not reach the screen underneath.
        frame.setClickable(true);
        imgPhoto = new ImageView(inflater.getContext());
        imgPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(imgPhoto, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @AfterViews
    void showPhoto() {
        String imageUri = getArguments() != null ? getArguments().getString("image_uri") : null;
        Picasso.with(getContext()).load(imageUri).into(imgPhoto);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The viewer shows no actions of the screen it covers.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
