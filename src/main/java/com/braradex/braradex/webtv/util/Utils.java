/*
 * Static helpers for the TV app, with three main jobs. They build the locale-bound date formats,
 * compose the auth string and request parameter map sent to the backend, and read stored
 * credentials through PrefsHelper and Encryption. They also classify the device as box, mobile or
 * smart TV, and provide view, unit, network, file-name and package helpers. Nearly all members are
 * static and share the lazily cached application Context and the AppID field. getAppID rewrites
 * AppID each time isBox, isMobile or isSmartTv runs, and the auth builders read AppID as it
 * stands, so they send whatever the last device check stored. The SimpleDateFormat fields stay
 * null until initUtil runs.
 */
package com.braradex.braradex.webtv.util;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import com.framework.utilityframe.utility.utility;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.BuildConfig;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.database.objects.MenuObjectLayer;
import com.braradex.braradex.webtv.database.objects.ServerObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.network.mvvm.models.Client;
import com.braradex.braradex.webtv.network.mvvm.models.CurrentPlayer;
import com.braradex.braradex.webtv.network.mvvm.models.PaletteColors;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

@SuppressWarnings("ALL")
public class Utils {
    public static final float MOBILE_NAVIGATION_BAR_ALPHA = 0.8f;
    public static final int ALL_CATEGORIES = 0;
    public static final int FAVORITE_CATEGORY_ID = 666;

    /**
     * Shared formatters, all null until initUtil assigns them with the chosen locale.
     * SimpleDateFormat keeps mutable state, so callers on different threads must not use one
     * instance at the same time. Trust each pattern string rather than the field name:
     * M_d_yyyy_h_m_s, for example, holds a 12-hour pattern with an AM/PM marker.
     */
    public static SimpleDateFormat standart_format;
    public static SimpleDateFormat dd_MM_yyyy;
    public static SimpleDateFormat dd_MMM_yyy;
    public static SimpleDateFormat dd_MMMM_yyy;
    public static SimpleDateFormat HH_MM;
    public static SimpleDateFormat M_d_yyyy_h_m_s;
    public static SimpleDateFormat d_M_yyyy_h_m_s;
    public static SimpleDateFormat yyyy_M_d_h_m_s;
    public static SimpleDateFormat HH_mm_ss;
    public static SimpleDateFormat milisecond;
    public static SimpleDateFormat mm_dd_yyyy_h_mm_ss;
    public static SimpleDateFormat mm_dd_yyyy_h_mm_ss_a;
    public static SimpleDateFormat mm_dd_yyyy_hh_mm_ss;
    public static SimpleDateFormat mm_dd_yyyy_HH_mm_ss;
    public static SimpleDateFormat yyyy_mm_dd_hh_mm_ss;

    private static Utils instance = null;
    /**
     * Filled on first use by getContext and then reused for the life of the process.
     */
    private static Context context;

    public static String APP = "app";
    public static String LIVE_TV = "0";
    public static String CATCHUP_TV = "2";
    public static String INFO_CHANNEL = "1";

    public static final int MENU_CODE_WEB_URL = 0;
    public static final int MENU_CODE_LIVE_TV = 1;
    public static final int MENU_CODE_LOGIN = 2;
    public static final int MENU_CODE_LOGOUT = 3;
    public static final int MENU_CODE_APPS = 4;
    public static final int MENU_CODE_MY_INFO = 5;
    public static final int MENU_CODE_LANGUAGE = 6;
    public static final int MENU_CODE_SHOP_SUBSCRIPTION = 7;
    public static final int MENU_CODE_WEB_URL_WEBVIEW = 8;
    public static final int MENU_CODE_NETWORK_TEST = 10;
    public static final int MENU_CODE_VIDEO_ON_DEMAND = 11;
    public static final int MENU_CODE_INSTALLED_APP = 12;
    public static final int MENU_CODE_VIDEO_URL = 14;
    public static final int MENU_CODE_PERSONALE = 20;
    public static final int MENU_CODE_CATCH_UP = 21;
    public static final int MENU_CODE_INFO_CHANNEL = 22;
    public static final int MENU_CODE_HOTEL_INFO = 23;
    public static final int MENU_CODE_HOTEL_SERVICES = 24;
    public static final int MENU_CODE_TV_SHOWS = 25;

    public static String AD_VIDEO_ID = "videoid";
    public static String AD_PICTURE = "picture";
    public static String AD_DURATION = "duration";

    public static String SENDER_ID = "YOUR_SENDER_ID";

    public static String RESPONSE_ERROR = "Error";
    public static String RESPONSE_OK = "ok";
    public static String RESPONSE_TIME_OUT = "time_out";
    public static String RESPONSE_NULL = "null";

    public static String CLIENT_MESSAGE = "CLIENT_MESSAGE";
    public static String CLIENT_PHOTO = "CLIENT_PHOTO";

    public static String SOFTWARE_INSTALL = "SOFTWARE_INSTALL";

    public static String SENDER = "sender";
    public static String MAIL_TITLE = "title";
    public static String MAIL_DESCRIPTION = "description";

    public static String DELETE_DATA = "DELETE_DATA";
    public static String DELETE_SHP = "DELETE_SHP";

    public static int RESPONSE_CODE_LOGOUT = 703;
    public static int RESPONSE_CODE_NOT_MODIFIED = 304;

    public static String REGISTRATION_ID = "registration_id";
    public static String CURRENT_CATEGORY_ID = "current_category_id";

    public static String DIALOG_DATA_KEY = "dialog_data";

    public static boolean SYNCHRONIZED = false;

    public static String PASSWORD_DIALOG_TITLE = "password_dialog_title";
    public static String IS_MENU_LANGUAGE = "menu_change_language";
    /**
     * Concatenated once, when the class is initialised, so a later change to
     * CustomServer.currentServer does not reach this value.
     */
    public static String localCatchupTokenUrl = CustomServer.currentServer + "/apiv2/token/verizon/aa";

    public static String localStreamPrefix = "/storage/external_storage/sda1/";
    public static String localCatchupStream = "http://catchup.example/dvr2/live/tracks-v1a1/index-";

    public static final int VIRTUAL_REMOTE_SLEEP_KEYCODE = 1234;
    public static final int VIRTUAL_REMOTE_EPG_KEYCODE = 1235;

    private static String macAddressInstance;
    /**
     * Empty until getAppID first stores a device type. It is read directly by both getAuth
     * variants and by httpRequestParameters.
     */
    public static String AppID = "";

    /**
     * Takes the language chosen through LocaleHelper. If that locale's display name matches "ALB"
     * ignoring case, Locale.US is used instead. It then rebuilds every shared formatter with that
     * one locale, so month names and AM/PM markers follow it. Call it again after a language
     * change to pick up the new locale.
     */
    public static void initUtil(){
        String lang = LocaleHelper.getLanguage(getContext());
        Locale locale = new Locale(lang);
        if(utility.stringCompareIgnoreCase(locale.getDisplayLanguage(), "ALB")){
            locale = Locale.US;
        }
        Utils.standart_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",locale);
        Utils.HH_MM  = new SimpleDateFormat("HH:mm", locale);
        Utils.dd_MM_yyyy  = new SimpleDateFormat("dd/MM/yyyy", locale);
        Utils.dd_MMM_yyy  = new SimpleDateFormat("dd MMM yyyy", locale);
        Utils.dd_MMMM_yyy  = new SimpleDateFormat("dd MMMM yyyy", locale);
        Utils.M_d_yyyy_h_m_s  = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", locale);
        Utils.d_M_yyyy_h_m_s  = new SimpleDateFormat("d/M/yyyy h:m:s", locale);
        Utils.yyyy_M_d_h_m_s  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        Utils.HH_mm_ss  = new SimpleDateFormat("HH:mm:ss", locale);
        milisecond  = new SimpleDateFormat("HH:mm:ss.SSS", locale);
        mm_dd_yyyy_h_mm_ss = new SimpleDateFormat("MM/dd/yyyy h:mm:ss", locale);
        mm_dd_yyyy_h_mm_ss_a = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", locale);
        mm_dd_yyyy_hh_mm_ss = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", locale);
        mm_dd_yyyy_HH_mm_ss = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", locale);
        yyyy_mm_dd_hh_mm_ss = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", locale);

    }

    /**
     * Only needed for the few instance methods near the end of the class; everything else is
     * static.
     */
    public static Utils getUtilInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * Falls back to the application object, so the Context returned never ties to an Activity's
     * lifetime.
     */
    public static Context getContext() {
        if (Utils.context == null) {
            Utils.context = BraradexApplication.get();
        }
        return Utils.context;
    }

    /**
     * Checks the active network first and then the Wi-Fi network explicitly, returning true if
     * either reports connected. A missing ConnectivityManager yields false.
     */
    public static boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager) BraradexApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cm == null)
            return false;

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }

        netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Builds a semicolon-separated key=value string: username, password, ANDROID_ID as boxid,
     * AppID, the current time in milliseconds and the MAC address, e.g.
     * "username=u;password=p;boxid=…;appid=…;timestamp=…;mac_address=…". When an encryption key is
     * stored, the whole string is encrypted with the decrypted key. If encryption throws, the
     * method returns an empty string rather than the plain text.
     */
    public static String getAuth(String username, String password){
        String auth = "";
        if(PrefsHelper.getInstance().isSet(BraradexCacheKey.ENCRYPTION_KEY)) {
            try {
                auth = Encryption.Encrypt("username=" + username + ";password=" + password + ";boxid=" + getBoxId() + ";appid=" + AppID + ";timestamp=" + System.currentTimeMillis() + ";mac_address=" + getMacAddress(), getEncriptionKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            auth = "username=" + username + ";password=" + password + ";boxid=" + getBoxId() + ";appid=" + AppID + ";timestamp=" + System.currentTimeMillis() + ";mac_address=" + getMacAddress();
        }
        return auth;
    }

    /**
     * Same layout as the two-argument overload, but the credentials come from preferences through
     * getUsername and getPassword. Each of those is an empty string when nothing is stored.
     */
    public static String getAuth(){
        String auth = "";
        if(PrefsHelper.getInstance().isSet(BraradexCacheKey.ENCRYPTION_KEY)) {
            try {
                auth = Encryption.Encrypt("username=" + Utils.getUsername() + ";password=" + Utils.getPassword() + ";boxid=" + getBoxId() + ";appid=" + AppID + ";timestamp=" + System.currentTimeMillis() + ";mac_address=" + getMacAddress(), getEncriptionKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            auth = "username=" + getUsername() + ";password=" + getPassword() + ";boxid=" + getBoxId() + ";appid=" + AppID + ";timestamp=" + System.currentTimeMillis() + ";mac_address=" + getMacAddress();
        }
        return auth;
    }

    /**
     * The stored key is itself encrypted under the locally stored key, so both preference values
     * are read and decrypted here. Any failure leaves the result as an empty string.
     */
    public static String getEncriptionKey(){
        String encriptionKey = "";
        try {
            encriptionKey = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTION_KEY, ""), PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encriptionKey;
    }

    /**
     * Returns an empty string when no encrypted username is stored or decryption fails.
     */
    public static String getUsername(){
        String username = "";
        if(PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED)) {
            try {
                username = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.USERNAME_ENCRYPTED, ""), PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return username;
    }

    /**
     * Same scheme as getUsername, reading the encrypted password entry instead.
     */
    public static String getPassword(){
        String password = "";
        if(PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
            try {
                password = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED, ""), PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return password;
    }

    /**
     * Encodes the map's toString output, in the "{key=value, key=value}" form, as one UTF-8
     * URL-encoded string. HashMap gives no fixed entry order, so the key order inside that string
     * can vary.
     */
    public static String getHttpParams() {
        String httpParams = "";
        try {
            httpParams = URLEncoder.encode(httpRequestParameters(getAuth(getUsername(), getPassword())).toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpParams;
    }

    /**
     * Collects device and app details next to the auth string. "language" is the default locale's
     * three-letter ISO code, and "ntype" is "1" on connected Wi-Fi and "2" otherwise, the same
     * rule getNetType uses. The remaining values are copied from Global fields as they stand when
     * the method is called.
     */
    public static HashMap<String, String> httpRequestParameters(String auth) {
        HashMap<String, String> params = new HashMap<>();
        params.put(BraradexCacheKey.COMPANY_ID, String.valueOf(Global.COMPANY_ID));
        params.put("auth", auth);
        params.put("appid", AppID);
        params.put("appversion", Global.getPackageInfo().versionName);
        params.put("api_version", "" + Build.VERSION.SDK_INT);
        params.put("language", Locale.getDefault().getISO3Language());
        params.put("ntype", hasWifi() ? "1" : "2");
        params.put("os", Global.operating_system);
        params.put("screensize", Global.screensize);
        params.put("devicebrand", Global.devicebrand);
        params.put("firmwareversion", Global.firmware_version);
        params.put("hdmi", String.valueOf(Global.hdmi));
        params.put("device_timezone", String.valueOf(TimezoneUtil.getTimezone()));
        params.put("app_name", Global.applicationName);
        return params;
    }

    public static int getCompanyId() {
        return Global.COMPANY_ID;
    }

    /**
     * The PIN is returned only while an encrypted password is stored; otherwise the result is
     * empty even if a PIN entry exists.
     */
    public static String getUserPin() {
        String pin = "";
        if(PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED))
            pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");
        return pin;
    }

    /**
     * Adds 0.5 before truncating so the pixel count rounds to nearest. For example, 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int convertDPI(Context context, int imgDpi) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (imgDpi * scale + 0.5f);
        return pixels;
    }

    /**
     * Drops everything from the first "?" and then keeps the text after the last "/". For example,
     * "a/b/app.apk?v=2" becomes "app.apk". Input with no slash is returned whole, because
     * lastIndexOf gives -1.
     */
    public static String getFileNameFromUrlUpdate(String url) {
        String result = "";
        if (url.contains("?")) {
            String[] parts = url.split(Pattern.quote("?"));
            int index = parts[0].lastIndexOf("/");
            result = parts[0].substring(index + 1);
        } else {
            int index = url.lastIndexOf("/");
            result = url.substring(index + 1);
        }
        return result;
    }

    /**
     * Spaces are replaced by %20 before the last path segment is taken, so "dir/my file.mp4" gives
     * "my%20file.mp4".
     */
    public static synchronized String getFilenameFromUrl(String url) {
        url = url.replace(" ", "%20");
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Each character is parsed on its own, so only digits survive and their order is kept: "a1b2"
     * gives "12". Every skipped character prints a stack trace.
     */
    public static String getDigitsfromString(String input_string) {
        char[] output_array = input_string.toCharArray();
        String result = "";
        for (int i = 0; i < input_string.length(); i++) {
            try {
                // Throws for non-digit characters, which are then skipped
                Integer.parseInt(output_array[i] + "");
                result += output_array[i];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the text after the last '/', or the whole path when there is none.
     */
    public static String getFilename(String filePath) {
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    /**
     * Acts only on a GONE view, so calling it on a view that is already visible or INVISIBLE does
     * nothing. On API 19 and below the view is shown without the animation.
     */
    public static void setViewVisibleWithAnimation(View view, Animation animation) {
        if (view != null && view.getVisibility() == View.GONE) {
            if (android.os.Build.VERSION.SDK_INT > 19) {
                view.startAnimation(animation);
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of setViewVisibleWithAnimation: it acts only on a VISIBLE view and skips the
     * animation on API 19 and below.
     */
    public static void setViewGoneWithAnimation(View view, Animation animation) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (android.os.Build.VERSION.SDK_INT > 19) {
                view.startAnimation(animation);
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package.
     */
    public static boolean isMagoAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        return componentInfo.getPackageName().equals(context.getPackageName());
    }


    /**
     * Rounds to nearest in the same way as convertDPI.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Divides by density and rounds to nearest: 21 px at density 2 gives 10.5 + 0.5 = 11 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Width in pixels of the default display, as reported for the current orientation.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Compares the stored player name, lower-cased, with a fixed name chosen by the enum value.
     * The stored default "Default" makes defaultPlayer match when nothing is saved. Any enum value
     * other than defaultPlayer and visualOn is checked against "exoplayer".
     */
    public static boolean isPlayer(CurrentPlayer player) {
        switch (player) {

            case defaultPlayer:
                return PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER,"Default").toLowerCase().equals("default");

            case visualOn:
                return PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER,"Default").toLowerCase().equals("visualon");

            default:
                return PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER,"Default").toLowerCase().equals("exoplayer");
        }
    }

    public static boolean isClient(Client client) {
        switch (client) {
            default:
                return false;
        }
    }

    public static boolean isLoginWithQrCodeAvailable() {
        return isClient(Client.BRARADEX) || isClient(Client.TIBO);
    }

    /**
     * Besides returning the device type, this also overwrites the shared AppID field. In the last
     * branch the first character of BuildConfig.VERSION_NAME decides the type: '1' means mobile,
     * '6' means smart TV and any other digit means box. For example, a version name starting with
     * "6" selects smart TV. The version name must start with a digit, or Integer.valueOf throws.
     */
    private static String getAppID(){
        if(isClient(Client.VIALA)){
            AppID = Constants.AppId._1_BOX;
            return AppID;
        }else if(isClient(Client.NPLAY)){
            AppID = Constants.AppId._3_SMART_TV;
            return AppID;
        }else{
            // The first digit of the version name selects the device type
            String mainVersion = BuildConfig.VERSION_NAME;
            char firstChar = mainVersion.charAt(0);
            Integer versionNumber = Integer.valueOf(String.valueOf(firstChar));
            switch(versionNumber){
                case 1:
                    AppID = Constants.AppId._2_MOBILE;
                    return AppID;
                case 6:
                    AppID = Constants.AppId._3_SMART_TV;
                    return AppID;
                default:
                    AppID = Constants.AppId._1_BOX;
                    return AppID;
            }
        }
    }

    public static boolean isBox() {
        return getAppID().equals(Constants.AppId._1_BOX);
    }

    /**
     * Needs both the mobile app ID and a device that does not pass the television check, so a
     * build marked mobile that runs on a TV is not treated as mobile.
     */
    public static boolean isMobile() {
        return getAppID().equals(Constants.AppId._2_MOBILE) && !isTypeTelevision();
    }

    public static boolean isSmartTv() {
        return getAppID().equals(Constants.AppId._3_SMART_TV) && isTypeTelevision();
    }

    /**
     * A missing UiModeManager counts as television mode, but the package manager must still report
     * the television feature for the result to be true.
     */
    public static boolean isTypeTelevision() {
        UiModeManager uiModeManager = (UiModeManager) BraradexApplication.get().getSystemService(Context.UI_MODE_SERVICE);
        boolean isTv = uiModeManager == null || uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        return isTv && BraradexApplication.get().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION);
    }

    /**
     * True when the model string matches the checked value exactly, or when the package manager
     * reports the platform's hardware feature.
     */
    public static boolean isAmazonFireTv() {
        if (Build.MODEL.matches("AFTN")) {
            return true;
        } else  {
            return getContext().getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
        }
    }

    /**
     * Invalid only on that TV platform, and in that case a long toast with the
     * invalid-installation message is also shown.
     */
    public static boolean isAppValid() {
        boolean isAppValid = true;
        if (isAmazonFireTv()) {
            if( !(isClient(Client.DMCENTER) || isClient(Client.TIBO) || isClient(Client.BRARADEX))) {
                isAppValid = false;
                ToastMessage(getContext().getString(R.string.invalid_installation));
            }
        }

        return isAppValid;
    }

    /**
     * Both keys default to "-", so callers get "-" rather than null when no background URL is
     * stored.
     */
    public static String getBackgroundImageUrl(int orientation) {
        String mainMenuLandscapeBackground = PrefsHelper.getInstance().getString(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, "-");
        String mainMenuPortraitBackground = PrefsHelper.getInstance().getString("main_menu_portrait_background_url", "-");
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? mainMenuLandscapeBackground : mainMenuPortraitBackground;
    }


    /**
     * Scans every installed package whose name contains the substring, and the last match
     * overwrites the result. The test passes when the version is above 4.2.16: "4.3.0" passes,
     * "4.2.17" passes, and "4.2.16" or "4.2" do not.
     */
    public static boolean canUseYoutubeApi(Context context) {
        boolean youtubeVersion = false;
        List<PackageInfo> packList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packList.size(); i++) {
            PackageInfo packInfo = packList.get(i);
            if (packInfo.packageName.contains("youtube")) {
                String strVersion = packInfo.versionName;
                String[] split = strVersion.split("\\.");
                int major = Integer.parseInt(split[0]);
                int minor = Integer.parseInt(split[1]);
                youtubeVersion = major > 4 || major == 4 && minor > 2
                        || major == 4 && minor == 2 && split.length > 2
                        && Float.parseFloat(split[2]) > 16f;
            }
        }

        return youtubeVersion;
    }

    /**
     * Takes colours from the first swatch present, in this order: dark vibrant, dark muted,
     * vibrant. The status bar colour is set only when the toolbar colour is non-zero. It is that
     * colour with its HSV value scaled to 80%, so a value of 0.5 becomes 0.4.
     */
    public static PaletteColors getPaletteColors(Palette palette) {
        PaletteColors paletteColors = new PaletteColors();
        if (palette.getDarkVibrantSwatch() != null) {
            paletteColors.setToolbarBackgroundColor(palette.getDarkVibrantSwatch().getRgb());
            paletteColors.setTextColor(palette.getDarkVibrantSwatch().getBodyTextColor());
            paletteColors.setTitleColor(palette.getDarkVibrantSwatch().getTitleTextColor());
        } else if (palette.getDarkMutedSwatch() != null) {
            paletteColors.setToolbarBackgroundColor(palette.getDarkMutedSwatch().getRgb());
            paletteColors.setTextColor(palette.getDarkMutedSwatch().getBodyTextColor());
            paletteColors.setTitleColor(palette.getDarkMutedSwatch().getTitleTextColor());
        } else if (palette.getVibrantSwatch() != null){
            paletteColors.setToolbarBackgroundColor(palette.getVibrantSwatch().getRgb());
            paletteColors.setTextColor(palette.getVibrantSwatch().getBodyTextColor());
            paletteColors.setTitleColor(palette.getVibrantSwatch().getTitleTextColor());
        }

        if (paletteColors.getToolbarBackgroundColor() != 0) {
            float[] hsvStatusBar = new float[3];
            Color.colorToHSV(paletteColors.getToolbarBackgroundColor(), hsvStatusBar);
            hsvStatusBar[2] *= 0.8f;
            paletteColors.setStatusBarColor(Color.HSVToColor(hsvStatusBar));
        }

        return paletteColors;
    }

    /**
     * On these device types the language comes from LocaleHelper's stored choice; otherwise it
     * comes from the system default locale. Both are returned as three-letter ISO codes.
     */
    public static String getLanguage(Context context) {
        String lang;
        if (Utils.isSmartTv() || isClient(Client.YUVTV) || isClient(Client.TUTVNOW)) {
            Locale locale = new Locale(LocaleHelper.getLanguage(context));
            lang = locale.getISO3Language();
        } else {
            lang = Locale.getDefault().getISO3Language();
        }
        return lang;
    }

    public static String getAndroidVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * The per-device ANDROID_ID from secure settings, also sent as boxid in the auth string.
     */
    public static String getBoxId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Counts only the CONNECTED state, so a Wi-Fi network that is still connecting gives false.
     */
    public static boolean hasWifi() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
    }


    /**
     * Reads hardware addresses of eth0 and wlan0 only. Each byte is formatted as two upper-case
     * hex digits, and the separating colons are then removed, so bytes 0A 1B 2C 3D 4E 5F give
     * "0A1B2C3D4E5F". The Ethernet address is preferred, and the wireless one is used when no
     * Ethernet address was read. Errors while listing interfaces leave the initial values in
     * place.
     */
    public static String getMacAddress() {
        String macWlan = "000000000000";
        String macEth = "000000000000";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (int i = 0; i < all.size(); i++) {
                NetworkInterface nif = all.get(i);

                if ((nif.getName().equalsIgnoreCase("eth0") || nif.getName().equalsIgnoreCase("wlan0"))) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            res1.append(String.format("%02X:", b));
                        }

                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }

                        if (nif.getName().equalsIgnoreCase("eth0")) {
                            macEth = res1.toString().replace(":", "");
                        } else {
                            macWlan = res1.toString().replace(":", "");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        System.out.println(macEth + "  MAC ADDRESS  " + macWlan);
        return macEth.equals("000000000000") ? macWlan : macEth;
    }

    /**
     * Performs a blocking network read, so on Android it must run off the main thread. It returns
     * the first line of the response, or an empty string on an I/O error, and closes the reader in
     * every case.
     */
    public static String getPublicIpAddress() {
        BufferedReader in = null;
        try {
            URL whatismyip = null;
            try {
                whatismyip = new URL("http://checkip.amazonaws.com");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            in = new BufferedReader(new InputStreamReader(
                    whatismyip.openStream()));

            return in.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getNetType() {
        return hasWifi() ? "1" : "2";
    }

    /**
     * Each of the five tables is first deleted and then added again, so the cached server,
     * channel, menu, category and layer data is dropped. The deletes must come before the adds for
     * the tables to start out empty.
     */
    public static void refresh() {
        Global.getDatabaseManager().deleteEntity(ServerObject.class.getSimpleName());
        Global.getDatabaseManager().deleteEntity(TVChannelObject.class.getSimpleName());
        Global.getDatabaseManager().deleteEntity(MenuObject.class.getSimpleName());
        Global.getDatabaseManager().deleteEntity(ChannelCategoryObject.class.getSimpleName());
        Global.getDatabaseManager().deleteEntity(MenuObjectLayer.class.getSimpleName());

        Global.getDatabaseManager().addTable(new ServerObject());
        Global.getDatabaseManager().addTable(new TVChannelObject());
        Global.getDatabaseManager().addTable(new MenuObject());
        Global.getDatabaseManager().addTable(new ChannelCategoryObject());
        Global.getDatabaseManager().addTable(new MenuObjectLayer());

    }

    /**
     * Uses the application Context, so it can be called without an Activity, but it must run on a
     * thread with a Looper, typically the main thread.
     */
    public static void ToastMessage(String message) {
        Toast.makeText(Utils.getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Parses with a 12-hour pattern in the default locale, then reuses the same formatter with
     * "EEE" to print the short weekday name. If parsing fails the fixed fallback "Mon" is
     * returned.
     */
    public static String getDayOfWeek(String date) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date newDate = null;
        try {
            newDate = originalFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        originalFormat.applyPattern("EEE");
        if (newDate != null)
            return originalFormat.format(newDate);
        else
            return "Mon";
    }

    /**
     * A missing package is reported through NameNotFoundException, which becomes false here.
     */
    public static boolean appInstalledOrNot(String uri) {
        PackageManager pm = BraradexApplication.get().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Returns the first of the two package names that is installed, checked in array order, or an
     * empty string if neither is.
     */
    public static String liveTvPackage() {
        final String[] intents = new String[]{
                "com.google.android.tv",
                "com.android.tv"
        };
        for (String intent : intents) {
           if (Utils.appInstalledOrNot(intent)) {
               return intent;
           }
        }
        return "";
    }

    /**
     * True only for that client on a box running API 19.
     */
    public static boolean shouldConsiderCustomTime() {
        return isClient(Client.TIBO) && isBox() && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    public enum CustomDialogActions {
        LOGOUT,
        LOGIN,
        REFRESH,
        OK,
        CANCEL,
        GO_TO_CHANNEL
    }

    /**
     * Reads the first integer from the HDMI switch state file and tries the second path when the
     * first is missing. Any positive value means connected; a missing file or unreadable content
     * gives false.
     */
    public static boolean isHDMIPluggedIn() {
        try {
            File file = new File("/sys/devices/virtual/switch/hdmi/state");
            if (!file.exists()) {
                file = new File("/sys/class/switch/hdmi/state");
            }
            Scanner scanner = new Scanner(file);
            int value = scanner.nextInt();
            scanner.close();
            return value > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Takes the text between the first "(" and the last ";" of the http.agent property. "Dalvik/x
     * (Linux; U; Android N; Model Build/B)" gives "Linux; U; Android N".
     */
    public String getOperatingSystem() {
        String userAgent = System.getProperty("http.agent");
        return userAgent.substring(userAgent.indexOf("(") + 1, userAgent.lastIndexOf(";"));
    }

    public String getAppId() {
        return "ccom.braradex.kbtreasures.stb";
    }

    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Takes the text starting two characters after the last ";" and ending before the first ")".
     * With the same agent as above this gives "Model Build/B".
     */
    public String getDeviceBrand() {
        String userAgent = System.getProperty("http.agent");
        return userAgent.substring(userAgent.lastIndexOf(";") + 2, userAgent.indexOf(")"));
    }


    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public static boolean isExoplayerDefault() {
        return isClient(Client.TIBO) || isClient(Client.HOSPITALITY) || isClient(Client.VBN) || isClient(Client.BRARADEX);
    }

    public static String getDrawableURL(int resourceId) {
        return "android.resource://ccom.braradex.kbtreasures.stb/" + resourceId;
    }

    /**
     * The stored name is compared ignoring case and normalised to one of three lower-case names.
     * Anything unrecognised, including an unset value, maps to "nativeplayer".
     */
    public static String getPlayer() {
        String player = PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER, "nativeplayer");
        if (player.toLowerCase().equals("exoplayer")) {
            return "exoplayer";
        } else if (player.toLowerCase().equals("visualon")) {
            return "visualon";
        }
        return "nativeplayer";
    }

    /**
     * The input is in bits per second and is truncated to whole kbps first. 850000 gives
     * "850kbps". 2345000 gives 2345, which becomes "2.345" and is cut to one decimal as "2.3Mbps".
     */
    public static String bitrateToString(int nBitr) {
        String sBitrate;
        int bitrate =  nBitr / 1000;
        if (bitrate < 1000)
            sBitrate = bitrate + "kbps";
        else {
            sBitrate = Float.toString((float) bitrate / 1000);
            int index = sBitrate.indexOf('.');
            if ( index >= 0 && index < sBitrate.length() - 2)
                sBitrate = sBitrate.substring(0, index + 2);

            sBitrate += "Mbps";
        }

        return sBitrate;
    }

    public static String getEpgFillerName() {
        return BraradexApplication.get().getString(R.string.epg_name_filler);

    }

    /**
     * Stops at the first null element and returns false. An empty array returns true.
     */
    public static boolean checkForNullParams(Object[] args) {
        boolean check = true;
        for (Object item : args) {
            if (item == null) {
                check = false;
                break;
            }
        }

        return check;
    }

    /**
     * Picks the landscape drawable for ORIENTATION_LANDSCAPE and the other drawable for any other
     * value, including undefined orientation.
     */
    public static int getDefaultBackgroundImage(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? R.drawable.space_1 : R.drawable.space_2;
    }

}
