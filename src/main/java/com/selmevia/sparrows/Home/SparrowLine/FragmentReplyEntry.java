/*
 * Screen for typing a reply to a post, opened with a postId argument and a target fragment that
 * implements ReplyEntryListener. Once the views are bound it shows the keyboard, reads its
 * arguments and sets up the options menu. The send button is enabled only while the trimmed text
 * is non-empty; sending passes the text to the listener, and both send and cancel hide the
 * keyboard and pop this fragment off the back stack.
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
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_reply_post)
public class FragmentReplyEntry extends BackRootFragment
{

    private ReplyEntryListener replyEntryListener = null;
    private String postId = "";
    @ViewById(R.id.et_sparrowline_comment_entry)
    EditText ETReply;
    @ViewById(R.id.btn_new_reply_post)
    Button BtnReply;

    /**
     * Runs after view binding, not as the lifecycle onCreate; the soft input flags show the
     * keyboard and resize the window so the entry field stays visible above it.
     */
    @AfterViews public void onCreate()
    {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        postId = getArguments().getString("postId");
        replyEntryListener = (ReplyEntryListener) getTargetFragment();
        setHasOptionsMenu(true);
        afterView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items contributed earlier so the host's menu entries do not carry over onto this
        // screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.Post_reply));
        super.onPrepareOptionsMenu(menu);
    }

    @TextChange(R.id.et_sparrowline_comment_entry)
    public void onReplyTextChanged()
    {
        String content= ETReply.getText().toString().trim();
        // For example "  hi " trims to "hi", length 2, and enables the button, while
        // whitespace-only text trims to "" and disables it.
        if (content.length() > 0)
        {
            BtnReply.setEnabled(true);
        } else {
            BtnReply.setEnabled(false);
        }
    }

    @Click(R.id.btn_new_reply_post)
    public void onReplyPostClicked()
    {
        hideSoftKeyboard();
        if (replyEntryListener !=null)
        {
            String msg = ETReply.getText().toString().trim();
            // The trimmed text is sent, so leading and trailing spaces never reach the listener.
            replyEntryListener.onReplyButtonClicked(postId, msg);
        }
        // The back stack is popped even when no listener was set, in which case the reply text is
        // simply dropped.
        getFragmentManager().popBackStack();
    }

    @Click(R.id.text_new_reply_cancel)
    public void onCancelClicked()
    {
        hideSoftKeyboard();
        getFragmentManager().popBackStack();
    }



}
