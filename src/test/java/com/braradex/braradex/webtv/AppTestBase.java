package com.braradex.braradex.webtv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.homepage.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.CustomServer;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import tvserver.TvServer;

/**
 * Runs the app against the server stand-in, behind the login the login screen would leave.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected TvServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        // Utils keeps the first context it is given; each test runs a new application.
        Field utilsContext = Utils.class.getDeclaredField("context");
        utilsContext.setAccessible(true);
        utilsContext.set(null, null);
        server = TvServer.start();
        CustomServer.currentServer = server.url();
        storeLogin("viewer", "secret1");
        DashboardActivity.defaultOrExo = false;
        DashboardActivity.fromGcminfoactivity = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the credentials as the login screen does, encrypted under the local key. */
    public static void storeLogin(String username, String password) throws Exception {
        String localKey = PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, "");
        PrefsHelper.getInstance().setValue(BraradexCacheKey.USERNAME_ENCRYPTED, Encryption.Encrypt(username, localKey));
        PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_ENCRYPTED, Encryption.Encrypt(password, localKey));
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
