/*
 * Screen for entering a YouTube link for a post. The post button is enabled only while the trimmed
 * text matches Android's web-URL pattern. Pressing it hides the keyboard, passes the trimmed URL
 * to the target fragment (used as OnYoutubeFragmentClicked) and pops the back stack. Cancel only
 * hides the keyboard and pops. The callback is read in the @AfterViews method, so it is null until
 * the views exist.
 */
package com.selmevia.sparrows.Home.postnewfeed;

import android.content.Context;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.selmevia.sparrows.Base.tabcontroller.BaseFragment;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_youtube_post)
public class FragmentYoutubeEntry extends BaseFragment {

    @ViewById(R.id.et_new_youtube_url_title)
    EditText ETYoutubeUrl;

    @ViewById(R.id.btn_new_youtube_url_post)
    Button BtnPostYoutubeUrl;

    private OnYoutubeFragmentClicked onYoutubeFragmentClicked = null;

    @AfterViews
    public void onCreate() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The target fragment must implement OnYoutubeFragmentClicked, or this cast throws
        // ClassCastException. With no target, the callback stays null and the post button only
        // closes the screen.
        onYoutubeFragmentClicked = (OnYoutubeFragmentClicked) getTargetFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.Post_title));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hide the menu items contributed by the activity
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.Post_title));
        super.onPrepareOptionsMenu(menu);
    }

    @TextChange(R.id.et_new_youtube_url_title)
    public void onYoutubeUrlAdded() {
        String url = ETYoutubeUrl.getText().toString().trim();

        // An empty field, or one holding only spaces (which trim removes), fails the match and
        // keeps the button disabled.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            BtnPostYoutubeUrl.setEnabled(true);
        } else {
            BtnPostYoutubeUrl.setEnabled(false);
        }
    }

    @Click(R.id.btn_new_youtube_url_post)
    public void onYoutubeUrlAddClicked() {
        hideSoftKeyboard();
        if (onYoutubeFragmentClicked != null) {
            String url = ETYoutubeUrl.getText().toString().trim();
            onYoutubeFragmentClicked.onYoutubeAddClicked(url);
        }
        // The back stack is popped whether or not a callback was set, so the screen closes either
        // way.
        getFragmentManager().popBackStack();
    }

    @Click(R.id.text_new_youtube_url_cancel)
    public void onCancelClicked() {
        hideSoftKeyboard();
        getFragmentManager().popBackStack();
    }
}
