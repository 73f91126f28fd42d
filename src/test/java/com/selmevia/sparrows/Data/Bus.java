/*
 * Runs one of the app's API call classes and hands back the first event of a given type posted on
 * the application's RxBus while waiting; login builds on it and stores the returned access token
 * in SharedPreference for the calls that follow.
 */
package com.selmevia.sparrows.Data;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.LoginCall;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUserData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;
import stubhost.Host;
import stubserver.StubServer;

/** Test support: starts one of the app's calls and waits for the event it posts on the app's RxBus. */
public final class Bus {
    private Bus() {
    }

    public static <T> T await(Class<T> type, Runnable call) {
        StubServer.start();
        // The subscription is made before call.run so an event posted during the call itself is
        // not missed; the copy-on-write list lets events be added while the wait condition streams
        // over them.
        List<Object> seen = new CopyOnWriteArrayList<>();
        Disposable subscription = SparrowApplication.getInstance().getRxBusSingleton().asFlowable().subscribe(seen::add);
        try {
            call.run();
            if (!Host.runUntil(15000, () -> seen.stream().anyMatch(type::isInstance))) {
                throw new AssertionError("no " + type.getSimpleName() + " on the bus; saw " + seen);
            }
            // If several matching events arrived, the earliest one is returned.
            return type.cast(seen.stream().filter(type::isInstance).findFirst().get());
        } finally {
            // Disposed in finally so the subscription never outlives one await, even when the wait
            // fails.
            subscription.dispose();
        }
    }

    /** Logs in with LoginCall (email) and keeps the token where the app's calls read it. */
    public static LoggedUserData login(String email, String password, String confirm) {
        LoggedUserData data = await(LoginCall.LoginEvent.class, () -> new LoginCall(SparrowApplication.getInstance(),
                "", email, password, confirm, "")).getLoggedUserData();
        // A refused login has a null token, so the token stored before it stays in place.
        if (data.getAccessToken() != null) {
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.ACCESS_TOKEN, data.getAccessToken());
        }
        return data;
    }
}
