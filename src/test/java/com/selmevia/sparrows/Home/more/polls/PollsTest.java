/*
 * Drives the polls screens reached from the More tab against the stub server. openPolls signs in
 * and fills the shared fields home and polls, which rows, row and more read, so each test calls it
 * first. The answering test votes on a seeded poll and then reads its result percentages and vote
 * counts. The other test signs in as a verified user to create a poll, reloads the list through
 * the filter menu, shares a poll through a text chooser and deletes the new poll.
 */
package com.selmevia.sparrows.Home.more.polls;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.Home.more.polls.createpoll.FragmentCreatePoll_;
import com.selmevia.sparrows.Home.more.polls.polllist.PollsListFragment_;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubhost.Host;
import stubserver.StubServer;

import static com.selmevia.sparrows.Home.Channels.Screens.pressMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Poll list, answer a poll and see its results; create a poll; share and delete one. */
@RunWith(RobolectricTestRunner.class)
public class PollsTest {

    private TabControllerActivity home;
    private PollsListFragment_ polls;

    private void openPolls(String email) {
        StubServer.start();
        StubServer.reset();
        home = Host.signIn(email, "secret123");
        MoreItemsFragment_ more = MoreTab.open(home);
        MoreTab.click(more, home.getString(R.string.sparrows_polls));
        polls = MoreTab.await(home, PollsListFragment_.class);
        // The outcome of this wait is not asserted; the tests check the list's contents
        // themselves.
        Host.runUntil(8000, () -> rows().getAdapter() != null && rows().getAdapter().getItemCount() > 0);
    }

    /**
     * Looked up on every call, so it reads whatever view the list fragment holds at that moment.
     */
    private RecyclerView rows() {
        return polls.getView().findViewById(R.id.recycler_view_feeds);
    }

    @Test
    public void listShowsPollsAndAnAnswerShowsResults() {
        openPolls("demo@sparrows.test");
        List<String> texts = MoreTab.texts(polls);
        assertTrue(texts.toString(), texts.contains("Favourite season") && texts.contains("Weekend plans"));

        // The texts follow screen order, so whichever of the two titles comes first is taken to be
        // row 0 and the other row 1.
        int row = texts.indexOf("Favourite season") < texts.indexOf("Weekend plans") ? 0 : 1;
        MoreTab.resetClickWindow();
        rows().findViewHolderForAdapterPosition(row).itemView.performClick();
        FragmentNotAnsweredPoll_ answer = MoreTab.await(home, FragmentNotAnsweredPoll_.class);
        RadioGroup options = answer.getView().findViewById(R.id.radio_group_options);
        // The seeded poll has three options: Winter, Monsoon and Summer.
        Host.runUntil(8000, () -> options.getChildCount() == 3);

        // confirming with no option chosen only prompts
        answer.getView().findViewById(R.id.acb_confirm).performClick();
        View root = home.getWindow().getDecorView();
        // The prompt must appear, and the answer screen is still used for the real vote below.
        assertTrue(Host.runUntil(3000, () -> Host.visibleTexts(root).contains(home.getString(R.string.choose_poll_answer))));

        ((RadioButton) options.getChildAt(1)).setChecked(true);
        answer.getView().findViewById(R.id.acb_confirm).performClick();
        // the vote is sent, the screen goes back to the list; the poll now opens its results
        assertTrue(Host.runUntil(8000, () -> MoreTab.find(home.getSupportFragmentManager(), FragmentNotAnsweredPoll_.class) == null));
        // The row has to be re-fetched, because the list reloads after the vote; an answered poll
        // shows view_poll.
        assertTrue(Host.runUntil(8000, () -> rows().findViewHolderForAdapterPosition(row) != null
                && Host.visibleTexts(rows().findViewHolderForAdapterPosition(row).itemView).contains(home.getString(R.string.view_poll))));
        MoreTab.resetClickWindow();
        rows().findViewHolderForAdapterPosition(row).itemView.performClick();
        FragmentAnsweredPoll_ results = MoreTab.await(home, FragmentAnsweredPoll_.class);
        // With one vote each for Winter and Monsoon and none for Summer, each voted option has 1
        // of 2 votes, shown as 50.0%, and Summer is shown as 0%.
        assertTrue(Host.runUntil(8000, () -> MoreTab.texts(results).contains("Winter (50.0%)")));
        // one vote each for Winter (mine) and Monsoon (Bob's): each row shows its count
        List<String> shown = MoreTab.texts(results);
        // Each option's count follows its label in the screen texts, so it is read at the label's
        // index plus one.
        assertEquals("1", shown.get(shown.indexOf("Winter (50.0%)") + 1));
        assertEquals("1", shown.get(shown.indexOf("Monsoon (50.0%)") + 1));
        assertEquals("0", shown.get(shown.indexOf("Summer (0%)") + 1));
    }

    /** Create a poll (an empty title is refused first), share one and delete my own. */
    @Test
    public void createSharesAndDeletesPolls() {
        openPolls("alice@sparrows.test"); // a verified user: only such users (and admins) may create polls
        MoreTab.resetClickWindow();
        pressMenu(home, R.id.menu_add_new_poll);
        Host.runFor(1000);
        FragmentCreatePoll_ create = MoreTab.await(home, FragmentCreatePoll_.class);
        View form = create.getView();
        View root = home.getWindow().getDecorView();
        // With the form empty, create must be refused with poll_title_required.
        form.findViewById(R.id.btn_create_poll).performClick();
        assertTrue(Host.runUntil(3000, () -> Host.visibleTexts(root).contains(home.getString(R.string.poll_title_required))));

        ((EditText) form.findViewById(R.id.et_create_poll_title)).setText("Lunch spot");
        ((EditText) form.findViewById(R.id.et_create_poll_question)).setText("Where shall we eat on Friday?");
        // Each date field opens a picker; accepting it with OK keeps the picker's date.
        form.findViewById(R.id.et_create_poll_from).performClick();
        MoreTab.clickInLatestDialog(home.getString(android.R.string.ok));
        form.findViewById(R.id.et_create_poll_to).performClick();
        MoreTab.clickInLatestDialog(home.getString(android.R.string.ok));
        ((EditText) form.findViewById(R.id.et_create_poll_answer_a)).setText("Noodle bar");
        ((EditText) form.findViewById(R.id.et_create_poll_answer_b)).setText("Falafel stand");
        Host.runFor(1000);
        form.findViewById(R.id.btn_create_poll).performClick();
        // A successful create closes the create screen.
        assertTrue(Host.runUntil(10000, () -> MoreTab.find(home.getSupportFragmentManager(), FragmentCreatePoll_.class) == null));
        // the list reloads when the person opens the filter bar (all polls)
        Host.runFor(700);
        MoreTab.resetClickWindow();
        pressMenu(home, R.id.menu_filter_line);
        // The polls list fragment is reused, so its texts must come to include the new title.
        assertTrue(MoreTab.texts(polls).toString(), Host.runUntil(8000, () -> MoreTab.texts(polls).contains("Lunch spot")));

        // share a poll without a picture: a text chooser
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // A fake activity registered for plain-text ACTION_SEND gives the chooser a target.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "Send";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(send, mail);
        more(row("Weekend plans"));
        MoreTab.clickInLatestDialog(home.getString(R.string.share));
        // The share option starts a chooser that wraps the send intent in EXTRA_INTENT; that
        // intent's text must carry the poll's question.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("What will you cook this weekend?"));

        // delete my own poll after confirming
        more(row("Lunch spot"));
        // The first tap picks delete in the options sheet and the second confirms it in the dialog
        // that follows.
        MoreTab.clickInLatestDialog(home.getString(R.string.delete));
        MoreTab.clickInLatestDialog(home.getString(R.string.delete));
        assertTrue(Host.runUntil(8000, () -> !MoreTab.texts(polls).contains("Lunch spot")));
    }

    /**
     * Scrolls each position into view so its holder is bound, then compares txt_poll_title with
     * the given title; if no row matches, an AssertionError names the title.
     */
    private int row(String title) {
        for (int i = 0; i < rows().getAdapter().getItemCount(); i++) {
            rows().scrollToPosition(i);
            Host.runFor(200);
            if (title.contentEquals(((TextView) rows().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_poll_title)).getText())) return i;
        }
        throw new AssertionError("no poll row " + title);
    }

    /**
     * Clears the click window and pauses before tapping the row's poll_more button, then waits so
     * the options sheet is the latest dialog when the caller clicks in it.
     */
    private void more(int row) {
        MoreTab.resetClickWindow();
        Host.runFor(700);
        rows().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.poll_more).performClick();
        Host.runFor(1000);
    }
}
