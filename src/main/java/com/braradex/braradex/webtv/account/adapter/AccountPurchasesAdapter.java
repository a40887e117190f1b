/*
 * RecyclerView adapter that binds each PurchaseObject of a list to a row of four text views:
 * combo, date, duration and distributor. The list is held by reference, not copied, so a caller
 * that changes it must notify the adapter.
 */
package com.braradex.braradex.webtv.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.PurchaseObject;

import java.util.ArrayList;

/**
 * One row a purchase, in the columns of the purchases screens.
 */
public class AccountPurchasesAdapter extends RecyclerView.Adapter<AccountPurchasesAdapter.ViewHolder> {
    private final ArrayList<PurchaseObject> purchases;

    public AccountPurchasesAdapter(ArrayList<PurchaseObject> purchases) {
        this.purchases = purchases;
    }

    /**
     * Finds the four text views of a row once, at creation, so each later bind does no view
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView combo, date, duration, distributor;

        ViewHolder(View view) {
            super(view);
            combo = view.findViewById(R.id.purchase_combo);
            date = view.findViewById(R.id.purchase_date);
            duration = view.findViewById(R.id.purchase_duration);
            distributor = view.findViewById(R.id.purchase_distributor);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, but the row is not attached; RecyclerView adds it
        // to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.account_purchases_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PurchaseObject purchase = purchases.get(position);
        holder.combo.setText(purchase.combo);
        holder.date.setText(purchase.date);
        holder.duration.setText(purchase.duration);
        holder.distributor.setText(purchase.distributor);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return purchases.size();
    }
}
