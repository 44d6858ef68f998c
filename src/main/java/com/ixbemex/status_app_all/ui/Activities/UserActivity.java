/*
 * Reads the "id", "name" and "image" extras to fill a user's screen. The toolbar carries the name
 * and an up arrow, Picasso loads the avatar when a link is present, and a RecyclerView is bound to
 * the `statuses` list. One Retrofit call fetches the user's statuses by id; success appends them
 * and notifies the adapter, and anything else shows one toast. The up arrow finishes the screen.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.adapter.ItemAdapter;
import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.StatusItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import islamic.video.quotes.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A user's screen, opened with the extras "id", "name" and "image": the name in the toolbar, the
 * picture, and the user's statuses from the server; a row opens the status's screen.
 */
public class UserActivity extends AppCompatActivity {

    /**
     * Filled once by the callback; the adapter is built over it before data arrives.
     */
    private final List<StatusItem> statuses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // The code assumes extras are present; getInt("id") yields 0 if "id" is missing.
        Bundle extras = getIntent().getExtras();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Must come before getSupportActionBar(), which otherwise has no bar to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(extras.getString("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A user without a picture has an empty link, which Picasso refuses.
        String image = extras.getString("image");
        // A null link from a missing extra is skipped too, leaving the layout's own image.
        if (image != null && !image.isEmpty()) {
            // The avatar shows while loading and again if the load fails.
            Picasso.with(this).load(image).placeholder(R.drawable.ic_status_avatar)
                    .error(R.drawable.ic_status_avatar).into((ImageView) findViewById(R.id.image_view_user));
        }

        RecyclerView recycler = findViewById(R.id.recycler_view_user_statuses);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        final ItemAdapter adapter = new ItemAdapter(statuses, null, this);
        recycler.setAdapter(adapter);

        ApiClient.getInstance().create(StatusApi.class).getStatusesByUser(extras.getInt("id"))
                .enqueue(new Callback<List<StatusItem>>() {
                    @Override
                    public void onResponse(Call<List<StatusItem>> call, Response<List<StatusItem>> response) {
                        if (response.isSuccessful()) {
                            statuses.addAll(response.body());
                            adapter.notifyDataSetChanged();
                        } else {
                            // HTTP errors reuse the failure path, so both give the same toast.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<StatusItem>> call, Throwable t) {
                        Toast.makeText(UserActivity.this, R.string.no_connexion, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above; finishing returns to the previous
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
