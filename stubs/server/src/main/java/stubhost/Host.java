package stubhost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.Manifest;
import android.content.Intent;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Login.LoginActivity_;
import com.selmevia.sparrows.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start runner and the tests: lets the main looper and the app's
 * background work run for a while, and reads a screen as a person sees it.
 */
public final class Host {
    private Host() {
    }

    /**
     * How many times longer than asked runUntil waits at most: a condition wait ends as soon as
     * the condition holds, so a loaded or smaller machine gets room at no cost to a fast one.
     */
    static final int SLOW_MACHINE = 4;

    /**
     * Runs the main looper, its clock and the app's background threads for about ms milliseconds,
     * and at least ms on the looper's clock however slowly the machine goes (a tap guard's window
     * has passed after it).
     */
    public static void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        long clockEnd = android.os.SystemClock.uptimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end || android.os.SystemClock.uptimeMillis() < clockEnd);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs until the condition holds or SLOW_MACHINE times ms milliseconds have passed; returns the condition. */
    public static boolean runUntil(long ms, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + SLOW_MACHINE * ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            runFor(100);
        }
        return condition.getAsBoolean();
    }

    /**
     * Logs in through the app's own login screen, as a person would, and returns the home screen
     * it opens (the user has granted the app's permissions, as PermissionRequestActivity asks).
     */
    public static TabControllerActivity signIn(String email, String password) {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        runFor(1000);
        ((EditText) login.findViewById(R.id.m_phone_email)).setText(email);
        ((EditText) login.findViewById(R.id.m_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        if (!runUntil(15000, () -> shadowOf(login).peekNextStartedActivity() != null)) {
            throw new AssertionError("login opened no screen: " + visibleTexts(login.getWindow().getDecorView()));
        }
        Intent home = shadowOf(login).getNextStartedActivity();
        TabControllerActivity activity = Robolectric.buildActivity(TabControllerActivity.class, home).setup().get();
        runFor(1500);
        return activity;
    }

    /** The texts of the shown TextViews (hints of empty fields in brackets), in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (view instanceof EditText && textView.getHint() != null) {
                out.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints the screen's activity, title and texts, and saves a PNG of it where it can be drawn. */
    public static void show(Activity activity, File png) {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " | title: " + activity.getTitle());
        for (String text : visibleTexts(root)) {
            System.out.println("   " + text);
        }
        try {
            int width = root.getWidth() > 0 ? root.getWidth() : 480;
            int height = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (picture: " + png + ")");
        } catch (Throwable e) {
            System.out.println("   (no picture: " + e + ")");
        }
    }
}
