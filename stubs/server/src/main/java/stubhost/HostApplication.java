package stubhost;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.AddPostCall;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.LanguageSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.socket.VROSocket;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Home.SparrowLine.FragmentSparrowsLine;
import com.selmevia.sparrows.Home.more.listcoupon.CouponListFragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The tests' Application: the app's own, started afresh. Robolectric gives each test a new
 * process-like Application but keeps the JVM's static fields, so the app's preference singletons
 * of the previous test are dropped before the app starts again, and so are the screens' static
 * last-tap times (the clock starts again for each test, so a time left by an earlier test would
 * drop this test's taps), the app's other static flags an earlier test may have left set, and the
 * socket of an earlier test's home screen, which was never destroyed and would take this test's pushes.
 */
public class HostApplication extends SparrowApplication {

    /** The app's classes that keep a last-tap time (the name mLastClickTime in their class file). */
    private static List<String> tapTimers;

    @Override
    public void onCreate() {
        for (Class<?> singleton : new Class<?>[]{SharedPreference.class, LanguageSharedPreference.class, FCMSharedPreference.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        forgetTaps();
        FragmentSparrowsLine.setLineType("news_line");
        AddPostCall.isPosting = false;
        GlobalConstants.channelDeleted = false;
        CouponListFragment.FROM_FILTER = false;
        VROSocket.getVROSocketInstance().disconnectSocket();
        super.onCreate();
    }

    /**
     * Sets every screen's static last-tap time back to 0, so that the screens' double-tap guards
     * take the next tap (tests call it too, before a tap that follows another within the guard's window).
     */
    public static void forgetTaps() {
        for (String name : tapTimers()) {
            try {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == long.class && field.getName().equals("mLastClickTime")) {
                        field.setAccessible(true);
                        field.setLong(null, 0L);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static List<String> tapTimers() {
        if (tapTimers == null) {
            try {
                Path app = Paths.get(SparrowApplication.class.getResource("SparrowApplication.class").toURI()).getParent().getParent();
                Path root = app.getParent().getParent().getParent();
                try (Stream<Path> files = Files.walk(app)) {
                    tapTimers = files.filter(f -> f.toString().endsWith(".class") && read(f).contains("mLastClickTime"))
                            .map(f -> root.relativize(f).toString().replace(".class", "").replace('/', '.')).collect(Collectors.toList());
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return tapTimers;
    }

    private static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
