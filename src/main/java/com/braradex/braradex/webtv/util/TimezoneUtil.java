package com.braradex.braradex.webtv.util;

import java.util.TimeZone;

public class TimezoneUtil {

    /**
     * The device's offset from UTC in hours at this moment, daylight saving included.
     */
    public static int getTimezone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }
}
