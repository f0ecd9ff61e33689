/*
 * Tests SplashActivity's routing and language. On first install, skipping or waiting five seconds
 * leads to the guide and sets hawk_first_install to false. Later starts lead to login, or to main
 * once hawk_has_login is true. The saved hawk_user_la value, or else the system locale's language,
 * goes into Http.user_la and selects the string resources.
 */
package cn.melbelia.zhgj.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.ui.MainActivity;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Hawk is emptied so each test begins as a first install with no saved language and no
        // login.
        Hawk.deleteAll();
    }

    private static String next(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void skipOrTimerOpensGuideOnceThenLoginOrMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.bt_skip).performClick();
        assertEquals(GuideActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        assertFalse(Hawk.get("hawk_first_install", true));
        // skip dropped the timed start: no second screen after 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // The first start already set hawk_first_install to false, so waiting out the five seconds
        // now opens login instead of the guide.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LoginActivity.class.getName(), next(splash));

        // Once logged in, skip leads to MainActivity.
        Hawk.put("hawk_has_login", true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.bt_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void appliesSavedOrSystemLanguage() {
        Hawk.put("hawk_user_la", "de");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("de", Http.user_la);
        assertEquals("Überspringen", splash.getString(R.string.skip));

        Hawk.delete("hawk_user_la");
        Locale system = Locale.getDefault();
        // The default locale is changed only while the splash is built and restored in finally, so
        // later tests keep the system locale.
        Locale.setDefault(Locale.FRENCH);
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        } finally {
            Locale.setDefault(system);
        }
        assertEquals("fr", Http.user_la);
        assertEquals("Passer", splash.getString(R.string.skip));
    }
}
