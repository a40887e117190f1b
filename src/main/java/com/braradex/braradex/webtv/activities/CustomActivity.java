package com.braradex.braradex.webtv.activities;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the app's screens.
 */
public class CustomActivity extends FragmentActivity {
}
