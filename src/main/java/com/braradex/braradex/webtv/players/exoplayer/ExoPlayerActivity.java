/*
 * Shows the live-TV screen: it fetches the channel list, stores it in the local database and then
 * shows the on-screen display for one channel. A successful server answer replaces the stored
 * table; any other answer keeps the rows already stored, which are then used as before. The
 * starting channel comes from the intent extra, else the last channel saved in preferences, else
 * the first stored channel. Carousel clicks arrive as EventBus events and go through playChannel,
 * which also saves the channel as last viewed. DashboardActivity.defaultOrExo records whether this
 * screen counts as in front.
 */
package com.braradex.braradex.webtv.players.exoplayer;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.DatabaseManager;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.homepage.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.players.LiveTvPlayerSuperclass;
import com.braradex.braradex.webtv.players.OsdBox;
import com.braradex.braradex.webtv.players.channelMenu.carousel.ChannelAdapter;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The live-TV screen: the channel's on-screen display and the channel carousel. No video is
 * decoded here.
 */
public class ExoPlayerActivity extends LiveTvPlayerSuperclass {
    /**
     * Intent extra holding the channel number to start on; without it the saved or first channel
     * is used.
     */
    public static final String EXTRA_CHANNEL_NUMBER = "channel_number";
    /**
     * Compared with ChannelClickEvent.temporary_id, so clicks posted by a carousel built with
     * another id are ignored here.
     */
    private static final int CAROUSEL_ID = 1;

    private OsdBox osdBox;
    private RecyclerView carousel;
    /**
     * Empty until the first server answer, so early clicks or resumes see no list. Each answer
     * replaces it with a fresh database query.
     */
    private List<TVChannelObject> channels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exoplayer);
        osdBox = findViewById(R.id.osd_box);
        carousel = findViewById(R.id.channel_carousel);
        carousel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Registered here and unregistered in onDestroy, so click events reach the screen for its
        // whole life, including while it is stopped.
        EventBus.getDefault().register(this);

        BraradexViewModel braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        braradexViewModel.getChannelsObservable().observe(this, response -> {
            DatabaseManager database = Global.getDatabaseManager();
            // Only a successful answer with status_code 200 replaces the table. The table is
            // dropped and recreated before inserting, so channels the server no longer lists
            // disappear locally. A null answer or any other code leaves the stored rows untouched.
            if (response != null && response.isSuccessful() && response.status_code == 200) {
                database.deleteEntity(TVChannelObject.class.getSimpleName());
                database.addTable(new TVChannelObject());
                for (TVChannelObject channel : response.response_object) {
                    database.insert(channel);
                }
            }
            // Read back from the database rather than from the answer, so the success and failure
            // paths yield the same kind of list.
            channels = database.query(TVChannelObject.class, null);
            // With no stored channels the carousel gets no adapter and no channel is shown.
            if (channels.isEmpty()) {
                return;
            }
            carousel.setAdapter(new ChannelAdapter(this, channels, true, CAROUSEL_ID));
            String lastChannel = PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED, "");
            // The extra wins when present. Otherwise the saved channel is used only if it is all
            // digits: "12" gives 12, while "" or "12a" falls back to the first stored channel's
            // number.
            int number = getIntent().getIntExtra(EXTRA_CHANNEL_NUMBER,
                    lastChannel.matches("\\d+") ? Integer.parseInt(lastChannel) : channels.get(0).channel_number);
            playChannel(number);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again in onStop.
        DashboardActivity.defaultOrExo = true;
        // A channel picked from another screen through DashboardActivity's static fields plays
        // once. The flag is reset so that later resumes do not replay it.
        if (DashboardActivity.fromGcminfoactivity) {
            DashboardActivity.fromGcminfoactivity = false;
            playChannel(DashboardActivity.channel_to_be_played);
        }
    }

    /**
     * A reminder shown over this screen pauses it without hiding it, so live TV counts as in front
     * until the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        DashboardActivity.defaultOrExo = false;
    }

    @Override
    protected void onDestroy() {
        // Balances the register in onCreate; EventBus keeps a reference to each registered
        // subscriber, so without this the destroyed screen would go on receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus finds this method by its onEventMainThread name and calls it on the main thread.
     * position indexes the same channels list that the current adapter was given.
     */
    public void onEventMainThread(ChannelClickEvent event) {
        if (event.temporary_id == CAROUSEL_ID) {
            playChannel(channels.get(event.position).channel_number);
        }
    }

    /**
     * Shows the stored channel with this number, or the first one when there is none.
     */
    private void playChannel(int channelNumber) {
        // Looked up in the database rather than in channels, so it works even before the list is
        // loaded, for example from onResume. When both lookups miss, nothing is shown and the
        // saved last channel stays as it was.
        TVChannelObject channel = DatabaseQueries.getChannelByNumber(channelNumber);
        if (channel == null && !channels.isEmpty()) {
            channel = channels.get(0);
        }
        if (channel == null) {
            return;
        }
        // Saved before showing, so the next launch without an extra starts on this channel through
        // the default in onCreate.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, String.valueOf(channel.channel_number));
        osdBox.setCurrent_playing_channel(channel);
        // The channel is set first so that setupOsdData builds the display for it.
        osdBox.setupOsdData(true);
    }
}
