/*
 * Drives the live TV player activity against the test server and reads its on-screen display to
 * check the channel shown, the current and next programme lines, and the progress bar. Each test
 * opens the activity through open, which waits until the next-programme line is filled so the
 * display is known to be loaded. Other tests cover choosing the starting channel, toggling a
 * favourite both locally and on the server, and the fallback text when the server stops answering.
 * The last tests cover the carousel, which switches channels and wraps positions onto the channel
 * list.
 */
package com.braradex.braradex.webtv.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.AppTestBase;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.players.channelMenu.carousel.ChannelAdapter;
import com.braradex.braradex.webtv.players.exoplayer.ChannelClickEvent;
import com.braradex.braradex.webtv.players.exoplayer.ExoPlayerActivity;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

import ccom.magoware.kbtreasures.stb.R;

public class LiveTvTest extends AppTestBase {
    /**
     * Matches a programme line such as "20:00 - 20:30 Headlines": group 1 is the start, group 2
     * the end and group 3 the title.
     */
    private static final Pattern PROGRAMME = Pattern.compile("(\\d\\d:\\d\\d) - (\\d\\d:\\d\\d) (.+)");
    private ExoPlayerActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(R.id.osd_box).findViewById(id)).getText().toString();
    }

    private void open(Intent intent) throws InterruptedException {
        activity = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        // Waiting on the next-programme line, rather than on setup alone, lets the display receive
        // the server's programme data before any test reads it.
        await(() -> !text(R.id.next_txt).isEmpty());
    }

    private void open() throws InterruptedException {
        open(new Intent(BraradexApplication.get(), ExoPlayerActivity.class));
    }

    @Test
    public void osdShowsTheCurrentAndNextProgrammesTheServerComputes() throws Exception {
        open();
        assertEquals("News One", text(R.id.channel_name));
        assertEquals("1", text(R.id.channel_number));
        Matcher current = PROGRAMME.matcher(text(R.id.current_txt));
        Matcher next = PROGRAMME.matcher(text(R.id.next_txt));
        assertTrue(text(R.id.current_txt), current.matches());
        assertTrue(text(R.id.next_txt), next.matches());
        // Consecutive programmes must meet: the end of the current one is the start of the next.
        assertEquals(current.group(2), next.group(1));
        List<String> cycle = Arrays.asList("Headlines", "World Report", "Weather");
        // Titles run in the cycle Headlines, World Report, Weather, so the next title is one step
        // on, wrapping. For example, a current Weather (index 2) expects (2 + 1) % 3 = 0, which is
        // Headlines.
        assertEquals((cycle.indexOf(current.group(3)) + 1) % 3, cycle.indexOf(next.group(3)));
        int progress = ((ProgressBar) activity.findViewById(R.id.channel_progress_bar)).getProgress();
        assertTrue(String.valueOf(progress), progress >= 0 && progress <= 100);
        // Channel 1 is expected to hide the play/pause button, while channel 2 in the next test
        // shows it.
        assertEquals(View.GONE, activity.findViewById(R.id.play_pause_btn).getVisibility());
    }

    @Test
    public void opensOnTheIntentsChannelElseTheLastViewed() throws Exception {
        open(new Intent(BraradexApplication.get(), ExoPlayerActivity.class).putExtra(ExoPlayerActivity.EXTRA_CHANNEL_NUMBER, 2));
        assertEquals("Sport Two", text(R.id.channel_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_pause_btn).getVisibility());
        // The intent opened next carries no channel number, so only this stored last-viewed value
        // can pick channel 3.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, "3");
        open();
        assertEquals("Movies Three", text(R.id.channel_name));
    }

    @Test
    public void favouriteTogglesAndPersists() throws Exception {
        open();
        activity.findViewById(R.id.favorite_checkbox2).performClick();
        await(() -> DatabaseQueries.getChannelByNumber(1).isFavoriteChannel());
        assertEquals(activity.getString(R.string.setToFavorites), ShadowToast.getTextOfLatestToast());
        // The favourite must also reach the server, whose channel list then reports it as "1".
        assertEquals("1", serverFavourite(1));

        activity.findViewById(R.id.favorite_checkbox2).performClick();
        await(() -> !DatabaseQueries.getChannelByNumber(1).isFavoriteChannel());
        assertEquals(activity.getString(R.string.removedFromFavorites), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects the server's channel list and reads the entry at channel - 1, which assumes the
     * list is ordered by channel number starting at 1.
     */
    private String serverFavourite(int channel) throws InterruptedException {
        List<TVChannelObject> list = new ArrayList<>();
        new BraradexViewModel().getChannelsObservable()
                .observeForever(answer -> list.addAll(answer.response_object));
        await(() -> !list.isEmpty());
        return list.get(channel - 1).favorite_channel;
    }

    @Test
    public void aRefusedFavouriteIsLeftAsItWas() throws Exception {
        open();
        // The wrong login is stored after opening, so the display loads normally and only the
        // favourite request is refused; the local flag must stay unset.
        storeLogin("viewer", "guess");
        activity.findViewById(R.id.favorite_checkbox2).performClick();
        await(() -> "Can't make favorite".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DatabaseQueries.getChannelByNumber(1).isFavoriteChannel());
    }

    @Test
    public void noAnswerShowsTheProgrammesOfText() throws Exception {
        open();
        // The server stops before the reload is forced with setupOsdData(true), so both programme
        // lines fall back to text naming the channel.
        server.stop();
        ((OsdBox) activity.findViewById(R.id.osd_box)).setupOsdData(true);
        await(() -> text(R.id.current_txt).equals("Programmes of News One"));
        assertEquals("Programmes of News One", text(R.id.next_txt));
    }

    @Test
    public void aCarouselClickSwitchesTheChannel() throws Exception {
        open();
        RecyclerView carousel = activity.findViewById(R.id.channel_carousel);
        carousel.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> text(R.id.channel_name).equals("Sport Two"));
        // The switch is also persisted, so a later open without a channel number starts on channel
        // 2.
        assertEquals("2", PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED));
    }

    public static class Clicks {
        final List<ChannelClickEvent> events = new ArrayList<>();

        /**
         * EventBus of this generation finds handlers by the method name onEvent and only among
         * public methods, so both the name and the visibility matter.
         */
        public void onEvent(ChannelClickEvent event) {
            events.add(event);
        }
    }

    @Test
    public void theEndlessCarouselWrapsPositionsOntoTheList() throws Exception {
        open();
        List<TVChannelObject> channels = Global.getDatabaseManager().query(TVChannelObject.class, null);
        ChannelAdapter adapter = new ChannelAdapter(activity, channels, true, 7);
        // An endless carousel reports Integer.MAX_VALUE items and maps each position back onto the
        // list.
        assertEquals(Integer.MAX_VALUE, adapter.getItemCount());
        ChannelAdapter.MyViewHolder holder = adapter.onCreateViewHolder(activity.findViewById(R.id.channel_carousel), 0);
        // With the three channels of the test data, position 4 wraps to 4 % 3 = 1, the second
        // channel, shown as its number and name joined by a dash.
        adapter.onBindViewHolder(holder, 4);
        assertEquals("2-Sport Two", ((TextView) holder.getView().findViewById(R.id.channel_name)).getText().toString());

        Clicks clicks = new Clicks();
        EventBus.getDefault().register(clicks);
        try {
            holder.getView().performClick();
        } finally {
            // Unregistering in finally keeps the subscriber off the default bus for later tests,
            // even if the click throws.
            EventBus.getDefault().unregister(clicks);
        }
        // The posted event carries the wrapped position and the 7 passed to the constructor. The
        // channel shown is expected to stay News One, because this adapter was created here rather
        // than taken from the activity.
        assertEquals(1, clicks.events.get(0).position);
        assertEquals(7, clicks.events.get(0).temporary_id);
        assertEquals(1, adapter.getSelectedPosition());
        assertEquals("News One", text(R.id.channel_name));
    }
}
