package com.selmevia.sparrows.Data.Sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SparrowSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static SparrowSyncAdapter sSparrowSyncAdapter = null;


    @Override
    public void onCreate() {
        Log.d("SparrowSyncService", "onCreate - SparrowSyncService");
        // The adapter is static and built under a lock, so only one instance exists even if
        // several service instances are created.
        synchronized (sSyncAdapterLock) {
            if (sSparrowSyncAdapter == null) {
                sSparrowSyncAdapter = new SparrowSyncAdapter(getApplicationContext(), true);
            }
        }
    }
    /**
     * Return an object that allows the system to invoke
     * the sync adapter.
     *
     */
    @Override
    public IBinder onBind(Intent intent) {
        /*
         * Get the object that allows external processes
         * to call onPerformSync(). The object is created
         * in the base class code when the SyncAdapter
         * constructors call super()
         */
        return sSparrowSyncAdapter.getSyncAdapterBinder();
    }
}
