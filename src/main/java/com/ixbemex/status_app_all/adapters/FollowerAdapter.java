/*
 * Shows the language text of each Follower in an item_language row. A tap reports that entry to
 * the listener given at construction, so what a selection does is decided by the caller.
 */
package com.ixbemex.status_app_all.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.model.Follower;

import java.util.List;

import islamic.video.quotes.R;

/**
 * The server's language list; tapping an entry hands it to the listener.
 */
public class FollowerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called from a row's click listener with the entry that was tapped.
     */
    public interface OnItemUpdatedListener {
        void onItemUpdated(Follower follower);
    }

    private final List<Follower> followers;
    private final OnItemUpdatedListener listener;

    public FollowerAdapter(List<Follower> followers, OnItemUpdatedListener listener) {
        this.followers = followers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return followers.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_language, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Follower follower = followers.get(position);
        ((TextView) holder.itemView.findViewById(R.id.text_view_language)).setText(follower.getLanguage());
        // The click captures this row's follower. The listener is called without a null check, so
        // a null listener throws on the first tap.
        holder.itemView.setOnClickListener(v -> listener.onItemUpdated(follower));
    }
}
