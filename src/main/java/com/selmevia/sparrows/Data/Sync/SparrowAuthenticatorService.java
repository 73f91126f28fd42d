package com.selmevia.sparrows.Data.Sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A bound Service that instantiates the authenticator
 * when started.
 */
public class SparrowAuthenticatorService extends Service {
    // Instance field that stores the authenticator object
    private SparrowAuthenticator mAuthenticator;
    /**
     * onCreate runs before onBind, so the authenticator exists whenever the system asks for its
     * binder.
     */
    @Override
    public void onCreate() {
        // Create a new authenticator object
        mAuthenticator = new SparrowAuthenticator(this);
    }
    /*
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
