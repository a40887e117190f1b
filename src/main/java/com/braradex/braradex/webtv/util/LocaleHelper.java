package com.braradex.braradex.webtv.util;

import android.content.Context;

import java.util.Locale;

public class LocaleHelper {

    /**
     * The language the user chose on the language screen, else the device's.
     */
    public static String getLanguage(Context context) {
        return PrefsHelper.getInstance().getString(BraradexCacheKey.LANGUAGE, Locale.getDefault().getLanguage());
    }
}
