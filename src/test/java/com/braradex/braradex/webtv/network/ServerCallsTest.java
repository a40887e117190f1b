/*
 * Checks what the view model's account observables deliver from the test server. Cases cover a
 * successful answer with data, an answer made under a stored encryption key, the server's refusal
 * of a wrong login, and null when nothing answers. The answer helper turns each LiveData into one
 * blocking result: it observes the data and waits until the observer has fired. A last test
 * inspects the parameter map sent with requests, which must carry the auth string and each device
 * field.
 */
package com.braradex.braradex.webtv.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braradex.braradex.webtv.AppTestBase;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.SubscriptionObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

import androidx.lifecycle.LiveData;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ServerCallsTest extends AppTestBase {

    /**
     * The flag and the value are kept apart because a null answer, as noServerGivesNull expects,
     * is a real result, so the wait ends on the flag rather than on a non-null value. The atomic
     * holders make the observer's writes visible to the waiting thread.
     */
    private static <T> ServerResponseObject<T> answer(LiveData<ServerResponseObject<T>> data) throws InterruptedException {
        AtomicBoolean answered = new AtomicBoolean();
        AtomicReference<ServerResponseObject<T>> result = new AtomicReference<>();
        data.observeForever(value -> {
            result.set(value);
            answered.set(true);
        });
        await(answered::get);
        return result.get();
    }

    @Test
    public void answersWithTheAccountsData() throws Exception {
        ServerResponseObject<SubscriptionObject> answer = answer(new BraradexViewModel().getAccountSubscriptionObservable());
        assertTrue(answer.isSuccessful());
        assertEquals(200, answer.status_code);
        assertEquals("Live TV basic", answer.response_object.get(0).package_name);
        assertTrue(answer.timestamp > 0);
    }

    @Test
    public void encryptedAuthIsReadWithTheServiceKey() throws Exception {
        // The key is stored in encrypted form under ENCRYPTION_KEY, and the settings request is
        // still expected to come back with 200 when its auth is built under that key.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.ENCRYPTION_KEY, Encryption.Encrypt("service-key-7", ""));
        assertEquals(200, answer(new BraradexViewModel().getAccountSettingsObservable()).status_code);
    }

    @Test
    public void wrongCredentialsGetTheServersMessage() throws Exception {
        // Replaces the login with a wrong password; the refusal is expected as code 702 with the
        // server's message in extra_data, not as null.
        storeLogin("viewer", "guess");
        ServerResponseObject<SubscriptionObject> answer = answer(new BraradexViewModel().getAccountSubscriptionObservable());
        assertEquals(702, answer.status_code);
        assertEquals("Wrong username or password", answer.extra_data);
    }

    @Test
    public void noServerGivesNull() throws Exception {
        server.stop();
        assertNull(answer(new BraradexViewModel().getAccountPurchasesObservable()));
    }

    @Test
    public void requestParametersCarryAuthAndEveryDeviceField() throws Exception {
        HashMap<String, String> params = MakeWebRequests.httpRequestParameters();
        for (String key : Arrays.asList("company_id", "auth", "macaddress", "appid", "appversion", "api_version", "language",
                "ntype", "os", "screensize", "devicebrand", "firmwareversion", "hdmi", "device_timezone", "app_name")) {
            assertTrue(key, params.containsKey(key));
        }
        // No encryption key is stored in this test, so the auth value is expected in plain form,
        // beginning with the stored login.
        assertTrue(params.get("auth").startsWith("username=viewer;password=secret1;boxid="));
        assertEquals("2.9.77", params.get("appversion"));
    }
}
