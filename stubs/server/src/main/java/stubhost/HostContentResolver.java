package stubhost;

import android.content.ContentResolver;
import android.content.SyncRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's sync manager. Robolectric keeps the periodic and immediate syncs asked of an account,
 * but has no system service behind ContentResolver.requestSync(SyncRequest); the host files such a
 * request the same way, as Android's sync manager takes it.
 */
@Implements(ContentResolver.class)
public class HostContentResolver extends ShadowContentResolver {

    @Implementation
    protected static void requestSync(SyncRequest request) {
        if (request.isPeriodic()) {
            addPeriodicSync(request.getAccount(), request.getProvider(), request.getBundle(), request.getSyncRunTime());
        } else {
            requestSync(request.getAccount(), request.getProvider(), request.getBundle());
        }
    }
}
