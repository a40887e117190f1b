/*
 * Lets the user change their account password from a form with old, new and confirm fields. The
 * save button checks two things on the device before any network call: the new entry must equal
 * the confirm entry, and the old entry must equal the stored password, decrypted with the local
 * key. Only then does it call the view model's changeUserPassword and observe the result. On a
 * successful 200 response it stores the new password encrypted, sets the PASSWORD_CHANGED flag to
 * "true" and pops the back stack.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import ccom.magoware.kbtreasures.stb.R;

import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

public class ChangePasswordFragment extends Fragment {
    /**
     * These four fields are filled by ButterKnife.bind in onCreateView, so they are null before
     * the view exists.
     */
    @BindView(R.id.account_new_password) EditText account_new_password;
    @BindView(R.id.account_old_password) EditText account_old_password;
    @BindView(R.id.account_confirm_password) EditText account_confirm_password;
    @BindView(R.id.account_save_password) Button account_save_password;

    private BraradexViewModel braradexViewModel;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This view model belongs to this fragment, so it is kept across configuration changes and
        // is not shared with the activity.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.braradex.braradex.webtv.R.layout.fragment_account_password, container, false);
        // Binding has to come before the listener below, which reads the bound fields.
        ButterKnife.bind(this, view);

        account_save_password.setOnClickListener(v -> {
            // This is an exact string comparison with no trimming, so "abc " and "abc" do not
            // match.
            if (account_new_password.getText().toString().equals(account_confirm_password.getText().toString())) {
                // If the local check fails, only a toast is shown and no request is sent.
                if (verifyActualPassword(account_old_password.getText().toString())) {
                    braradexViewModel
                            .changeUserPassword(account_new_password.getText().toString())
                            .observe(ChangePasswordFragment.this, object -> {
                                if (object != null) {
                                    // A null result falls through both branches, so the screen
                                    // stays as it is and no message is shown.
                                    if (object.isSuccessful() && object.status_code == 200) {
                                        try {
                                            // The new-password field is read again when the
                                            // response arrives, so the stored value is whatever
                                            // the field holds at that moment.
                                            PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_ENCRYPTED, Encryption.Encrypt(account_new_password.getText().toString(),
                                                    PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, "")));
                                            PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_CHANGED, "true");
                                            Toast.makeText(getActivity(), getResources().getString(com.braradex.braradex.webtv.R.string.passwordchanged), Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The pop happens only when there is an entry, so a
                                        // fragment shown as the root stays on screen.
                                        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() != 0) {
                                            getFragmentManager().popBackStack();
                                        }
                                    } else {
                                        Utils.ToastMessage(object.extra_data);
                                    }
                                }
                            });
                } else {
                    Toast.makeText(getActivity(), getResources().getString(com.braradex.braradex.webtv.R.string.wrongpassword), Toast.LENGTH_LONG).show();
                }
            } else
                Toast.makeText(getActivity(), getResources().getString(com.braradex.braradex.webtv.R.string.pswconfirmwrong), Toast.LENGTH_LONG).show();
        });

        return view;
    }

    /**
     * If no password is stored, or decryption throws, passw keeps its starting value, and the
     * entry is compared against that.
     */
    private boolean verifyActualPassword(String actual_pass) {
        String passw = "";

        try {
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED))
                passw = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED, ""), PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The comparison is case-sensitive and exact.
        return passw.equals(actual_pass);
    }
}
