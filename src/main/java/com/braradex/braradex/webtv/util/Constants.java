/*
 * Holds the app's shared constants: string and int values grouped into nested classes by topic,
 * plus loose top-level keys and request codes. The values act as keys, ids, type codes and request
 * codes. getActionIdsHashMap builds a lookup from action name strings to action ids, and the
 * AdMobScope enum names three ad scopes. Nothing here holds mutable state, so any class can read
 * these values at any time.
 */
package com.braradex.braradex.webtv.util;

import java.util.HashMap;

public class Constants {

    /**
     * The values are strings, and _3_SMART_TV holds "4", so the digit in a constant's name does
     * not give its value; compare against the constant, not a literal.
     */
    public class AppId {
        public static final String _1_BOX = "1";
        public static final String _2_MOBILE = "2";
        public static final String _3_SMART_TV = "4";
    }

    /**
     * GLOBALTV and BRARADEX hold the same string, so a check for one also matches the other. Some
     * entries are short names rather than package names. The class also holds intent keys, a URL
     * fragment and a request code that are not application ids.
     */
    public class ApplicationIds {
        public static final String TIBO_STB = "com.tibo.webtv";
        public static final String TIBO_MOBILE = "com.tibo.MobileWebTv";
        public static final String TIBO_SMART_TV = "com.braradex.tiboSmartTv.webtv";
        public static final String YUV_TV = "com.braradex.yuvtv.webtv";
        public static final String GLOBALTV = "com.braradex.braradex.webtv";
        public static final String LINKVUE = "com.braradex.linkvue.webtv";
        public static final String PES = "com.braradex.pes.webtv";
        public static final String N_PLAY = "com.braradex.nplay.webtv";
        public static final String VIALA = "com.braradex.viala.webtv";
        public static final String MDU1_STB = "com.braradex.mdu1.stb";
        public static final String MDU1_MOBILE = "com.braradex.mdu1.webtv";
        public static final String MDU1_FTV = "com.braradex.mdu1.ftv";
        public static final String MDU1_STV = "com.braradex.mdu1.stv";
        public static final String BRARADEX = "com.braradex.braradex.webtv";
        public static final String YONDOO = "com.braradex.yondoo.webtv";
        public static final String TIBO = "tibo";
        public static final String VIVITV = "vivitv";
        public static final String ULKATV = "com.braradex.ulka.stb";
        public static final String DISERTV = "com.braradex.disertv.webtv";
        public static final String BEENETPLAY = "beenetplay";
        public static final String TU_TV_NOW = "com.braradex.tutvnow.webtv";
        public static final String KOTT = "com.braradex.kott.webtv";
        public static final String COTT = "com.braradex.cott.webtv";
        public static final String DM_CENTER = "ccom.braradex.kbtreasures.webtv";
        public static final String DM_CENTER_STV = "ccom.braradex.kbtreasures.smartTv";
        public static final String DM_CENTER_MOBILE = "ccom.braradex.kbtreasures.mobile";
        public static final String DM_CENTER_FTV = "ccom.braradex.kbtreasures.ftv";
        public static final String YESNET = "com.braradex.yesnet.webtv";
        /**
         * These two values do not follow the com.braradex prefix that most entries here use, so a
         * prefix check on the package name would miss them.
         */
        public static final String YESNET_TV = "tv.yesnet.smt";
        public static final String YESNET_STB = "tv.yesnet.smtb";
        public static final String GCN = "com.braradex.gcn.webtv";
        public static final String LINEATV_STB = "com.braradex.lineatv.stb";
        public static final String LINEATV_STV = "com.braradex.lineatv.stv";
        public static final String LINEATV_FTV = "com.braradex.lineatv.ftv";
        public static final String LINEATV_MOBILE = "com.braradex.lineatv.webtv";
        public static final String VBN = "com.braradex.vbn";
        public static final String INTENT_KEY_VOD_CARD = "vod_card";
        public static final String INTENT_KEY_MOVIE_TRAILER = "movieTrailer";
        public static final String CATEGORY_URL_PART = "/apiv3/vod/vod_list?category_id=";
        public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
        public static final String YOUTUBE_TRAILER_ID = "trailer_id";
        public static final String GOTV = "com.braradex.gotv.webtv";
        /**
         * Holds the same value as PIN_RESULT_REQUEST_CODE below, so a result handler cannot tell
         * the two apart by request code alone.
         */
        public static final int INTENT_WEB_VIEW_REQUEST_CODE = 1;
        public static final String HOSPITALITY = "com.braradex.hospitality.webtv";
        public static final String NIBO_STB = "com.braradex.nibo.stb";
        public static final String NIBO_MOBILE = "com.braradex.nibo.webtv";
        public static final String MOUNTING_SQUARED_TV = "com.braradex.mountingsquared.tv";
        /**
         * Same string as the top-level VOD_TYPE, so either constant reads and writes the same
         * extra.
         */
        public static final String VOD_TYPE = "vod_type";
    }

    /**
     * Ad unit id strings grouped by use; AdMobScope at the end has constants named like LIVE, VOD
     * and NOVIDEO, while TEST and INTERSTITIAL_AD_ID have no matching scope.
     */
    public class AdUnitId {
        public static final String INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        public static final String LIVE = "YOUR_LIVE_AD_UNIT_ID";
        public static final String VOD = "YOUR_VOD_AD_UNIT_ID";
        public static final String NOVIDEO = "YOUR_NOVIDEO_AD_UNIT_ID";
        public static final String TEST = "ca-app-pub-3940256099942544/1033173712";
    }

    /**
     * Key strings. Java string comparison is case-sensitive, so IMAGE_URL matches only the
     * all-lower-case imageurl.
     */
    public class Notification {
        public static final String BODY = "body";
        public static final String TYPE = "type";
        public static final String DURATION = "duration";
        public static final String VALUES = "values";
        public static final String TITLE = "title";
        public static final String IMAGE_URL = "imageurl";
    }

    /**
     * Mixes word values with digit strings; LIVE_TV_SCHEDULE, REMOTE_COMMAND and SHOW_USERNAME are
     * Strings, so they match only through String.equals on text, never against an int.
     */
    public class NotificationType {
        public static final String ADD_IMAGE_AND_TEXT = "imageandtext";
        public static final String ADD_IMAGE_ONLY = "imageonly";
        public static final String ADD_TEXT_ONLY = "textonly";
        public static final String LIVE_TV_SCHEDULE = "2";
        public static final String REMOTE_COMMAND = "4";
        public static final String SHOW_USERNAME = "6";
    }

    /**
     * Integer ids 1 to 14. Each has a string in ActionNames with the same constant name, and
     * getActionIdsHashMap links the two.
     */
    public class ActionIds {
        public static final int PLAY = 1;
        public static final int RENT = 2;
        public static final int BUY = 3;
        public static final int COMING_SOON = 4;
        public static final int VIDEOS = 5;
        public static final int CAST = 6;
        public static final int RECOMMENDED = 7;
        public static final int SIMILAR = 8;
        public static final int TRAILER = 9;
        public static final int SEASONS = 10;
        public static final int EPISODES = 11;
        public static final int RELATED = 12;
        public static final int THUMB_UP = 13;
        public static final int THUMB_DOWN = 14;


    }

    /**
     * Lower-case names; COMING_SOON keeps an underscore while THUMB_UP and THUMB_DOWN drop it, so
     * the strings cannot be built from the constant names.
     */
    public class ActionNames {
        public static final String PLAY = "play";
        public static final String RENT = "rent";
        public static final String BUY = "buy";
        public static final String COMING_SOON = "coming_soon";
        public static final String VIDEOS = "videos";
        public static final String CAST = "cast";
        public static final String RECOMMENDED = "recommended";
        public static final String SIMILAR = "similar";
        public static final String TRAILER = "trailer";
        public static final String SEASONS = "seasons";
        public static final String EPISODES = "episodes";
        public static final String RELATED = "related";
        public static final String THUMB_UP = "thumbup";
        public static final String THUMB_DOWN = "thumbdown";
    }

    /**
     * Player selector strings; they are compared as plain text, so a value outside these three
     * matches none of them.
     */
    public class Players {

        public static final String EXO_PLAYER = "exoplayer";
        public static final String VISUAL_ON = "visualon";
        public static final String NATIVE_PLAYER = "nativeplayer";


    }

    public class EvoMedia {
        public static final String AD_STREAM_DURATION = "addDuration";
        public static final String AD_STREAM_URL = "addStreamUrl";
    }

    public class IntentActions {
        /**
         * The Android framework's connectivity-change broadcast action string, usable in an
         * IntentFilter.
         */
        public static final String NETWORK_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    }

    public static final String SHARED_PREFS_KEY = "Settings";
    public static final String ASSETS_CARD_TYPE = "assets_type";
    public static final String MOVIE = "movie";
    public static final String TV_SHOW = "tvShow";

    public static final String DEFAULT_VALUE = "-";

    /**
     * A plain count with no unit attached.
     */
    public static final int ROW_LENGTH = 20;
    public static final int BUY_REQUEST_CODE = 18;
    public static final String INTENT_KEY_VOD_ID = "vod_id";
    public static final String VOD_POSITION = "vod_position";

    public static final String HEADER_ID_KEY = "header_id";
    public static final String HEADER_TITLE_KEY = "header_title";
    public static final String HEADER_PIN_KEY = "header_protected";
    public static final String PAYMENT_URL = "payment_url";
    public static final String VOD_RESPONSE_KEY = "prefs_vod_key";

    /**
     * PIN_RESULT_REQUEST_CODE equals INTENT_WEB_VIEW_REQUEST_CODE (both 1), and
     * ADULT_RESULT_REQUEST_CODE is 2, while BUY_REQUEST_CODE above is 18.
     */
    public static final int PIN_RESULT_REQUEST_CODE = 1;
    public static final int ADULT_RESULT_REQUEST_CODE = 2;

    public static final String DRM_VERIMATRIX = "verimatrix";

    /**
     * Same text as ApplicationIds.VOD_TYPE, so code using either one reads the same key.
     */
    public static final String VOD_TYPE = "vod_type";

    public static final String MOVIE_ID = "movie_id";

    public static final String ANALYTICS_DISPLAY_PLAYER = "Analytics Player";
    public static final String ANALYTICS_DISPLAY_SOURCE = "Analytics Source";
    public static final String ANALYTICS_DISPLAY_RENDER = "Analytics Render";
    public static final String ANALYTICS_DISPLAY_TYPE = "Analytics Type";
    public static final String ANALYTICS_DISPLAY_NULL = "Analytics Null";

    /**
     * Builds a new HashMap on each call with 14 entries, one for each ActionNames string, keyed to
     * the ActionIds value of the same name. For example get("trailer") returns 9, while a name not
     * listed returns null, and unboxing that null to int throws NullPointerException. Each call
     * makes a new map, so a caller that changes it does not change the maps later calls get.
     */
    public static HashMap<String, Integer> getActionIdsHashMap() {
        HashMap<String, Integer> map = new HashMap<>();

        map.put(ActionNames.PLAY, ActionIds.PLAY);
        map.put(ActionNames.COMING_SOON, ActionIds.COMING_SOON);
        map.put(ActionNames.TRAILER, ActionIds.TRAILER);
        map.put(ActionNames.RENT, ActionIds.RENT);
        map.put(ActionNames.BUY, ActionIds.BUY);
        map.put(ActionNames.VIDEOS, ActionIds.VIDEOS);
        map.put(ActionNames.CAST, ActionIds.CAST);
        map.put(ActionNames.RECOMMENDED, ActionIds.RECOMMENDED);
        map.put(ActionNames.SIMILAR, ActionIds.SIMILAR);
        map.put(ActionNames.SEASONS, ActionIds.SEASONS);
        map.put(ActionNames.EPISODES, ActionIds.EPISODES);
        map.put(ActionNames.THUMB_UP, ActionIds.THUMB_UP);
        map.put(ActionNames.THUMB_DOWN, ActionIds.THUMB_DOWN);
        map.put(ActionNames.RELATED, ActionIds.RELATED);

        return map;

    }

    /**
     * Three scopes named like the LIVE, VOD and NOVIDEO fields in AdUnitId; the enum holds no ad
     * unit string itself.
     */
    public enum AdMobScope {
        VOD,
        LIVE,
        NOVIDEO
    }

}
