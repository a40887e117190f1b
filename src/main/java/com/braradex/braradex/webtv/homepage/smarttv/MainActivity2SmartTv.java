package com.braradex.braradex.webtv.homepage.smarttv;

import com.braradex.braradex.webtv.homepage.dashboard.DashboardActivity;

/**
 * The home screen for other clients and devices; it does the dashboard's part.
 */
public class MainActivity2SmartTv extends DashboardActivity {
}
