/*
 * Shows a single image, loaded with Picasso from the URI passed in the "image_uri" argument, once
 * the fragment's views are injected. While the options menu is prepared, it shows back navigation
 * and a "viewing image" title.
 */
package com.selmevia.sparrows.Home.postdetails;

import android.view.Menu;
import android.widget.ImageView;

import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_playback_image)
public class FragmentImagePlayback extends BackRootFragment {

    @ViewById(R.id.img_playback)
    ImageView ImgPlayback;

    private String imageUri;

    @AfterViews
    public void onCreate() {
        // The fragment must be created with an arguments Bundle; the builder in the subclass
        // supplies one.
        imageUri = getArguments().getString("image_uri");
        Picasso.with(getContext()).load(imageUri).into(ImgPlayback);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.viewing_image));
        super.onPrepareOptionsMenu(menu);
    }
}
