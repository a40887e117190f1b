package com.braradex.braradex.webtv.database.objects;

/**
 * A programme of a channel; the times are device-local "MM/dd/yyyy HH:mm:ss".
 */
public class ChannelInfoObject {
    public int id;
    public String title;
    public String programstart;
    public String programend;
}
