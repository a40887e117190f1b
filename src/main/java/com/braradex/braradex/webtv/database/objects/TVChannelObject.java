/*
 * Channel record stored by DatabaseManager; favorite_channel is text and counts as a favourite
 * when it is "1" or "true" in any case.
 */
package com.braradex.braradex.webtv.database.objects;

public class TVChannelObject {
    public int channel_number;
    public String title;
    public String icon_url;
    public String channel_mode;
    public String favorite_channel;

    public boolean isFavoriteChannel() {
        return "1".equals(favorite_channel) || "true".equalsIgnoreCase(favorite_channel);
    }
}
