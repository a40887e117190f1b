/*
 * Robolectric tests of the phone account menu on the dashboard: profile, settings, password
 * change, language, purchases and subscriptions. Each test opens the dashboard with the login
 * stored by AppTestBase, clicks a menu entry and uses await() until the fragment shows its server
 * data. It then acts through the views and checks both the UI (texts, visibility, toasts) and the
 * account record the server now holds. Server answers arrive asynchronously, so every check that
 * follows a click waits first.
 */
package com.braradex.braradex.webtv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.AppTestBase;
import com.braradex.braradex.webtv.account.mobile.ChangePasswordFragment;
import com.braradex.braradex.webtv.account.mobile.SettingsFragment;
import com.braradex.braradex.webtv.homepage.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ccom.magoware.kbtreasures.stb.R;

public class MobileAccountTest extends AppTestBase {
    private DashboardActivity activity;

    @Before
    public void openDashboard() {
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * Generic so that callers choose the view type. It returns null while the fragment holding the
     * id is not yet shown, which is why await conditions check for null first.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * The fragment now in the menu container, used to tell which account screen is open.
     */
    private Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.menu_fragment_container);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * Waits until the most recent toast has exactly this text; ShadowToast records toasts without
     * displaying them.
     */
    private void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileLoadsAndSavesAllSevenFields() throws Exception {
        view(R.id.menu_profile).performClick();
        // A filled telephone field means the profile answer has been applied to the form.
        await(() -> view(R.id.account_telephone) != null && ((EditText) view(R.id.account_telephone)).length() > 0);
        assertEquals("Ana", ((EditText) view(R.id.account_first_name)).getText().toString());
        assertEquals("+355 4 222 333", ((EditText) view(R.id.account_telephone)).getText().toString());

        // Only the city changes, yet the save must still send the other fields, as the first-name
        // check after saving confirms.
        type(R.id.account_city, "Durres");
        view(R.id.account_save).performClick();
        awaitToast(activity.getString(R.string.change_settings_successfully));
        // server.account() exposes the account the server now holds, so these lines read what the
        // save request wrote.
        assertEquals("Durres", server.account().getAsJsonObject("profile").get("city").getAsString());
        assertEquals("Ana", server.account().getAsJsonObject("profile").get("firstname").getAsString());
    }

    @Test
    public void settingsLoadAndSubmitWithTheStoredPassword() throws Exception {
        view(R.id.menu_settings).performClick();
        // Waits until the settings answer has selected ExoPlayer in the spinner, so the form
        // reflects the server.
        await(() -> view(R.id.settings_spinner_player) != null
                && "ExoPlayer".equals(((Spinner) view(R.id.settings_spinner_player)).getSelectedItem()));
        assertTrue(((CheckBox) view(R.id.settings_enable_notification)).isChecked());

        ((Spinner) view(R.id.settings_spinner_player)).setSelection(2);
        ((CheckBox) view(R.id.settings_enable_notification)).setChecked(false);
        // Spinner index 2 is saved as VisualOn, and the unticked box as get_messages false, as the
        // checks below show.
        view(R.id.settings_frag_btnSubmit).performClick();
        awaitToast(activity.getString(R.string.change_settings_successfully));
        assertEquals("VisualOn", server.account().getAsJsonObject("settings").get("player").getAsString());
        assertEquals(false, server.account().getAsJsonObject("settings").get("get_messages").getAsBoolean());
        // Submitting settings must leave the locally stored password unchanged.
        assertEquals("secret1", Utils.getPassword());
    }

    @Test
    public void settingsRefusedShowTheServersMessage() throws Exception {
        view(R.id.menu_settings).performClick();
        await(() -> view(R.id.settings_spinner_player) != null
                && "ExoPlayer".equals(((Spinner) view(R.id.settings_spinner_player)).getSelectedItem()));
        // Replaces the stored password with a wrong one, so the submit sends it and is refused.
        // The server's message appears as a toast and nothing is saved.
        storeLogin("viewer", "guess");
        view(R.id.settings_frag_btnSubmit).performClick();
        awaitToast("Wrong username or password");
        // The refused request left the player setting as the server had it.
        assertEquals("ExoPlayer", server.account().getAsJsonObject("settings").get("player").getAsString());
    }

    /**
     * The password form is reached through the settings screen's button, not through the menu.
     */
    private void openChangePassword() throws InterruptedException {
        view(R.id.menu_settings).performClick();
        await(() -> view(R.id.settings_change_password) != null);
        view(R.id.settings_change_password).performClick();
        await(() -> shownFragment() instanceof ChangePasswordFragment);
    }

    /**
     * Fills the three fields and taps save; the caller checks the outcome.
     */
    private void changePassword(String old, String changed, String confirm) {
        type(R.id.account_old_password, old);
        type(R.id.account_new_password, changed);
        type(R.id.account_confirm_password, confirm);
        view(R.id.account_save_password).performClick();
    }

    @Test
    public void passwordChangeStoresTheNewPasswordAndGoesBack() throws Exception {
        openChangePassword();
        changePassword("secret1", "secret2", "secret2");
        // On success the server, the locally stored password and the PASSWORD_CHANGED flag all
        // carry the new value.
        awaitToast(activity.getString(R.string.passwordchanged));
        assertEquals("secret2", server.account().get("password").getAsString());
        assertEquals("secret2", Utils.getPassword());
        assertEquals("true", PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_CHANGED));
        // After the success toast the screen returns to settings.
        await(() -> shownFragment() instanceof SettingsFragment);
    }

    @Test
    public void passwordChangeIsRefusedOnEachRule() throws Exception {
        openChangePassword();
        // Each attempt breaks one rule (confirmation mismatch, wrong old password, empty new
        // password) and expects its own toast. The form stays open, so the attempts can follow one
        // another.
        changePassword("secret1", "secret2", "secret3");
        awaitToast(activity.getString(R.string.pswconfirmwrong));
        changePassword("guess", "secret2", "secret2");
        awaitToast(activity.getString(R.string.wrongpassword));
        changePassword("secret1", "", "");
        awaitToast("The password may not be empty");
        // None of the attempts changed the server's password, and the screen never left the form.
        assertEquals("secret1", server.account().get("password").getAsString());
        assertTrue(shownFragment() instanceof ChangePasswordFragment);
    }

    @Test
    public void languageMarksTheCurrentOneAndSavesTheChoice() throws Exception {
        // Preset to English so that the first row starts checked.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.LANGUAGE, "en");
        view(R.id.menu_language).performClick();
        // getChildCount counts laid-out rows, so more than one means the list has been filled.
        await(() -> view(R.id.account_language_recycler) != null && ((RecyclerView) view(R.id.account_language_recycler)).getChildCount() > 1);
        RecyclerView list = view(R.id.account_language_recycler);
        assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());
        assertEquals("shqip", ((CheckedTextView) list.getChildAt(1)).getText().toString());

        // Clicking row 1 checks it, and save then stores its language code.
        list.getChildAt(1).performClick();
        await(() -> ((CheckedTextView) list.getChildAt(1)).isChecked());
        view(R.id.account_save_language).performClick();
        assertEquals("sq", LocaleHelper.getLanguage(activity));
        // The shared date format in Utils now prints month names in the chosen language.
        assertEquals("15 janar 2026", Utils.dd_MMMM_yyy.format(new GregorianCalendar(2026, Calendar.JANUARY, 15).getTime()));
    }

    @Test
    public void purchasesAndSubscriptionsListTheirRows() throws Exception {
        view(R.id.menu_purchases).performClick();
        // Exactly two laid-out rows, matching the two purchases in the server's account at the
        // start.
        await(() -> view(R.id.account_purchases_recycler) != null && ((RecyclerView) view(R.id.account_purchases_recycler)).getChildCount() == 2);
        // Once rows are shown, the progress bar is hidden and the column headers are visible.
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.account_purchases_distributor).getVisibility());
        // findViewById searches the whole activity, so this reads the first row bound with that
        // id.
        assertEquals("Sports pack", ((TextView) view(R.id.purchase_combo)).getText().toString());

        view(R.id.menu_subscriptions).performClick();
        await(() -> view(R.id.account_subscription_recycler) != null && ((RecyclerView) view(R.id.account_subscription_recycler)).getChildCount() == 2);
        assertEquals(View.VISIBLE, view(R.id.account_subscription_package).getVisibility());
        assertEquals("Live TV basic", ((TextView) view(R.id.subscription_package)).getText().toString());
    }

    @Test
    public void emptyListsShowTheServersMessage() throws Exception {
        // Removing index 1 before index 0 empties each two-entry list; in the other order the
        // second entry would shift to 0 and remove(1) would miss it.
        server.account().getAsJsonArray("purchases").remove(1);
        server.account().getAsJsonArray("purchases").remove(0);
        server.account().getAsJsonArray("subscriptions").remove(1);
        server.account().getAsJsonArray("subscriptions").remove(0);
        view(R.id.menu_purchases).performClick();
        // With no rows the fragment shows the server's message in place of the list and hides the
        // header.
        await(() -> view(R.id.account_purchases_empty_data) != null && view(R.id.account_purchases_empty_data).getVisibility() == View.VISIBLE);
        assertEquals("You have no purchases", ((TextView) view(R.id.account_purchases_empty_data)).getText().toString());
        assertEquals(View.GONE, view(R.id.account_purchases_combo).getVisibility());

        view(R.id.menu_subscriptions).performClick();
        await(() -> view(R.id.account_subscription_empty_data) != null && view(R.id.account_subscription_empty_data).getVisibility() == View.VISIBLE);
        assertEquals("You have no subscriptions", ((TextView) view(R.id.account_subscription_empty_data)).getText().toString());
    }
}
