/*
 * Replaces the leanback guided step's layout with a list of the account's purchases loaded from
 * the server. onCreate subscribes to the purchases observable before any view exists, and
 * onCreateView inflates the layout and gives the recycler a vertical linear layout. When a
 * response arrives, the callback hides the progress bar and then takes one of three paths. A
 * non-empty list reveals the column headers and binds an adapter. An empty list shows the server's
 * extra_data in the empty-data text, and a failure shows it as a toast. The distributor column is
 * hidden for the TIBO client.
 */
package com.braradex.braradex.webtv.account.tv_settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ccom.magoware.kbtreasures.stb.R;

import com.braradex.braradex.webtv.account.adapter.AccountPurchasesAdapter;
import com.braradex.braradex.webtv.network.mvvm.models.Client;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.util.Utils;

import javax.net.ssl.HttpsURLConnection;

public class GuidedStepPurchasesFragment extends GuidedStepSupportFragment {

    RecyclerView account_purchases_recycler;
    /**
     * The cast requires the host to be a GuidedStepPersonalActivity, otherwise onCreate throws
     * ClassCastException.
     */
    private GuidedStepPersonalActivity activity;
    private BraradexViewModel braradexViewModel;
    View view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GuidedStepPersonalActivity) getActivity();
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // Subscribing before the view exists still works: LiveData delivers only once the owner is
        // started, which comes after onCreateView has set view.
        getPurchases();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(com.braradex.braradex.webtv.R.layout.fragment_account_purchases, container, false);
        account_purchases_recycler = view.findViewById(R.id.account_purchases_recycler);
        account_purchases_recycler.setLayoutManager(new LinearLayoutManager(activity));
        return view;
    }

    /**
     * Nothing here hides the results again, so a later emission overwrites the earlier one: a
     * non-empty list replaces the adapter.
     */
    private void getPurchases() {
        // Bound to the fragment's lifecycle, so it goes with the step. The progress bar is hidden
        // on every callback, even a null one.
        braradexViewModel.getAccountPurchasesObservable().observe(this, (serverResponseObject) -> {
            (view.findViewById(com.braradex.braradex.webtv.R.id.progressBar)).setVisibility(View.GONE);
            if (serverResponseObject != null) {
                if (serverResponseObject.isSuccessful() && serverResponseObject.status_code == HttpsURLConnection.HTTP_OK) {
                    // An empty but successful result is not an error; the server's extra_data
                    // becomes the on-screen empty message instead of a toast.
                    if (!serverResponseObject.response_object.isEmpty()) {
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_title).setVisibility(View.VISIBLE);
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_combo).setVisibility(View.VISIBLE);
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_date).setVisibility(View.VISIBLE);
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_duration).setVisibility(View.VISIBLE);
                        // The distributor visibility is set explicitly in both cases, so the
                        // column's state on screen never depends on the layout's default.
                        if (Utils.isClient(Client.TIBO)) {
                            view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_distributor).setVisibility(View.GONE);
                        } else {
                            view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_distributor).setVisibility(View.VISIBLE);
                        }
                        // The adapter is given the server's list directly, one row per purchase.
                        AccountPurchasesAdapter accountPurchasesAdapter = new AccountPurchasesAdapter(serverResponseObject.response_object);
                        account_purchases_recycler.setAdapter(accountPurchasesAdapter);
                    } else {
                        TextView empty_data = view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_empty_data);
                        empty_data.setVisibility(View.VISIBLE);
                        empty_data.setText(serverResponseObject.extra_data);
                    }
                } else {
                    // Failure covers both an unsuccessful response and a non-200 status; in either
                    // case, the list views are not revealed.
                    Utils.ToastMessage(serverResponseObject.extra_data);
                }
            }
        });
    }
}
