package com.braradex.braradex.webtv.linkvue;

import com.braradex.braradex.webtv.homepage.dashboard.DashboardActivity;

/**
 * The home screen for other clients and devices; it does the dashboard's part.
 */
public class MainMenuLinkvue extends DashboardActivity {
}
