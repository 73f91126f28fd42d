/*
 * Screen for reposting a post with an optional message, opened with a postId argument and a target
 * fragment that implements RepostListener. Once the views are bound it shows the keyboard and
 * reads its arguments. Repost passes the trimmed text to the listener and cancel does not, and
 * both hide the keyboard and pop this fragment.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_repost)
public class FragmentRepost extends BackRootFragment {
    private RepostListener repostListener = null;
    private String postId = "";
    @ViewById(R.id.et_sparrowline_repost_title)
    EditText ETRepost;
    @ViewById(R.id.btn_repost)
    Button BtnRepost;

    /**
     * Called after view binding rather than by the lifecycle, so the keyboard mode and listener
     * are set up again whenever the view is recreated.
     */
    @AfterViews public void onCreate()
    {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        postId = getArguments().getString("postId");
        repostListener = (RepostListener) getTargetFragment();
        setHasOptionsMenu(true);
        afterView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears earlier menu items so the host's menu entries do not show on this screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.repost));
        super.onPrepareOptionsMenu(menu);
    }

    @Click(R.id.btn_repost)
    public void onRePostClicked()
    {
        hideSoftKeyboard();
        if (repostListener !=null)
        {

            // No text check gates this button, so the message may be an empty string after
            // trimming.
            String message = ETRepost.getText().toString().trim();
            repostListener.onRepostButtonClicked(postId, message);
        }
        // Pops the back stack even with no listener, in which case the repost is dropped.
        getFragmentManager().popBackStack();
    }

    @Click(R.id.text_repost_cancel)
    public void onCancelClicked()
    {
        hideSoftKeyboard();
        getFragmentManager().popBackStack();
    }
}
