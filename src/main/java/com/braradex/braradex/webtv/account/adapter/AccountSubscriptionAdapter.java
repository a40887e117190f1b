/*
 * RecyclerView adapter that shows a list of SubscriptionObject, one row each with the package name
 * and the end date text. The list is held by reference, so changes to it need a notify call.
 */
package com.braradex.braradex.webtv.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.SubscriptionObject;

import java.util.ArrayList;

/**
 * One row a subscription: its package and end date.
 */
public class AccountSubscriptionAdapter extends RecyclerView.Adapter<AccountSubscriptionAdapter.ViewHolder> {
    private final ArrayList<SubscriptionObject> subscriptions;

    public AccountSubscriptionAdapter(ArrayList<SubscriptionObject> subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * Holds the two text views, found once at creation and reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView packageName, endDate;

        ViewHolder(View view) {
            super(view);
            packageName = view.findViewById(R.id.subscription_package);
            endDate = view.findViewById(R.id.subscription_date);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.account_subscription_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both fields are shown as they are given; the date is not formatted.
        holder.packageName.setText(subscriptions.get(position).package_name);
        holder.endDate.setText(subscriptions.get(position).end_date);
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }
}
