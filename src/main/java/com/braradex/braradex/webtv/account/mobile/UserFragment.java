/*
 * Shows an editable account form of seven text fields, fills it from the server when the view is
 * built, and sends the edited values back when Save is pressed. getUserData and setUserData each
 * show the one shared progress dialog and then observe a view-model observable. Each callback
 * dismisses the dialog whether or not a response object arrived. The dialog is created in
 * onCreate, so onCreateView, which starts the fetch, relies on onCreate having run first. A
 * successful save shows a confirmation toast and then an ad.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserInfoObject;
import com.braradex.braradex.webtv.network.mvvm.models.Client;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.util.AdMobUtil;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class UserFragment extends Fragment {

    int mCurrentPosition = -1;
    private static final String KEY_CONTENT = "UserFragment:Content";

    private EditText firstname;
    private EditText lastname;
    private EditText email;
    private EditText address;
    private EditText city;
    private EditText country;
    private EditText telephone;
    private Button btnSubmit;

    private BraradexViewModel braradexViewModel;
    /**
     * Shared by the load and save requests. Because it is non-cancelable, it closes only in a
     * request callback or in onDestroy.
     */
    ProgressDialog progressDialog;
    private FragmentActivity thisActivity;
    private AdMobUtil adMobUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the simple class name, "UserFragment", under RUNNING_ACTIVITY in preferences
        // each time the fragment is created.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY,this.getClass().getSimpleName());
        thisActivity = this.getActivity();

        adMobUtil = new AdMobUtil(getActivity());

        // Scoped to this fragment as owner, so the same view model instance is returned while the
        // fragment lives.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        progressDialog = new ProgressDialog(thisActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_account, container, false);

        initializeInputControls(view);

        // Runs on every view creation, so each one shows the dialog and registers another observer
        // with the fragment as lifecycle owner.
        getUserData();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A response may still be pending when the fragment is destroyed, so the dialog is
        // dismissed here so that its window does not outlive the fragment.
        if (progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    private void initializeInputControls(View view) {
        firstname = view.findViewById(ccom.magoware.kbtreasures.stb.R.id.account_first_name);
        lastname = view.findViewById(ccom.magoware.kbtreasures.stb.R.id.account_last_name);
        email = view.findViewById(ccom.magoware.kbtreasures.stb.R.id.account_email);
        address = view.findViewById(ccom.magoware.kbtreasures.stb.R.id.account_address);
        city = view.findViewById(ccom.magoware.kbtreasures.stb.R.id.account_city);
        country = view.findViewById(ccom.magoware.kbtreasures.stb.R.id.account_country);
        telephone = view.findViewById(ccom.magoware.kbtreasures.stb.R.id.account_telephone);
        // The field is read-only for the YESNET client, but its current text is still included in
        // the map sent on save.
        telephone.setEnabled(!Utils.isClient(Client.YESNET));
        btnSubmit = view.findViewById(ccom.magoware.kbtreasures.stb.R.id.account_save);

        // Field values are read when the button is clicked, not when the form loads. An untouched
        // empty field is sent as "", so every key is always present.
        btnSubmit.setOnClickListener((v)->{
            HashMap<String,String> map = new HashMap<>();
            map.put("firstname",firstname.getText().toString());
            map.put("lastname",lastname.getText().toString());
            map.put("email",email.getText().toString());
            map.put("address",address.getText().toString());
            map.put("city",city.getText().toString());
            map.put("country",country.getText().toString());
            map.put("telephone",telephone.getText().toString());
            setUserData(map);
        });
    }

    /**
     * Only the first user record is used and any others are ignored; an empty list makes get(0)
     * throw.
     */
    private void populateForm(ArrayList<UserInfoObject> userDataList){
        UserInfoObject userData = userDataList.get(0);
        firstname.setText(userData.firstname);
        lastname.setText(userData.lastname);
        email.setText(userData.email);
        address.setText(userData.address);
        city.setText(userData.city);
        country.setText(userData.country);
        telephone.setText(userData.telephone);
    }

    private void getUserData() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        braradexViewModel.getAccountUserDataObservable().observe(this, (serverResponseObject) -> {
            if (serverResponseObject != null){
                // Both checks must pass, so a response reporting success with status 201 still
                // falls to the toast branch and shows extra_data.
                if (serverResponseObject.isSuccessful() && serverResponseObject.status_code == HttpsURLConnection.HTTP_OK) {
                    populateForm(serverResponseObject.response_object);
                }else
                    Utils.ToastMessage(serverResponseObject.extra_data);
            }
            if (progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        });
    }

    private void setUserData(HashMap<String,String> userData) {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        braradexViewModel.setAccountUserDataObservable(userData).observe(this, (serverResponseObject) -> {
            if (serverResponseObject != null){
                if (serverResponseObject.isSuccessful() && serverResponseObject.status_code == HttpsURLConnection.HTTP_OK) {
                    Utils.ToastMessage(getString(R.string.change_settings_successfully));
                    // The ad is shown only after a save succeeds, never after a failed save or a
                    // load.
                    adMobUtil.showAd();
                }else
                    Utils.ToastMessage(serverResponseObject.extra_data);
            }
            if (progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        });
    }
}
