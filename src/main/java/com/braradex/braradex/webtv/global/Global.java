/*
 * Process-wide static state. The device fields are read from Build when the class loads, the
 * app-dependent fields and the database are set by init, and the package info is looked up on
 * demand. The fields are public and mutable, shared by every reader, and keep their empty or zero
 * values until init runs from the application's onCreate.
 */
package com.braradex.braradex.webtv.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.DatabaseManager;
import com.braradex.braradex.webtv.util.Utils;

/**
 * Device and account fields sent with every request, filled at the app's start.
 */
public class Global {
    public static int COMPANY_ID = 1;
    public static String operating_system = "Android " + Build.VERSION.RELEASE;
    public static String screensize = "";
    public static String devicebrand = Build.MANUFACTURER + " " + Build.MODEL;
    public static String firmware_version = Build.DISPLAY;
    public static boolean hdmi;
    public static String applicationName = "";
    public static long server_timestamp;

    private static DatabaseManager databaseManager;

    public static PackageInfo getPackageInfo() {
        try {
            BraradexApplication app = BraradexApplication.get();
            // Flags 0 asks for the basic package info only; a failed lookup is rethrown as an
            // unchecked exception.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    /**
     * Fills the fields that depend on the running app and opens its database.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The size is in pixels, width first; a portrait phone gives, for example, "1080x1920".
        screensize = metrics.widthPixels + "x" + metrics.heightPixels;
        applicationName = context.getString(R.string.app_name);
        hdmi = Utils.isHDMIPluggedIn();
        // Until this line runs, getDatabaseManager returns null, so any database access must come
        // after init.
        databaseManager = new DatabaseManager(context);
    }
}
