/*
 * Drives the channel owner's members screen through the UI and checks each change against the text
 * the api helper returns for the channel. The test opens the members list from the channel menu
 * and calls roleAction twice, once to promote a member and once to block another. It then goes
 * back to the channel page and opens the blocked list. The stub server is reset after the test so
 * these changes don't reach other tests.
 */
package com.selmevia.sparrows.Home.Channels.members;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.blockedmembers.FragmentChannelBlockedMembers;
import com.selmevia.sparrows.Home.Channels.details.ChannelPageTest;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;

/** The owner makes a member admin, blocks another, and finds them in the blocked list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ManageMembersTest {

    /**
     * Opens the role sheet for the row showing member and taps the option whose view id is action.
     * The text found first sits somewhere inside the row, so the loop climbs parents until it
     * reaches the view that holds the role frame.
     */
    static void roleAction(TabControllerActivity home, View list, String member, int action) {
        View row = awaitText(list, member);
        while (row.findViewById(R.id.frame_member_role) == null) row = (View) row.getParent();
        row.findViewById(R.id.frame_member_role).performClick();
        DialogFragment sheet = await(home, MemberRoleDialogFragment.class);
        // The pause lets the sheet lay out its dialog before the option is looked up. The pause
        // after the click gives the role request time to go out.
        Host.runFor(700);
        sheet.getDialog().findViewById(action).performClick();
        Host.runFor(1500);
    }

    @After
    public void dropChanges() {
        stubserver.StubServer.reset();
    }

    @Test
    public void promoteBlockAndListBlocked() {
        TabControllerActivity home = channelsTab("alice@sparrows.test");
        FragmentChannelDetails details = myChannel(home, "Sparrows D");
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_channel_members_admin));
        View list = await(home, FragmentChannelMembers.class).getView();
        int channel = channelId(details);

        roleAction(home, list, "Demo User", R.id.text_member_role_to_admin);
        // [^}]* cannot cross the end of a JSON object, so channel_member_role 1 must sit in Demo
        // User's own entry and not in a later member's.
        assertTrue(Host.runUntil(8000, () -> api("channel_members/" + channel).matches("(?s).*\"full_name\":\"Demo User\"[^}]*\"channel_member_role\":1.*")));
        roleAction(home, list, "Bob Baker", R.id.text_member_role_block);
        assertTrue(Host.runUntil(8000, () -> api("channel_members/blocked_members?cId=" + channel).contains("Bob Baker")));

        // Back leaves the members list so the channel page and its menu are showing again.
        home.onBackPressed();
        Host.runFor(1000);
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_channel_blocked));
        awaitText(await(home, FragmentChannelBlockedMembers.class).getView(), "Bob Baker");
    }
}
