/*
 * Shows the account's purchase history in a vertical list. The fragment subscribes to the view
 * model's purchases LiveData once, in onCreate. Each response hides the progress bar. On a 200
 * response it shows either the column headers and an AccountPurchasesAdapter list, or the server's
 * empty-data text. The callback finds its widgets in the inflated root kept in the view field, and
 * the layout manager uses the context saved by onAttach.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ccom.magoware.kbtreasures.stb.R;

import com.braradex.braradex.webtv.account.adapter.AccountPurchasesAdapter;
import com.braradex.braradex.webtv.network.mvvm.models.Client;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.util.Utils;

public class PurchasesFragment extends Fragment {
    /**
     * The root is kept so the LiveData callback can look up the header, progress and empty-data
     * widgets.
     */
    View view;
    RecyclerView account_purchases_recycler;
    private BraradexViewModel braradexViewModel;
    /**
     * This field is set in onAttach, which runs before onCreate and onCreateView.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // The subscription is made once for each fragment instance, so re-creating the view does
        // not subscribe again.
        getPurchases();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(com.braradex.braradex.webtv.R.layout.fragment_account_purchases_mobile, container, false);

        account_purchases_recycler = view.findViewById(R.id.account_purchases_recycler);
        // A LinearLayoutManager built this way lays rows out vertically.
        account_purchases_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void getPurchases() {
        braradexViewModel.getAccountPurchasesObservable().observe(this, object -> {
            // The progress bar is hidden for every emission, including a null one.
            view.findViewById(com.braradex.braradex.webtv.R.id.progressBar).setVisibility(View.GONE);

            if (object != null) {
                if (object.isSuccessful() && object.status_code == 200) {
                    // The column headers are made visible only when there is at least one purchase
                    // row.
                    if (!object.response_object.isEmpty()) {
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_combo).setVisibility(View.VISIBLE);
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_date).setVisibility(View.VISIBLE);
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_duration).setVisibility(View.VISIBLE);

                        // The distributor header is hidden when Utils.isClient reports TIBO and
                        // shown for any other client.
                        if (Utils.isClient(Client.TIBO)) {
                            view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_distributor).setVisibility(View.GONE);
                        } else {
                            view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_distributor).setVisibility(View.VISIBLE);
                        }

                        // Each successful emission builds a new adapter, which replaces any
                        // earlier list.
                        AccountPurchasesAdapter adapter = new AccountPurchasesAdapter(object.response_object);
                        account_purchases_recycler.setAdapter(adapter);
                    } else {
                        // With an empty list, the server's extra_data text is shown in place of
                        // the rows.
                        TextView textView = view.findViewById(com.braradex.braradex.webtv.R.id.account_purchases_empty_data);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(object.extra_data);
                    }
                } else {
                    // A failed or non-200 response only shows a toast and leaves the list unset.
                    Utils.ToastMessage(object.extra_data);
                }
            }
        });
    }
}
