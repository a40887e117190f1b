/*
 * Channel helpers over the shared database: one looks up a channel by its number, the other
 * updates the favourite flag in place. Both match rows on the channel_number column.
 */
package com.braradex.braradex.webtv.database;

import android.content.ContentValues;

import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.global.Global;

import java.util.List;

public class DatabaseQueries {

    /**
     * The stored channel with this number, or null.
     */
    public static TVChannelObject getChannelByNumber(int channelNumber) {
        List<TVChannelObject> channels = Global.getDatabaseManager().query(TVChannelObject.class, "channel_number = ?", String.valueOf(channelNumber));
        // When several rows share the number, the first row returned is used.
        return channels.isEmpty() ? null : channels.get(0);
    }

    public static void updateFavoriteChannel(int channelNumber, int favorite) {
        ContentValues values = new ContentValues();
        // The value is stored as text, so 1 becomes "1", which TVChannelObject.isFavoriteChannel
        // reads as true.
        values.put("favorite_channel", String.valueOf(favorite));
        Global.getDatabaseManager().getWritableDatabase().update(TVChannelObject.class.getSimpleName(), values,
                "channel_number = ?", new String[]{String.valueOf(channelNumber)});
    }
}
