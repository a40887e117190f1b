/*
 * Android application entry point that, on start, publishes itself as a static instance, fills the
 * shared device fields and database, stores a box id in preferences when none is set, and runs the
 * util setup; it also hands out the system download service.
 */
package com.braradex.braradex.webtv;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;

import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

public class BraradexApplication extends Application {
    private static BraradexApplication instance;

    public static BraradexApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before Global.init because Global.getPackageInfo and RequestQueueSingleton reach the
        // app through get(), which returns null until this line runs.
        instance = this;
        Global.init(this);
        if (!PrefsHelper.getInstance().isSet(BraradexCacheKey.BOXID)) {
            PrefsHelper.getInstance().setValue(BraradexCacheKey.BOXID, Utils.getBoxId());
        }
        Utils.refresh();
        Utils.initUtil();
    }

    public DownloadManager getAndroidDownloadManager() {
        return (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
