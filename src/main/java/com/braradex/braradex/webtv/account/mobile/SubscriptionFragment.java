/*
 * Shows the account's subscriptions in a vertical list with dividers. The request is repeated on
 * every onResume. getUserSubscription detaches the observer from the previous LiveData before
 * observing a new one from the view model, so only the newest response updates the screen. Each
 * response hides the progress bar. On a 200 response it shows either the package and date headers
 * with an AccountSubscriptionAdapter list, or the server's empty-data text.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ccom.magoware.kbtreasures.stb.R;

import com.braradex.braradex.webtv.account.adapter.AccountSubscriptionAdapter;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.SubscriptionObject;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

public class SubscriptionFragment extends Fragment {
    View view;
    RecyclerView account_subscription_recycler;
    private BraradexViewModel braradexViewModel;
    /**
     * Holds the latest LiveData so that the next resume can remove its observer.
     */
    private LiveData<ServerResponseObject<SubscriptionObject>> subscriptions;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this class's simple name, "SubscriptionFragment", under RUNNING_ACTIVITY.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, this.getClass().getSimpleName());
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(com.braradex.braradex.webtv.R.layout.fragment_account_subscription_mobile, container, false);

        account_subscription_recycler = view.findViewById(R.id.account_subscription_recycler);
        // The mContext used here is set in onAttach, which runs before this method.
        account_subscription_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds a vertical divider between rows of the freshly inflated recycler.
        account_subscription_recycler.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so view is set before any callback uses it.
        getUserSubscription();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void getUserSubscription() {
        // Each resume asks again; the previous answer's observer goes, so only one stays bound.
        if (subscriptions != null) {
            subscriptions.removeObservers(this);
        }
        // A new LiveData is fetched from the view model on every resume.
        subscriptions = braradexViewModel.getAccountSubscriptionObservable();
        subscriptions.observe(this, object -> {
            // The progress bar is hidden for every emission, including a null one.
            view.findViewById(com.braradex.braradex.webtv.R.id.progressBar).setVisibility(View.GONE);

            if (object != null) {
                if (object.isSuccessful() && object.status_code == 200) {
                    // The package and date headers appear only when there is at least one
                    // subscription row.
                    if (!object.response_object.isEmpty()) {
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_subscription_package).setVisibility(View.VISIBLE);
                        view.findViewById(com.braradex.braradex.webtv.R.id.account_subscription_date).setVisibility(View.VISIBLE);

                        // Each successful response installs a new adapter and replaces the
                        // previous list.
                        AccountSubscriptionAdapter adapter = new AccountSubscriptionAdapter(object.response_object);
                        account_subscription_recycler.setAdapter(adapter);
                    } else {
                        // With an empty list, the server's extra_data text is shown instead of
                        // rows.
                        TextView textView = view.findViewById(com.braradex.braradex.webtv.R.id.account_subscription_empty_data);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(object.extra_data);
                    }
                } else {
                    // A failed or non-200 response only shows a toast.
                    Utils.ToastMessage(object.extra_data);
                }
            }
        });
    }
}
