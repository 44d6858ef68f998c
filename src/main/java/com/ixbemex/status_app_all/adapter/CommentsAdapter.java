/*
 * Binds a list of Comment objects to item_comment rows, all of one view type. The adapter holds
 * the caller's list itself, so the caller adds or removes comments and then notifies the adapter.
 */
package com.ixbemex.status_app_all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.model.Comment;
import com.squareup.picasso.Picasso;

import java.util.List;

import islamic.video.quotes.R;

/**
 * The comments under a status: the author's picture and name (with the verified badge for a
 * trusted author), the text and when it was written.
 */
public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Comment> comments;
    private final Context context;

    public CommentsAdapter(List<Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The views are
        // not cached in the holder but looked up by id on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Comment comment = comments.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.text_view_comment_user)).setText(comment.getUserName());
        ((TextView) row.findViewById(R.id.text_view_comment_content)).setText(comment.getContent());
        ((TextView) row.findViewById(R.id.text_view_comment_created)).setText(comment.getCreatedAt());
        // trusted is a string compared exactly, so only "true" shows the badge; null, "false" or
        // "TRUE" hide it. GONE is set in both branches because rows are recycled, and a badge
        // shown for one comment must be cleared for the next.
        row.findViewById(R.id.image_view_comment_verified)
                .setVisibility("true".equals(comment.getTrusted()) ? View.VISIBLE : View.GONE);
        ImageView image = row.findViewById(R.id.image_view_comment_user);
        // A null or empty URL skips loading. The transparent drawable stands in both while the
        // picture loads and when the load fails.
        if (comment.getImage() != null && !comment.getImage().isEmpty()) {
            Picasso.with(context).load(comment.getImage()).placeholder(R.drawable.bg_transparant)
                    .error(R.drawable.bg_transparant).into(image);
        }
    }
}
