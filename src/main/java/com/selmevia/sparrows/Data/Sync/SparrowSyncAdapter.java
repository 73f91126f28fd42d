/*
 * Registers a single app account with the Android account manager and uses it to schedule syncs
 * for the app's content authority. On the first call, getSyncAccount creates the account and then
 * runs onAccountCreated. That sets up a periodic sync, enables automatic sync and requests an
 * immediate run. Later calls just return the same account, and each run, periodic or requested,
 * reaches onPerformSync.
 */
package com.selmevia.sparrows.Data.Sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncRequest;
import android.content.SyncResult;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.selmevia.sparrows.R;

public class SparrowSyncAdapter extends AbstractThreadedSyncAdapter {

	/**
	 * Both values are in seconds: a 60-second period with a 20-second flex window lets a periodic
	 * run start anywhere from 40 to 60 seconds into each period.
	 */
	public static final int SYNC_INTERVAL = 60 * 1;
	public static final int SYNC_FLEXTIME = SYNC_INTERVAL / 3;
	private static int NETWORK_CALL_REQUEST_TYPE;

	public SparrowSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
	}

	public SparrowSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
	}

	public static void syncImmediately(Context context) {
		String authority =  context.getString(R.string.content_authority);

		Bundle bundle = new Bundle();
		// The expedited and manual extras ask the framework to put this sync ahead of queued ones
		// and to run it despite the user's auto-sync settings and any backoff.
		bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		ContentResolver.requestSync(getSyncAccount(context), authority, bundle);
	}

	public static void configurePeriodicSync(Context context, int syncInterval, int flexTime) {
		Account account = getSyncAccount(context);
		String authority = context.getString(R.string.content_authority);
		// Flex timing is only available through SyncRequest from KitKat on; older releases fall
		// back to addPeriodicSync, which takes just the period.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// we can enable inexact timers in our periodic sync
			SyncRequest request = new SyncRequest.Builder().
					syncPeriodic(syncInterval, flexTime).
					setSyncAdapter(account, authority).
					setExtras(new Bundle()).build();
			ContentResolver.requestSync(request);
		} else {
			ContentResolver.addPeriodicSync(account,
					authority, Bundle.EMPTY,syncInterval);
		}
	}

	private static void onAccountCreated(Account newAccount, Context context) {
		int syncIntervalInSec = SYNC_INTERVAL;
		int flexTimeInSec = SYNC_FLEXTIME;

		configurePeriodicSync(context,syncIntervalInSec, flexTimeInSec);
		ContentResolver.setSyncAutomatically(newAccount, context.getString(R.string.content_authority), true);
		syncImmediately(context);
	}

	public static void initializeSyncAdapter(Context context) {
		// Called only for its side effect: on a device without the account this creates it and
		// schedules syncs, and otherwise it does nothing.
		getSyncAccount(context);
	}

	public static Account getSyncAccount(Context context) {
		if(context == null)
			return null;
		// Get an instance of the Android account manager
		AccountManager accountManager =
				(AccountManager) context.getSystemService(
						Context.ACCOUNT_SERVICE);

		// Create the account type and default account
		Account newAccount = new Account(
				context.getString(R.string.app_name), context.getString(R.string.sync_account_type));

		// If the password doesn't exist, the account doesn't exist
		if ( null == accountManager.getPassword(newAccount) ) {

			/*
			 * Add the account and account type, no password or user data
			 * If successful, return the Account object, otherwise return null.
			 */
			if (!accountManager.addAccountExplicitly(newAccount, "", null)) {
				return null;
			}
			// Setup runs only when the account was just added; if addAccountExplicitly fails, null
			// is returned and no sync is scheduled.
			onAccountCreated(newAccount, context);
		}
		return newAccount;
	}

	public static int getNetworkCallRequestType() {
		return NETWORK_CALL_REQUEST_TYPE;
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
		Log.e("onPerformSync", "Triggered");
	}

}
