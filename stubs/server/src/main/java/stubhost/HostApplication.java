package stubhost;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.LanguageSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The tests' Application: the app's own, started afresh. Robolectric gives each test a new
 * process-like Application but keeps the JVM's static fields, so the app's preference singletons
 * of the previous test are dropped before the app starts again.
 */
public class HostApplication extends SparrowApplication {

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
        super.onCreate();
    }
}
