/*
 * Binds a list of Category objects to item_category rows. Each row shows a title and an image, and
 * tapping it starts CategoryActivity for that category. The adapter reads the caller's list in
 * place.
 */
package com.ixbemex.status_app_all.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.model.Category;
import com.ixbemex.status_app_all.ui.Activities.CategoryActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import islamic.video.quotes.R;

/**
 * The categories page: a row per category that opens the category's screen.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Category> categories;
    private final Activity activity;

    public CategoryAdapter(List<Category> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Category category = categories.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.text_view_category_title)).setText(category.getTitle());
        // The ImageView is loaded only when the category has a non-empty image URL. The
        // transparent drawable covers both the loading time and a failed load.
        ImageView image = row.findViewById(R.id.image_view_category_image);
        if (category.getImage() != null && !category.getImage().isEmpty()) {
            Picasso.with(activity).load(category.getImage()).placeholder(R.drawable.bg_transparant)
                    .error(R.drawable.bg_transparant).into(image);
        }
        // Set again on each bind so the click captures this row's category. The category's id,
        // title and image go as extras under the keys "id", "title" and "image".
        row.setOnClickListener(v -> {
            Intent intent = new Intent(activity, CategoryActivity.class);
            intent.putExtra("id", category.getId());
            intent.putExtra("title", category.getTitle());
            intent.putExtra("image", category.getImage());
            activity.startActivity(intent);
            // Applies the enter and exit animations to the transition just started.
            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
        });
    }
}
