/*
 * Provides the account settings screen, with a player choice, a notification checkbox, a submit
 * button and a row that opens the change-password screen. When the view is created, it fills the
 * player spinner from the players_array resource and loads the current settings through the view
 * model. It then selects the saved player and sets the notification flag. Submit builds a
 * parameter map from the form, the stored PIN, the adult flag and the decrypted password, and
 * sends it. On success the password is written back encrypted. One non-cancelable ProgressDialog
 * covers both requests and closes in each callback or in onDestroy.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSettingsObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsFragment extends Fragment {

    public final static String ARG_POSITION = "position";

    @BindView(R.id.settings_change_password) TextView settings_change_password;
    @BindView(R.id.settings_enable_notification) CheckBox settings_enable_notification;
    @BindView(R.id.player_constraint) ConstraintLayout player_constraint;
    @BindView(ccom.magoware.kbtreasures.stb.R.id.settings_spinner_player) Spinner settings_spinner_player;
    @BindView(R.id.settings_frag_btnSubmit) Button settings_frag_btnSubmit;
    /**
     * The spinner's adapter; populateForm uses its getPosition to turn the saved player name into
     * an index.
     */
    private ArrayAdapter<CharSequence> player_adapter;
    private BraradexViewModel braradexViewModel;
    /**
     * Captured in onCreate and used for the dialog, the adapter and the arrow drawable.
     */
    private FragmentActivity thisActivity;
    /**
     * A single dialog is reused for both loading and saving.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this class's simple name, "SettingsFragment", under RUNNING_ACTIVITY.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, this.getClass().getSimpleName());
        thisActivity = getActivity();
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        progressDialog = new ProgressDialog(thisActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_frag, container, false);
        // Binding has to come before initView, which uses the bound fields.
        ButterKnife.bind(this, rootView);
        initView();

        // The settings are fetched again each time the view is created.
        getAccountSettings();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing, for example while a request is in flight, is closed when
        // the fragment is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initView() {
        // The closed spinner uses spinner_textview, and the opened list uses the platform's simple
        // dropdown item.
        player_adapter = new ArrayAdapter<>(thisActivity, R.layout.spinner_textview, getResources().getStringArray(R.array.players_array));
        player_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        settings_spinner_player.setAdapter(player_adapter);

        settings_change_password.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(thisActivity, R.drawable.baseline_arrow_forward_24), null);
        settings_change_password.setOnClickListener(view -> {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // This replaces the contents of menu_fragment_container and goes on the back stack, so
            // Back, or ChangePasswordFragment's pop after success, brings this screen back.
            fragmentTransaction.replace(R.id.menu_fragment_container, new ChangePasswordFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        settings_frag_btnSubmit.setOnClickListener(view -> setAccountSettings());
    }

    /**
     * All five keys are always present. For example, with no stored password the map is pin="",
     * show_adult="", password="", player=<selected text>, get_messages="true" or "false".
     */
    private HashMap<String, String> getParameters() {
        String pass = "";
        String show_adult = "";
        String pin = "";
        String get_messages = String.valueOf(settings_enable_notification.isChecked());

        // show_adult and pin are only sent when a stored password exists
        try {
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                // If Decrypt throws, the two lines below are skipped too, so pass, show_adult and
                // pin all stay empty.
                pass = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED, ""), PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, ""));

                // Concatenating with "" turns the boolean into "true" or "false".
                show_adult = "" + PrefsHelper.getInstance().getBoolean(BraradexCacheKey.SHOWADULT, false);
                pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("pin", pin);
        parameters.put("show_adult", show_adult);
        // The player is sent as the display text of the selected spinner entry.
        parameters.put("player", settings_spinner_player.getSelectedItem().toString());
        parameters.put("get_messages", get_messages);
        parameters.put("password", pass);
        return parameters;
    }

    private void populateForm(ArrayList<UserSettingsObject> settings_object) {
        // Only the first settings entry is used, so the list must hold at least one element.
        UserSettingsObject object = settings_object.get(0);
        // getPosition returns -1 when the saved player is not one of the array entries.
        int playerIndex = player_adapter.getPosition(object.player);
        settings_spinner_player.setSelection(playerIndex);
        settings_enable_notification.setChecked(object.get_messages);
    }

    private void getAccountSettings() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        // The dialog is not cancelable, so it closes only from the callback below or in onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Every emission closes the dialog, whether it is a success, an error or null.
        braradexViewModel.getAccountSettingsObservable().observe(this, object -> {
            if (object != null) {
                if (object.isSuccessful() && object.status_code == 200) {
                    populateForm(object.response_object);
                } else {
                    Utils.ToastMessage(object.extra_data);
                }
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    private void setAccountSettings() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The parameters are built when the button is clicked.
        braradexViewModel.setAccountSettingsObservable(getParameters()).observe(this, object -> {
            if (object != null) {
                if (object.isSuccessful() && object.status_code == 200) {
                    try {
                        // getParameters is called again here, so the stored password is decrypted
                        // and then encrypted again with the local key. The form itself does not
                        // supply a password.
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_ENCRYPTED,
                                Encryption.Encrypt(getParameters().get("password"), PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The success toast appears even if re-encryption threw.
                    Utils.ToastMessage(getString(R.string.change_settings_successfully));
                } else {
                    Utils.ToastMessage(object.extra_data);
                }
            }

            // The dialog is closed for every outcome, including a null response.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }
}
