package com.braradex.braradex.webtv.util;

/**
 * Names of the values kept in the app's shared preferences.
 */
public class BraradexCacheKey {
    public static final String COMPANY_ID = "company_id";
    public static final String USERNAME_ENCRYPTED = "username_encrypted";
    public static final String PASSWORD_ENCRYPTED = "password_encrypted";
    /**
     * The key that the stored credentials are encrypted with. Both names read the same value, so
     * what one class encrypts the other decrypts.
     */
    public static final String LOCAL_ENCRYPTION_KEY = "local_encryption_key";
    public static final String ENCRYPTED_LOCAL_ENCRYPTION_KEY = LOCAL_ENCRYPTION_KEY;
    public static final String ENCRYPTION_KEY = "encryption_key";
    public static final String BOXID = "boxid";
    public static final String PIN = "pin";
    public static final String SHOWADULT = "show_adult";
    public static final String PLAYER = "player";
    public static final String PASSWORD_CHANGED = "password_changed";
    public static final String RUNNING_ACTIVITY = "running_activity";
    public static final String LAST_CHANNEL_VIEWED = "last_channel_viewed";
    public static final String ONLINE_PAYMENT_URL = "online_payment_url";
    public static final String MAIN_MENU_BACKGROUND_URL = "main_menu_background_url";
    public static final String LANGUAGE = "language";
}
