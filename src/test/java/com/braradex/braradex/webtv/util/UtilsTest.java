/*
 * Covers helpers in Utils and nearby classes: building the auth string in plain or encrypted form,
 * reading stored credentials, the chosen player, network state, text formatting, database reset
 * and the action name-to-id table. Most tests first set values through PrefsHelper and then check
 * what the helper derives from them. Two tests go through an activity or a view instead: the
 * dashboard refusing to run once the fire_tv system feature is reported, and a card view binding
 * its child views.
 */
package com.braradex.braradex.webtv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.braradex.braradex.webtv.AppTestBase;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.database.objects.ServerObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.homepage.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.network.MakeWebRequests;
import com.braradex.braradex.webtv.network.mvvm.models.CurrentPlayer;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.PersonCardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import ccom.braradex.kbtreasures.stb.R;

public class UtilsTest extends AppTestBase {

    @Test
    public void authIsPlainWithoutAKeyAndEncryptedWithTheStoredOne() throws Exception {
        String plain = Utils.getAuth("viewer", "secret1");
        String boxId = Settings.Secure.getString(BraradexApplication.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The plain form is fields joined by semicolons: the login, the device's ANDROID_ID as
        // boxid, a numeric appid, a timestamp and a MAC address of 12 upper-case hex digits.
        assertTrue(plain, plain.matches("username=viewer;password=secret1;boxid=" + boxId
                + ";appid=[0-9]*;timestamp=\\d+;mac_address=[0-9A-F]{12}"));

        // The service key is stored in encrypted form. getAuth is expected to recover
        // "service-key" from it and encrypt the whole string, which decrypting with that key turns
        // back into the plain form.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.ENCRYPTION_KEY, Encryption.Encrypt("service-key", ""));
        String encrypted = Utils.getAuth("viewer", "secret1");
        assertFalse(encrypted.startsWith("username="));
        assertTrue(Encryption.Decrypt(encrypted, "service-key").startsWith("username=viewer;password=secret1;boxid="));
    }

    @Test
    public void storedCredentialsAreReadWithTheKeyTheyWereStoredWith() throws Exception {
        // Credentials are stored encrypted with the local key, and the getters must decrypt them
        // with the same key.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, "local");
        PrefsHelper.getInstance().setValue(BraradexCacheKey.USERNAME_ENCRYPTED, Encryption.Encrypt("viewer", "local"));
        PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_ENCRYPTED, Encryption.Encrypt("secret1", "local"));
        assertEquals("viewer", Utils.getUsername());
        assertEquals("secret1", Utils.getPassword());
    }

    @Test
    public void playerFollowsTheStoredChoice() {
        assertTrue(Utils.isPlayer(CurrentPlayer.defaultPlayer));
        // With no choice stored, the default player applies, and each player name is reported in
        // lower case.
        assertEquals("nativeplayer", Utils.getPlayer());
        PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYER, "ExoPlayer");
        assertTrue(Utils.isPlayer(CurrentPlayer.exoplayer));
        assertFalse(Utils.isPlayer(CurrentPlayer.visualOn));
        assertEquals("exoplayer", Utils.getPlayer());
        PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYER, "VisualOn");
        assertEquals("visualon", Utils.getPlayer());
    }

    @Test
    public void theLauncherRefusesAnInvalidInstallation() {
        assertTrue(Robolectric.buildActivity(DashboardActivity.class).setup().get().findViewById(R.id.menu_live_tv) != null);
        // The same activity, built a second time with this feature reported, must finish at once
        // with the invalid-installation toast.
        shadowOf(BraradexApplication.get().getPackageManager()).setSystemFeature("amazon.hardware.fire_tv", true);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertTrue(dashboard.isFinishing());
        assertEquals(dashboard.getString(R.string.invalid_installation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceWithoutWifiIsOfflineAndSendsTheOtherNetworkType() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) BraradexApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing both the active network and the Wi-Fi entry leaves no connection; the request
        // parameters are then expected to report network type "2".
        network.setActiveNetworkInfo(null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertFalse(Utils.isOnline());
        HashMap<String, String> params = MakeWebRequests.httpRequestParameters();
        assertEquals("2", params.get("ntype"));
        assertTrue(params.containsKey("app_name"));
    }

    @Test
    public void textHelpers() {
        assertEquals("123", Utils.getDigitsfromString("ch12a3"));
        // The name is cut at the last path segment and before the query, even when the query
        // itself holds a slash.
        assertEquals("update.apk", Utils.getFileNameFromUrlUpdate("http://host/files/update.apk?token=a/b"));
        assertEquals("update.apk", Utils.getFileNameFromUrlUpdate("http://host/files/update.apk"));
        assertEquals("850kbps", Utils.bitrateToString(850000));
        assertEquals("2.5Mbps", Utils.bitrateToString(2560000));
    }

    @Test
    public void refreshLeavesTheFiveTablesPresentAndEmpty() {
        ServerObject server = new ServerObject();
        server.title = "main";
        Global.getDatabaseManager().insert(server);
        Utils.refresh();
        for (String table : new String[]{"ServerObject", "TVChannelObject", "MenuObject", "ChannelCategoryObject", "MenuObjectLayer"}) {
            // rawQuery throws when a table is missing, so each pass checks that the table both
            // exists and is empty; try-with-resources closes every cursor.
            try (Cursor rows = Global.getDatabaseManager().getReadableDatabase().rawQuery("SELECT * FROM " + table, null)) {
                assertEquals(table, 0, rows.getCount());
            }
        }
    }

    @Test
    public void actionIdsPairEachNameWithTheIdOfTheSameName() throws Exception {
        HashMap<String, Integer> map = Constants.getActionIdsHashMap();
        Field[] names = Constants.ActionNames.class.getFields();
        // Equal sizes rule out map entries that have no matching name field.
        assertEquals(names.length, map.size());
        for (Field name : names) {
            // Each ActionNames field holds a name string, and the map must send that string to the
            // int in the ActionIds field with the same field name. Static fields are read with a
            // null receiver.
            assertEquals(name.getName(), Constants.ActionIds.class.getField(name.getName()).getInt(null), (int) map.get((String) name.get(null)));
        }
    }

    @Test
    public void personCardBindsItsViews() throws Exception {
        PersonCardView card = new PersonCardView(BraradexApplication.get());
        for (String field : new String[]{"mProfileImage", "mNameTV", "mCharacterNameTV"}) {
            Field view = PersonCardView.class.getDeclaredField(field);
            view.setAccessible(true);
            // instanceof is false for null, so this also checks that the constructor filled each
            // private view field.
            assertTrue(field, view.get(card) instanceof ImageView || view.get(card) instanceof TextView);
        }
    }
}
