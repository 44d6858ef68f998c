/*
 * Builds a search results screen from the "query" extra, which also becomes the toolbar title. The
 * RecyclerView's adapter and the Retrofit callback share the `items` list: a single search call
 * carries the query and the LANGUAGE_DEFAULT preference, and its answer is appended to the list
 * before the adapter is notified. The empty-state image is decided only once an answer arrives,
 * and a network failure only shows a toast.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.adapter.ItemAdapter;
import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.StatusItem;
import com.ixbemex.status_app_all.storage.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import es.dmoral.toasty.Toasty;
import islamic.video.quotes.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the server's statuses matching the "query" extra, in the chosen language; a row opens
 * the status's screen.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Starts empty and is filled once by the callback. It is appended to rather than reassigned,
     * because the adapter was built over this list before any results existed.
     */
    private final List<StatusItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        String query = getIntent().getStringExtra("query");
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(query);
        RecyclerView list = findViewById(R.id.recycler_view_search);
        list.setLayoutManager(new LinearLayoutManager(this));
        ItemAdapter adapter = new ItemAdapter(items, null, this);
        list.setAdapter(adapter);
        View emptyImage = findViewById(R.id.image_view_empty_search);
        // enqueue returns at once and Retrofit delivers the callback on the main thread, so the
        // list and views may be touched there.
        ApiClient.getInstance().create(StatusApi.class)
                .searchStatuses(query, new AppPreferences(this).getString("LANGUAGE_DEFAULT"))
                .enqueue(new Callback<List<StatusItem>>() {
                    @Override
                    public void onResponse(Call<List<StatusItem>> call, Response<List<StatusItem>> response) {
                        if (response.isSuccessful()) {
                            items.addAll(response.body());
                            adapter.notifyDataSetChanged();
                        }
                        // Also runs for a non-successful answer, so an HTTP error shows the empty
                        // image. On a network failure this line never runs and the image's
                        // visibility is left as the layout set it.
                        emptyImage.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<StatusItem>> call, Throwable t) {
                        Toasty.error(getApplicationContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
