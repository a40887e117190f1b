/*
 * Tests the programme reminder screen, which opens with the programme and channel in its intent
 * extras. It offers go-to, cancel and back, or closes itself when its timer runs out. Going to the
 * channel takes one of two routes. From outside live TV, it stores the channel as last viewed and
 * starts the dashboard, which goes on to start the player. With the player already open, it starts
 * nothing and the player switches when resumed. Each way of closing is expected to clear the
 * static CHANNEL_NUMBER, and the tests also check the static flags fromGcminfoactivity and
 * openScheduledPinProtected, which are shared across activities.
 */
package com.braradex.braradex.webtv.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.braradex.braradex.webtv.AppTestBase;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.homepage.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.players.exoplayer.ExoPlayerActivity;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ccom.magoware.kbtreasures.stb.R;

public class ReminderTest extends AppTestBase {

    /**
     * EVENT_TIME is the delay in milliseconds before the screen closes on its own, as
     * theTimerClosesTheScreen shows; most tests pass 60000 so the timer does not fire during them.
     */
    private static GCMinfoActivity openReminder(String channel, String eventTime) {
        Intent intent = new Intent(BraradexApplication.get(), GCMinfoActivity.class)
                .putExtra("EVENT", "2").putExtra("PROGRAM_ID", "1002").putExtra("CHANNEL_NUMBER", channel)
                .putExtra("EVENT_TIME", eventTime).putExtra("program_name", "Weather").putExtra("program_description", "Sun");
        return Robolectric.buildActivity(GCMinfoActivity.class, intent).setup().get();
    }

    private static String osdChannel(ExoPlayerActivity live) {
        return ((TextView) live.findViewById(R.id.osd_box).findViewById(R.id.channel_name)).getText().toString();
    }

    @Test
    public void goToFromOutsideLiveTvEndsOnLiveTvAtThatChannel() throws Exception {
        GCMinfoActivity reminder = openReminder("3", "60000");
        assertEquals("Reminder: Weather", ((TextView) reminder.findViewById(R.id.title)).getText().toString());
        // Opening the reminder is expected to schedule programme 1002 on the server.
        await(() -> server.scheduledPrograms().contains("1002"));

        reminder.findViewById(R.id.go_to_button).performClick();
        assertTrue(reminder.isFinishing());
        assertEquals("3", PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED));
        Intent home = shadowOf(reminder).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());

        // The dashboard is started by hand from the recorded intent and is expected in turn to
        // start the player, which opens on the stored channel 3.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, home).setup().get();
        assertFalse(DashboardActivity.fromGcminfoactivity);
        ExoPlayerActivity live = Robolectric.buildActivity(ExoPlayerActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        await(() -> osdChannel(live).equals("Movies Three"));
    }

    @Test
    public void goToWithLiveTvInFrontSwitchesOnResume() throws Exception {
        ActivityController<ExoPlayerActivity> live = Robolectric.buildActivity(ExoPlayerActivity.class).setup();
        await(() -> osdChannel(live.get()).equals("News One"));
        // Pausing leaves the player alive behind the reminder, which is the case where go-to must
        // not start a new activity.
        live.pause();

        GCMinfoActivity reminder = openReminder("2", "60000");
        assertEquals("Sport Two", ((TextView) reminder.findViewById(R.id.channel_name)).getText().toString());
        reminder.findViewById(R.id.go_to_button).performClick();
        assertTrue(reminder.isFinishing());
        assertNull(shadowOf(reminder).getNextStartedActivity());

        live.resume();
        await(() -> osdChannel(live.get()).equals("Sport Two"));
        assertFalse(DashboardActivity.fromGcminfoactivity);
    }

    @Test
    public void aBadChannelNumberToastsAndCloses() {
        // A channel that is not a number is refused with a toast instead of being stored or
        // switched to.
        GCMinfoActivity reminder = openReminder("twelve", "60000");
        reminder.findViewById(R.id.go_to_button).performClick();
        assertEquals(reminder.getString(R.string.wrong_channel_number), ShadowToast.getTextOfLatestToast());
        assertTrue(reminder.isFinishing());
        assertNull(GCMinfoActivity.CHANNEL_NUMBER);
        assertFalse(DashboardActivity.fromGcminfoactivity);
    }

    @Test
    public void theTimerClosesTheScreen() {
        GCMinfoActivity.openScheduledPinProtected = true;
        GCMinfoActivity reminder = openReminder("1", "5000");
        // With EVENT_TIME 5000, 4000 ms of idle time leaves the screen open, and one more 1000 ms
        // reaches 5000, when it must finish and reset both statics.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(reminder.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(reminder.isFinishing());
        assertNull(GCMinfoActivity.CHANNEL_NUMBER);
        assertFalse(GCMinfoActivity.openScheduledPinProtected);
    }

    @Test
    public void cancelAndBackClearTheChannelAndClose() {
        GCMinfoActivity reminder = openReminder("1", "60000");
        assertEquals("1", GCMinfoActivity.CHANNEL_NUMBER);
        reminder.findViewById(R.id.cancel_button).performClick();
        assertTrue(reminder.isFinishing());
        assertNull(GCMinfoActivity.CHANNEL_NUMBER);

        GCMinfoActivity other = openReminder("2", "60000");
        // The back key is consumed (true) and closes the screen the same way cancel does.
        assertTrue(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(other.isFinishing());
        assertNull(GCMinfoActivity.CHANNEL_NUMBER);
    }
}
