package com.braradex.braradex.webtv.players;

import com.braradex.braradex.webtv.activities.CustomActivity;

/**
 * The base of the live-TV players.
 */
public class LiveTvPlayerSuperclass extends CustomActivity {
    /** Whether playback goes on when another screen covers the player. */
    protected static boolean playOnPauseActivity = false;

    public static void setPlayOnPauseActivity(boolean playOnPause) {
        playOnPauseActivity = playOnPause;
    }
}
