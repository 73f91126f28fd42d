/*
 * Starts the stub server, empties the configurations provider and deletes config.json, and checks
 * the table really is empty. Only then does it launch the splash activity, poll the row count and
 * check the file size. Clearing both stores first means any row or file contents seen later can
 * only have come from this launch.
 */
package com.selmevia.sparrows.Data.priorityjobs;

import android.database.Cursor;

import com.selmevia.sparrows.Data.Database.contracts.ConfigContract;
import com.selmevia.sparrows.Splash.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The start screen queues the channel-form configuration download; it lands in config.json and the configurations table. */
@RunWith(RobolectricTestRunner.class)
public class DownloadChannelConfigJobTest {

    @Test
    public void startDownloadsTheChannelFormConfiguration() {
        StubServer.start();
        // nothing left from an earlier start
        RuntimeEnvironment.getApplication().getContentResolver().delete(ConfigContract.ConfigurationEntry.CONTENT_URI, null, null);
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "config.json").delete();
        // Without this check, rows left by an earlier run could make the later wait pass without
        // any download.
        assertTrue(rows() == 0);
        // setup() drives the activity through create, start and resume, which is where the
        // download gets queued.
        Robolectric.buildActivity(SplashActivity_.class).setup();
        // Host.runUntil returns false if the row count is still zero when the 10000 limit runs
        // out, and the assertion then fails.
        assertTrue(Host.runUntil(10000, () -> rows() > 0));
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "config.json").length() > 0);
    }

    /**
     * Counts every row of the configurations provider. A null cursor counts as zero, and
     * try-with-resources closes the cursor; Java skips the close when the resource is null.
     */
    private static int rows() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ConfigContract.ConfigurationEntry.CONTENT_URI, null, null, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }
}
