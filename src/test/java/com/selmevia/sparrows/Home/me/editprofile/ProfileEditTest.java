package com.selmevia.sparrows.Home.me.editprofile;

import android.view.View;
import android.widget.EditText;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.Home.me.myprofile.MeFragment;
import com.selmevia.sparrows.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** J2: my profile's edit page refuses an empty name, then saves a new name and the profile shows it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    @Before
    public void fresh() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void editNameFromMyProfile() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        HomeUi.more(home, R.string.title_my_profile);
        MeFragment me = HomeUi.find(home, MeFragment.class);
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(me.getView()).contains("Demo User")));
        me.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        ProfileEditFragment edit = HomeUi.find(home, ProfileEditFragment.class);
        View page = edit.getView();
        Host.runFor(1000);
        EditText name = page.findViewById(R.id.text_name);
        name.setText("");
        page.findViewById(R.id.update_profile).performClick();
        assertTrue(HomeUi.shows(home, home.getString(R.string.name_cannot_be_empt)));
        name.setText("Demo Person");
        page.findViewById(R.id.update_profile).performClick();
        assertTrue(HomeUi.shows(home, "Your profile has been updated."));
        MeFragment back = HomeUi.find(home, MeFragment.class);
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(back.getView()).contains("Demo Person")));
    }
}
