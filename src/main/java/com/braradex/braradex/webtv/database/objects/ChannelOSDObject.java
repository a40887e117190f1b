package com.braradex.braradex.webtv.database.objects;

/**
 * A programme of a channel; the times are UTC "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'".
 */
public class ChannelOSDObject {
    public long id;
    public String title;
    public String program_start;
    public String program_end;
}
