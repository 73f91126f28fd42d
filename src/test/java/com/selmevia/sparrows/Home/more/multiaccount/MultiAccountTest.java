package com.selmevia.sparrows.Home.more.multiaccount;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.Login.LoginFragment_;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1 list and switch accounts, M2 link an account by phone and code, M4 verify it (the verify button). */
@RunWith(RobolectricTestRunner.class)
public class MultiAccountTest {

    @Test
    public void linkByPhoneThenSwitch() {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        MoreItemsFragment_ more = MoreTab.open(home);
        MoreTab.click(more, home.getString(R.string.my_account));
        MultiAccountListFragment_ accounts = MoreTab.await(home, MultiAccountListFragment_.class);
        RecyclerView list = accounts.getView().findViewById(R.id.multiaccount_list);
        assertTrue(Host.runUntil(8000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));

        accounts.getView().findViewById(R.id.link_account).performClick();
        LinkAccountFragment_ link = MoreTab.await(home, LinkAccountFragment_.class);
        View form = link.getView();
        ((EditText) form.findViewById(R.id.edit_country)).setText("971");
        ((EditText) form.findViewById(R.id.vet_phone)).setText("501234567");
        Host.runFor(1200);
        form.findViewById(R.id.linkBUtton).performClick();
        View verify = form.findViewById(R.id.verifyLayout);
        assertTrue(Host.runUntil(8000, () -> verify.getVisibility() == View.VISIBLE));

        String otp = StubServer.lastOtp("501234567");
        assertNotNull(otp);
        ((EditText) form.findViewById(R.id.otp_vet)).setText(otp);
        Host.runFor(1200);
        form.findViewById(R.id.verifyButton).performClick();
        assertTrue(Host.runUntil(8000, () -> MoreTab.find(home.getSupportFragmentManager(), LinkAccountFragment_.class) == null));
        assertTrue(Host.runUntil(8000, () -> list.getAdapter().getItemCount() == 2));
        assertTrue(MoreTab.texts(accounts).toString(), MoreTab.texts(accounts).contains("Alice Reporter"));

        // switch to Alice: the home screen starts again, signed in as her
        int row = 0;
        while (!Host.visibleTexts(list.findViewHolderForAdapterPosition(row).itemView).contains("Alice Reporter")) row++;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_more_option).performClick();
        Host.runFor(800);
        MoreTab.resetClickWindow(MultiAccountAdapter.class);
        MoreTab.clickInLatestDialog(home.getString(R.string.switch_account));
        // Alice has not signed in on this device yet: her password is asked first
        LoginFragment_ login = MoreTab.await(home, LoginFragment_.class);
        ((EditText) login.getView().findViewById(R.id.m_password)).setText("secret123");
        login.getView().findViewById(R.id.btn_login).performClick();
        assertTrue(Host.runUntil(10000, home::isFinishing));
        assertEquals(TabControllerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(StubServer.userId("alice@sparrows.test")),
                SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID));
    }
}
