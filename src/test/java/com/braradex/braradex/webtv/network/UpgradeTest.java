/*
 * Exercises the app's update path and its file downloads. Fetching the upgrade details either
 * hands the server's APK location to the system DownloadManager or, without storage permission,
 * broadcasts a request for permission that carries the location and file name. Installing builds a
 * view intent over a content URI from the app's file provider. The permanent-file tests check that
 * a file is downloaded into the files directory only when it is not already there, and that a
 * failed fetch leaves neither the file nor its .part companion.
 */
package com.braradex.braradex.webtv.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.braradex.braradex.webtv.AppTestBase;
import com.braradex.braradex.webtv.BraradexApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpgradeTest extends AppTestBase {
    private final BraradexApplication app = BraradexApplication.get();

    @Test
    public void upgradeWithPermissionEnqueuesTheServersLocation() throws Exception {
        // Both storage permissions are granted first, so the update is expected to go straight to
        // the download queue with no permission broadcast sent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MakeWebRequests.getUpgradeDetails(app);
        ShadowDownloadManager downloads = shadowOf(app.getAndroidDownloadManager());
        await(() -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(server.url() + "/files/update.apk", request.getUri().toString());
        assertTrue(request.getDestination().toString().endsWith("/Download/magoUpdate.apk"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void upgradeWithoutPermissionAsksForItWithLocationAndName() throws Exception {
        // No permissions are granted here, so the same call is expected to end in a broadcast and
        // leave the download queue empty.
        MakeWebRequests.getUpgradeDetails(app);
        await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent ask = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(MakeWebRequests.ACTION_ASK_STORAGE_PERMISSIONS, ask.getAction());
        assertEquals(server.url() + "/files/update.apk", ask.getStringExtra(MakeWebRequests.KEY_APK_LOCATION));
        assertEquals("magoUpdate.apk", ask.getStringExtra(MakeWebRequests.KEY_APK_NAME));
        assertEquals(0, shadowOf(app.getAndroidDownloadManager()).getRequestCount());
    }

    @Test
    public void installOpensTheInstallerThroughTheFileProvider() {
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/magoUpdate.apk");
        MakeWebRequests.installApk(app, Uri.fromFile(apk));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("ccom.braradex.kbtreasures.stb.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/magoUpdate.apk"));
        // Without the read grant, the installer could not open a content URI served by this app's
        // provider.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void permanentFileIsFetchedOnceAndKept() throws Exception {
        File logo = new File(app.getFilesDir(), "news.png");
        MakeWebRequests.getPermanentFile(server.url() + "/files/news.png", true, app);
        await(logo::exists);
        assertEquals("stand-in channel logo", new String(Files.readAllBytes(logo.toPath()), StandardCharsets.UTF_8));

        // Overwriting the file makes a second download detectable: if the call fetched again, the
        // content would go back to the server's bytes.
        Files.write(logo.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        MakeWebRequests.getPermanentFile(server.url() + "/files/news.png", true, app);
        // Nothing is supposed to happen here, so there is no condition to await. The fixed sleep
        // gives a second download time to land if one were started.
        Thread.sleep(500);
        assertEquals("kept", new String(Files.readAllBytes(logo.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anUnreachableFileWritesNothing() {
        // The checks follow the call with no wait, so the test expects getPermanentFile1 to have
        // given up by the time it returns, leaving neither the target nor its .part file.
        server.stop();
        MakeWebRequests.getPermanentFile1(server.url() + "/files/sport.png", true, app);
        assertFalse(new File(app.getFilesDir(), "sport.png").exists());
        assertFalse(new File(app.getFilesDir(), "sport.png.part").exists());
    }
}
