/*
 * Shows the account's subscriptions in a leanback guided step, using a layout that replaces the
 * default step layout. onCreate subscribes to the subscription observable early; LiveData holds
 * delivery until the fragment is started, by which point onCreateView has set view and the
 * recycler's layout manager. The callback hides the progress bar and then reveals the headers with
 * an adapter for a non-empty list. For an empty list it shows extra_data as the empty message, and
 * for a failure it toasts extra_data. For the YESNET client only, the view also shows a button
 * that opens the online payment page for the current user.
 */
package com.braradex.braradex.webtv.account.tv_settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ccom.magoware.kbtreasures.stb.R;

import com.braradex.braradex.webtv.account.adapter.AccountSubscriptionAdapter;
import com.braradex.braradex.webtv.network.mvvm.models.Client;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

import javax.net.ssl.HttpsURLConnection;

public class GuidedStepSubscriptionFragment extends GuidedStepSupportFragment {

    RecyclerView account_subscription_recycler;
    /**
     * The cast requires a GuidedStepPersonalActivity host and is made in onCreate, before the view
     * and its layout manager are built.
     */
    private GuidedStepPersonalActivity activity;
    private BraradexViewModel braradexViewModel;
    View view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GuidedStepPersonalActivity) getActivity();
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // Called in onCreate rather than onCreateView, so the observer is registered once per
        // fragment instance.
        getUserSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(com.braradex.braradex.webtv.R.layout.fragment_account_subscription, container, false);
        account_subscription_recycler = view.findViewById(R.id.account_subscription_recycler);
        account_subscription_recycler.setLayoutManager(new LinearLayoutManager(activity));

        Button account_subscription_btn = view.findViewById(com.braradex.braradex.webtv.R.id.account_subscription_btn);
        // The button's visibility and listener are set only here. For other clients it keeps
        // whatever the layout declares and has no click handler.
        if(Utils.isClient(Client.YESNET)){
            account_subscription_btn.setVisibility(View.VISIBLE);
            account_subscription_btn.setOnClickListener((View v) -> {
                // The stored URL is expected to already hold a query string, since "&" is appended
                // directly: a stored "P?a=1" with username "u" gives "P?a=1&username=u". The
                // username is concatenated without encoding.
                String toOpen = PrefsHelper.getInstance().getString(BraradexCacheKey.ONLINE_PAYMENT_URL) + "&username=" + Utils.getUsername();
                // ACTION_VIEW with the parsed URI hands the page to whichever installed app
                // handles that URI, such as a browser.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(toOpen));
                startActivity(i);
            });
        }

        return view;
    }

    private void getUserSubscription() {
        // Bound to the fragment's lifecycle, so it goes with the step. The progress bar is hidden
        // on every callback, even a null one.
        braradexViewModel.getAccountSubscriptionObservable().observe(this, (serverResponseObject) -> {
            (view.findViewById(com.braradex.braradex.webtv.R.id.progressBar)).setVisibility(View.GONE);
            if (serverResponseObject != null) {
                if (serverResponseObject.isSuccessful() && serverResponseObject.status_code == HttpsURLConnection.HTTP_OK) {
                    // An empty but successful list shows the server's extra_data as the empty
                    // message rather than a toast.
                    if (!serverResponseObject.response_object.isEmpty()) {
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_subscription_package).setVisibility(View.VISIBLE);
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_subscription_date).setVisibility(View.VISIBLE);
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_subscription_title).setVisibility(View.VISIBLE);
                        // The adapter receives the response list as is, and a later emission
                        // replaces it with a new adapter.
                        AccountSubscriptionAdapter accountSubscriptionAdapter = new AccountSubscriptionAdapter(serverResponseObject.response_object);
                        account_subscription_recycler.setAdapter(accountSubscriptionAdapter);
                    } else {
                        TextView empty_data = view.findViewById(com.braradex.braradex.webtv.R.id.account_subscription_empty_data);
                        empty_data.setVisibility(View.VISIBLE);
                        empty_data.setText(serverResponseObject.extra_data);
                    }
                } else {
                    // An unsuccessful response or a non-200 status leaves the headers and list
                    // hidden and shows only the toast.
                    Utils.ToastMessage(serverResponseObject.extra_data);
                }
            }
        });
    }
}
