/*
 * Robolectric tests of the TV account screen, where the options are guided-step actions rather
 * than menu views. Each test picks an action by its title and waits until the progress bar is
 * hidden. It then checks the list rows, the visibility of the headers and the texts filled from
 * the server's account.
 */
package com.braradex.braradex.webtv.account;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.AppTestBase;
import com.braradex.braradex.webtv.account.tv_settings.GuidedStepPersonalActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import ccom.magoware.kbtreasures.stb.R;

public class TvAccountTest extends AppTestBase {
    private GuidedStepPersonalActivity activity;

    @Before
    public void openAccount() {
        // Built fresh for each test, after AppTestBase has started the server and stored the
        // login.
        activity = Robolectric.buildActivity(GuidedStepPersonalActivity.class).setup().get();
    }

    private void choose(String title) throws InterruptedException {
        // Finds whichever guided step is showing at the moment.
        GuidedStepSupportFragment step = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
        // contentEquals compares against the CharSequence title, so a styled title still matches.
        // Every action with that title is clicked through onGuidedActionClicked rather than
        // through a view.
        step.getActions().stream().filter(action -> title.contentEquals(action.getTitle())).forEach(step::onGuidedActionClicked);
        // A hidden progress bar is taken as the sign that the answer has been shown. The null
        // check covers the time before the fragment's layout exists.
        await(() -> activity.findViewById(R.id.progressBar) != null && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void subscriptionsListTheirRowsWithTitleAndHeaders() throws Exception {
        choose(activity.getString(R.string.subscriptions));
        // Two rows, matching the two subscriptions in the server's account.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.account_subscription_recycler)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_subscription_title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_subscription_date).getVisibility());
        // This list shows its title and date headers but hides the button.
        assertEquals(View.GONE, activity.findViewById(R.id.account_subscription_btn).getVisibility());
        // The first row's date appears in year-month-day form.
        assertEquals("2027-03-01", text(R.id.subscription_date));
    }

    @Test
    public void purchasesListTheirRowsWithTitleAndHeaders() throws Exception {
        choose(activity.getString(R.string.purchases));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.account_purchases_recycler)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_purchases_title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_purchases_distributor).getVisibility());
        assertEquals("Web shop", text(R.id.purchase_distributor));
    }

    @Test
    public void anEmptyListShowsTheServersMessage() throws Exception {
        // Index 1 goes before index 0 so that both entries are removed; in the other order the
        // second entry would shift to 0 and remove(1) would miss it.
        server.account().getAsJsonArray("subscriptions").remove(1);
        server.account().getAsJsonArray("subscriptions").remove(0);
        choose(activity.getString(R.string.subscriptions));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_subscription_empty_data).getVisibility());
        assertEquals("You have no subscriptions", text(R.id.account_subscription_empty_data));
        // With no rows the title header is hidden along with the list.
        assertEquals(View.GONE, activity.findViewById(R.id.account_subscription_title).getVisibility());
    }
}
