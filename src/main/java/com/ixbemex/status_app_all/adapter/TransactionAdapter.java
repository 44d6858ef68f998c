/*
 * Binds the user's Transaction list to item_transaction rows, all of one view type. The adapter
 * reads the caller's list in place, so the caller changes it and then notifies.
 */
package com.ixbemex.status_app_all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.model.Transaction;

import java.util.List;

import islamic.video.quotes.R;

/**
 * The user's earning history: what earned the points, how many, and when.
 */
public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Transaction> transactions;
    private final Context context;

    public TransactionAdapter(List<Transaction> transactions, Context context) {
        this.transactions = transactions;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single anonymous ViewHolder, with its views looked up by id on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Transaction transaction = transactions.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.text_view_transaction_label)).setText(transaction.getLabel());
        ((TextView) row.findViewById(R.id.text_view_transaction_points)).setText(
                context.getString(R.string.points_count, transaction.getPoints()));
        ((TextView) row.findViewById(R.id.text_view_transaction_date)).setText(transaction.getCreatedAt());
    }
}
