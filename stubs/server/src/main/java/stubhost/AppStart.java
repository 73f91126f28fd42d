package stubhost;

import android.app.Activity;
import android.content.Intent;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Splash.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: does the host's part only. It starts the backend replacement on loopback,
 * boots the app as Android would (the manifest's Application, then the launcher SplashActivity_),
 * lets the app's own routing open the next screens, and prints each screen it reaches.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SparrowApplication.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity_.class.getName());
        Activity screen = Robolectric.buildActivity(SplashActivity_.class, launch).setup().get();
        int n = 0;
        while (screen != null && n < 6) {
            Host.runFor(300);
            Host.show(screen, new File("target/screens/" + (n++) + "-" + screen.getClass().getSimpleName() + ".png"));
            Host.runFor(3000);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
        }
    }
}
