/*
 * Provides static network helpers for downloading files into app storage, building the common
 * parameter map sent with server requests, and fetching and installing app updates. An update
 * starts in getUpgradeDetails, which asks the server through Retrofit for an upgrade record and
 * passes its location on according to the SDK level. On API 23 and above, downloadUpdate checks
 * storage permissions and either queues the file with the system DownloadManager or broadcasts a
 * request carrying the location and file name. Below API 23, downloadApk fetches the bytes with
 * Volley, writes them to external storage and opens the package installer. httpRequestParameters
 * reads stored credentials and device details from PrefsHelper and Global, so those must be filled
 * before it gives useful values.
 */
package com.braradex.braradex.webtv.network;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.CatchUpObject;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.CountryObject;
import com.braradex.braradex.webtv.database.objects.EpgObject;
import com.braradex.braradex.webtv.database.objects.LoginObject;
import com.braradex.braradex.webtv.database.objects.LogoutOject;
import com.braradex.braradex.webtv.database.objects.ScheduleEpgInfo;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.SystemUpgradeObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.network.mvvm.RetrofitHelper;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.TimezoneUtil;
import com.braradex.braradex.webtv.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every method here is static, so callers never need an instance; the Context each caller passes
 * supplies storage paths and launches activities.
 */
public class MakeWebRequests {
    final static String TAG = "MakeWebRequests";
    private static int subNumber;
    private static Context mContext;
    static ServerResponseObject<LoginObject> json = new ServerResponseObject<>();
    static ServerResponseObject<LogoutOject> logoutJson = new ServerResponseObject<>();
    static ServerResponseObject<CountryObject> portalJson = new ServerResponseObject<>();
    static ServerResponseObject<String> googleAppIdJson = new ServerResponseObject<>();
    static ServerResponseObject<TVChannelObject> channelJson = new ServerResponseObject<>();
    static ServerResponseObject<ChannelCategoryObject> genreJson = new ServerResponseObject<>();
    static ServerResponseObject<EpgObject> epgJson = new ServerResponseObject<>();
    static ServerResponseObject<String> favoriteChannelJson = new ServerResponseObject<>();
    static ServerResponseObject<ScheduleEpgInfo> programInfoJson = new ServerResponseObject<>();
    static ServerResponseObject<CatchUpObject> catchupEpgJson = new ServerResponseObject<>();
    /**
     * Extra key under which askPermissions stores the download URL.
     */
    public static final String KEY_APK_LOCATION = "location";
    /**
     * Extra key under which askPermissions stores the file name to save as.
     */
    public static final String KEY_APK_NAME = "name";
    public static final int REQUEST_STORAGE = 123;
    /**
     * Action of the broadcast sent by askPermissions when storage permission is missing; its two
     * extras hold the arguments needed to call downloadUpdate again.
     */
    public static final String ACTION_ASK_STORAGE_PERMISSIONS = "com.braradex.action.ASK_STORAGE_PERMISSIONS";
    public static final String INTENT_FILTER_ASK_PERMISSIONS = "com.braradex.intent_filter.ASK_PERMISSIONS";
    private BroadcastReceiver downloadReceiver;
    /**
     * 2097152 bytes is 2 MiB.
     */
    private static final int CACHE_SIZE_BYTES = 2097152;


    public static void getPermanentFile(final String url, boolean cacheable, Context context) {
        String urlUpdated = url.replace(" ", "%20");
        // If the URL has no slash, lastIndexOf gives -1 and the whole encoded URL becomes the file
        // name.
        String fileName = urlUpdated.substring(urlUpdated.lastIndexOf('/') + 1);
        String pathName = context.getFilesDir().getAbsolutePath();
        File permanentFile = new File(pathName, fileName);

        // A file is downloaded only once; a later call with a URL ending in the same name keeps
        // the existing file even if the server content changed.
        if(!permanentFile.exists()) {
            AndroidNetworking.download(urlUpdated, context.getFilesDir().getAbsolutePath(), fileName)
                    .setTag("downloadImageFromUrl")
                    .setPriority(Priority.HIGH)
                    .build()
                    .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    })
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {

                        }

                        @Override
                        public void onError(ANError anError) {

                        }
                    });
        }
    }

    /**
     * Unlike getPermanentFile, this downloads even when the file exists, overwriting it. The
     * request carries a max-age of 86400 seconds (one day), and executeForDownload runs
     * synchronously, blocking the calling thread until the download ends.
     */
    public static void getPermanentFile1(final String url, boolean cacheable, Context context) {
        String urlUpdated = url.replace(" ", "%20");
        String fileName = urlUpdated.substring(urlUpdated.lastIndexOf('/') + 1);

        AndroidNetworking.download(urlUpdated, context.getFilesDir().getAbsolutePath(), fileName)
                .setTag("downloadImageFromUrl")
                .setPriority(Priority.HIGH)
                .setMaxAgeCacheControl(86400, TimeUnit.SECONDS)
                .build()
                .executeForDownload();
    }


    /**
     * Pass one timestamp to fix the token time, as in tests or retries; with no argument or a null
     * array the current time in milliseconds is used. For example, httpRequestParameters(5000L)
     * puts "timestamp=5000" into the auth string.
     */
    public static HashMap<String, String> httpRequestParameters(Long... fixedTokenTimeStamp) {
        long tokenTimestamp = fixedTokenTimeStamp == null || fixedTokenTimeStamp.length == 0
                ? System.currentTimeMillis() : fixedTokenTimeStamp[0];

        HashMap<String, String> params = new HashMap<String, String>();

        try {
            String currVersion = "";
            try {
                // Package info may be missing; the resulting NullPointerException is caught, so
                // appversion is then sent as an empty string.
                currVersion = Global.getPackageInfo().versionName;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            String password = "";
            // Credentials are stored encrypted with a local key and decrypted here; an unset entry
            // leaves the value empty rather than failing.
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                password = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED, ""),
                        PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));
            }

            String username = "";
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED)) {
                username = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.USERNAME_ENCRYPTED, ""),
                        PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));
            }

            String authParams;

            // With no server encryption key stored, the auth value is the bare string of
            // semicolon-separated pairs, such as "username=a;password=b;boxid=...".
            if (!PrefsHelper.getInstance().isSet(BraradexCacheKey.ENCRYPTION_KEY)) {
                authParams =  "username=" + username +
                        ";password=" + password +
                        ";boxid=" + PrefsHelper.getInstance().getString(BraradexCacheKey.BOXID, "") +
                        ";appid=" + Utils.AppID +
                        ";timestamp=" + tokenTimestamp +
                        ";mac_address=" + Utils.getMacAddress();
            } else {
                try {
                    // The server key is itself stored encrypted under the local key and must be
                    // decrypted before use.
                    String fullKey =Encryption.Decrypt( PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTION_KEY, ""),
                            PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));

                    String authToBeEncrypted =  "username=" + username +
                            ";password=" + password +
                            ";boxid=" + PrefsHelper.getInstance().getString(BraradexCacheKey.BOXID, "") +
                            ";appid=" + Utils.AppID +
                            ";timestamp=" + tokenTimestamp +
                            ";mac_address=" + Utils.getMacAddress();

                    // The same pair string as the plain branch, but encrypted with the server key;
                    // a decryption or encryption failure falls to the catch below.
                    authParams = Encryption.Encrypt(authToBeEncrypted, fullKey);
                } catch (Exception e) {
                    // Encryption failed: send no credentials in the auth string
                    authParams = "";
                    e.printStackTrace();
                }
            }

            params.put(BraradexCacheKey.COMPANY_ID, String.valueOf(Global.COMPANY_ID));
            params.put("auth", authParams);
            params.put("macaddress", Utils.getMacAddress());
            params.put("appid", Utils.AppID);
            params.put("appversion", currVersion);
            // This is the Android SDK level of the device, such as 28, not a version of the server
            // API.
            params.put("api_version", "" + Build.VERSION.SDK_INT);
            // Three-letter ISO 639-2 code, such as "eng".
            params.put("language", Locale.getDefault().getISO3Language());
            params.put("ntype", Utils.getNetType());
            params.put("os", Global.operating_system);
            params.put("screensize", Global.screensize);
            params.put("devicebrand", Global.devicebrand);
            params.put("firmwareversion", Global.firmware_version);
            params.put("hdmi", String.valueOf(Global.hdmi));
            params.put("device_timezone", String.valueOf(TimezoneUtil.getTimezone()));
            params.put("app_name", Global.applicationName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }




    /**
     * Queues the file with the system DownloadManager, which keeps downloading outside the app and
     * shows a notification while it runs. Mobile or Wi-Fi is allowed but not roaming, and the file
     * lands in the public Downloads folder under the given name. Installation is not started here.
     */
    public static void downloadManagerAPK(String downloadApk, String name) {

        Uri uri = Uri.parse(downloadApk);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle(BraradexApplication.get().getString(R.string.app_name));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDescription("Software Update");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        request.allowScanningByMediaScanner();

        DownloadManager downloadManager = BraradexApplication.get().getAndroidDownloadManager();
        downloadManager.enqueue(request);
    }


    /**
     * On API 23 and above this hands off to downloadUpdate and its permission check. Below 23 the
     * bytes are fetched with Volley into memory, written to the Download folder of external
     * storage, or to the storage root when that folder is missing, and then installed.
     */
    public static void downloadApk(final Context context, String mUrl, final String name) {
        if (Build.VERSION.SDK_INT >= 23) {
            downloadUpdate(context, mUrl, name);
        } else {
            File mediaStorage = new File(Environment.getExternalStorageDirectory() + "/Download");
            String path;
            if (mediaStorage.isDirectory()) {
                path = mediaStorage.getPath();
            } else {
                path = "" + Environment.getExternalStorageDirectory();
            }

            InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, mUrl,
                    response -> {
                        if (response != null) {
                            // FileOutputStream truncates an existing file of the same name, so an
                            // older download is replaced.
                            try (OutputStream output = new FileOutputStream(path + "/" + name)) {
                                output.write(response);
                                // Runs in the Volley response callback, which Volley delivers on
                                // the main thread, so a Toast can be shown here.
                                Toast.makeText(context, "Download complete.", Toast.LENGTH_LONG).show();
                                installApk(context, path + "/" + name);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }, error -> error.printStackTrace(), null);

            RequestQueueSingleton.getInstance().addToRequestQueue(request);
        }


    }

    private static void installApk(Context mContext, String path) {
        Uri packageName = Uri.parse("ccom.braradex.kbtreasures.stb");
        Intent i = new Intent(Intent.ACTION_VIEW, packageName);
        // Replaces the data given to the constructor; the package-archive type routes the intent
        // to the system installer.
        i.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Needed because the Context may not be an Activity, and starting an activity from another
        // context requires a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    /**
     * For newer API levels: the file path is turned into a content URI through FileProvider.
     * getUriForFile throws IllegalArgumentException if the authority is not declared in the
     * manifest or the file lies outside the provider's configured paths.
     */
    public static void installApk(Context mContext, Uri path) {
        Uri packageName = Uri.parse("ccom.braradex.kbtreasures.stb");
        Uri a = FileProvider.getUriForFile(BraradexApplication.get(),
                "ccom.braradex.kbtreasures.stb.provider",
                new File(path.getPath()));
        Intent i = new Intent(Intent.ACTION_VIEW, packageName);
        i.setDataAndType(a, "application/vnd.android.package-archive");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the installer read the content URI, which it could not open otherwise.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(i);
    }


    /**
     * Asks the server for an upgrade record and, when one comes back, starts downloading it under
     * the fixed name "magoUpdate.apk". The call is asynchronous, and Retrofit on Android runs the
     * callbacks on the main thread.
     */
    public static void getUpgradeDetails(final Context context) {
        Call<ServerResponseObject<SystemUpgradeObject>> callback = new RetrofitHelper()
                .apiService(0)
                .getUpgrade();

        callback.enqueue(new Callback<ServerResponseObject<SystemUpgradeObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<SystemUpgradeObject>> call, Response<ServerResponseObject<SystemUpgradeObject>> response) {
                // Needs a successful HTTP status and a non-empty response_object list; only the
                // first entry is used.
                if (response.isSuccessful() && response.body() != null && response.body().response_object.size() != 0) {

                    final String location = response.body().response_object.get(0).location; // Target location
                    // Below 23 this goes to downloadApk's Volley path; otherwise straight to the
                    // DownloadManager path through downloadUpdate.
                    if (Build.VERSION.SDK_INT < 23) {
                        MakeWebRequests.downloadApk(context, location, "magoUpdate.apk");
                    } else {
                        MakeWebRequests.downloadUpdate(context, location, "magoUpdate.apk");
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<SystemUpgradeObject>> call, Throwable t) {
                // A network failure is only logged; nothing retries the check.
                t.printStackTrace();
            }
        });
    }

    /**
     * Queues the download at once when both storage permissions are held; otherwise broadcasts a
     * request with the same location and name so the download can be started again once permission
     * is granted.
     */
    public static void downloadUpdate(final Context context, String location, String name) {
        if (hasStoragePermission(context)) {

            downloadManagerAPK(location, name);

        } else {
            askPermissions(context, location, name);
        }
    }

    /**
     * Both read and write external storage permissions are required; returns false if either one
     * is denied.
     */
    public static boolean hasStoragePermission(Context context) {
        int permissionStatus = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean hasReadPermission = permissionStatus == PackageManager.PERMISSION_GRANTED;
        permissionStatus = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasWritePermission = permissionStatus == PackageManager.PERMISSION_GRANTED;

        return hasReadPermission && hasWritePermission;
    }

    /**
     * Runtime permission dialogs need an Activity, which the given Context may not be, so the
     * request is broadcast with ACTION_ASK_STORAGE_PERMISSIONS along with the URL and file name.
     */
    public static void askPermissions(Context context, String location, String name) {
        Intent broadcastIntentToRequestPermissions = new Intent(ACTION_ASK_STORAGE_PERMISSIONS);
        broadcastIntentToRequestPermissions.putExtra(KEY_APK_LOCATION, location);
        broadcastIntentToRequestPermissions.putExtra(KEY_APK_NAME, name);
        context.getApplicationContext().sendBroadcast(broadcastIntentToRequestPermissions);
    }
}
