package com.braradex.braradex.webtv.players.exoplayer;

/**
 * Posted on EventBus when a channel of a carousel is clicked.
 */
public class ChannelClickEvent {
    /** The index of the channel in the carousel's list. */
    public final int position;
    /** Tells the carousel that posted it. */
    public final int temporary_id;

    public ChannelClickEvent(int position, int temporary_id) {
        this.position = position;
        this.temporary_id = temporary_id;
    }
}
