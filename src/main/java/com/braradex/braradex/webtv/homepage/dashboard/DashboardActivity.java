/*
 * Home activity that, when the app check passes, shows a menu. Its items start the live-TV player,
 * start the TV account activity, or swap an account fragment into the menu's container. Three
 * static fields act as state shared with other screens: onResume reads the reminder flag and the
 * channel number, and starts the player on that channel.
 */
package com.braradex.braradex.webtv.homepage.dashboard;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.account.mobile.LanguageFragment;
import com.braradex.braradex.webtv.account.mobile.PurchasesFragment;
import com.braradex.braradex.webtv.account.mobile.SettingsFragment;
import com.braradex.braradex.webtv.account.mobile.SubscriptionFragment;
import com.braradex.braradex.webtv.account.mobile.UserFragment;
import com.braradex.braradex.webtv.account.tv_settings.GuidedStepPersonalActivity;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.players.exoplayer.ExoPlayerActivity;
import com.braradex.braradex.webtv.util.Utils;

/**
 * The launcher: a menu of the app's screens; the account screens open beside it.
 */
public class DashboardActivity extends CustomActivity {
    /** True while the live-TV screen is in front. */
    public static boolean defaultOrExo = false;
    /** The channel that a programme reminder asks to switch to. */
    public static int channel_to_be_played;
    /** Set by the programme reminder when channel_to_be_played is to be opened. */
    public static boolean fromGcminfoactivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving before setContentView keeps an invalid app from showing any screen; the return
        // keeps the listeners from being set on a layout that was never loaded.
        if (!Utils.isAppValid()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_dashboard);
        findViewById(R.id.menu_live_tv).setOnClickListener(v -> startActivity(new Intent(this, ExoPlayerActivity.class)));
        findViewById(R.id.menu_profile).setOnClickListener(v -> openFragment(new UserFragment()));
        findViewById(R.id.menu_settings).setOnClickListener(v -> openFragment(new SettingsFragment()));
        findViewById(R.id.menu_language).setOnClickListener(v -> openFragment(new LanguageFragment()));
        findViewById(R.id.menu_purchases).setOnClickListener(v -> openFragment(new PurchasesFragment()));
        findViewById(R.id.menu_subscriptions).setOnClickListener(v -> openFragment(new SubscriptionFragment()));
        findViewById(R.id.menu_tv_account).setOnClickListener(v -> startActivity(new Intent(this, GuidedStepPersonalActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the player starts, so coming back to this screen later does
        // not open the channel again.
        if (fromGcminfoactivity) {
            fromGcminfoactivity = false;
            startActivity(new Intent(this, ExoPlayerActivity.class).putExtra(ExoPlayerActivity.EXTRA_CHANNEL_NUMBER, channel_to_be_played));
        }
    }

    private void openFragment(Fragment fragment) {
        // replace drops the current account fragment. The transaction is not added to the back
        // stack, so Back leaves the activity rather than returning to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_fragment_container, fragment).commit();
    }
}
