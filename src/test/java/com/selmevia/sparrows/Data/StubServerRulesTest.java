/*
 * Checks StubServer's account, token and payment rules through the app's own call classes, each
 * awaited on the RxBus through Bus, with the server restarted and reset before each test.
 * mobileLogin logs in by mobile number with country code 971, verify submits an OTP for the one
 * test number, and donated lists the donated channels for whichever token is currently stored.
 * Tests switch user by calling Bus.login, which replaces the stored token.
 */
package com.selmevia.sparrows.Data;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.DeactivateUserCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.LoginCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GeneratePaymentUrlCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.more.GetDonatedChannelsCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.register.OTPVerificationCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.register.RegisterUserCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsArray;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUserData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The stub server's rules, met through the app's own call classes and the codes they compare. */
@RunWith(RobolectricTestRunner.class)
public class StubServerRulesTest {

    private final SparrowApplication app = SparrowApplication.getInstance();

    @Before
    public void freshServer() {
        StubServer.start();
        StubServer.reset();
    }

    private LoggedUserData mobileLogin(String mobile) {
        return Bus.await(LoginCall.LoginEvent.class, () -> new LoginCall(app, mobile, "", "secret123", "0", "971")).getLoggedUserData();
    }

    private SimpleResults verify(String otp) {
        return Bus.await(OTPVerificationCall.OTPVerificationEvent.class,
                () -> new OTPVerificationCall(OTPVerificationCall.TYPE_VERIFY, "971", "0551112233", otp)).getOTPResults();
    }

    @Test
    public void signUpOtpMustMatchBeforeTheMobileCanLogIn() {
        SimpleResults created = Bus.await(RegisterUserCall.RegisterUserEvent.class, () -> new RegisterUserCall(app, "Nina New",
                "971", "0551112233", "secret123", false, "mobile")).getRegisterResults();
        assertEquals("otp_sent", created.getSuccess());

        LoggedUserData pending = mobileLogin("0551112233");
        assertEquals("mobile_verification_pending", pending.getError());
        // The pending mobile comes back without its leading zero: 0551112233 was sent, 551112233
        // is read, and that form is also the key passed to lastOtp.
        assertEquals("551112233", pending.getVerificationPending().getMobile());

        String otp = StubServer.lastOtp("551112233");
        // A wrong code is chosen so it never equals the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        assertEquals("invalid_otp", verify(otp.equals("000000") ? "111111" : "000000").getError());
        // After the rejected code the number is still unverified, so login gives no token.
        assertNull(mobileLogin("0551112233").getAccessToken());
        assertEquals("mobile_verified_new_account", verify(otp).getSuccess());
        assertNotNull(mobileLogin("0551112233").getAccessToken());
    }

    private ChannelsArray donated() {
        return Bus.await(GetDonatedChannelsCall.GetDonatedChannelsEvent.class, () -> new GetDonatedChannelsCall(app, "0")).getChannels();
    }

    @Test
    public void bearerTokenNamesTheUserAndDeactivationCodesReachTheLogin() {
        Bus.login("demo@sparrows.test", "secret123", "0");
        // The channels that come back depend on whose bearer token is stored: demo sees Helping
        // Hands, bob sees none, and a token the server never issued is refused as unauthorized.
        assertEquals("Helping Hands", donated().getData().get(0).getChannelName());
        Bus.login("bob@sparrows.test", "secret123", "0");
        assertEquals("channels_not_found", donated().getError());
        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.ACCESS_TOKEN, "tok_forged");
        assertEquals("unauthorized", donated().getError());

        assertEquals("deactivated_by_admin", Bus.login("banned@sparrows.test", "secret123", "0").getError());
        Bus.login("bob@sparrows.test", "secret123", "0");
        assertEquals("account_deactivated", Bus.await(DeactivateUserCall.DeactivateUserEvent.class,
                () -> new DeactivateUserCall(app, "bob@sparrows.test", "email", "secret123")).getDeactivateResults().getSuccess());
        // After deactivating his own account, bob's login with confirm 0 reports
        // deactivated_by_user, while confirm 1 gets a token again.
        assertEquals("deactivated_by_user", Bus.login("bob@sparrows.test", "secret123", "0").getError());
        assertNotNull(Bus.login("bob@sparrows.test", "secret123", "1").getAccessToken());
    }

    @Test
    public void paymentStaysUnpaidUntilMarkPaid() {
        Bus.login("demo@sparrows.test", "secret123", "0");
        // The charity id is read while demo's token is stored, since bob's list is empty.
        String charity = String.valueOf(donated().getData().get(0).getId());
        Bus.login("bob@sparrows.test", "secret123", "0");
        // Creating a payment URL for 25 does not yet count as a donation: bob's list stays empty
        // until markPaid accepts the last payment id and returns true.
        assertNotNull(Bus.await(GeneratePaymentUrlCall.GeneratePaymentUrlEvent.class,
                () -> new GeneratePaymentUrlCall("25", GeneratePaymentUrlCall.TYPE_DONATION, charity, "", "", "")).getPaymentUrl());
        assertEquals("channels_not_found", donated().getError());
        assertEquals(true, StubServer.markPaid(StubServer.lastPaymentId()));
        assertEquals("Helping Hands", donated().getData().get(0).getChannelName());
    }
}
