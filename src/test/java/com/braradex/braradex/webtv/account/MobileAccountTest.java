package com.braradex.braradex.webtv.account;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.braradex.braradex.webtv.AppTestBase;
import com.braradex.braradex.webtv.homepage.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import ccom.magoware.kbtreasures.stb.R;

public class MobileAccountTest extends AppTestBase {

    @Test
    public void profileLoadsFromTheServer() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        activity.findViewById(R.id.menu_profile).performClick();
        await(() -> activity.findViewById(R.id.account_first_name) != null
                && ((EditText) activity.findViewById(R.id.account_first_name)).length() > 0);
        assertEquals("Ana", ((EditText) activity.findViewById(R.id.account_first_name)).getText().toString());
    }
}
