/*
 * Fetches the language list from the server and shows it through FollowerAdapter, with this
 * activity as the listener for the item picked. onItemUpdated stores the picked id in
 * AppPreferences and finishes.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.adapters.FollowerAdapter;
import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.Follower;
import com.ixbemex.status_app_all.storage.AppPreferences;

import java.util.List;

import es.dmoral.toasty.Toasty;
import islamic.video.quotes.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the server's languages; choosing one stores its id as LANGUAGE_DEFAULT and closes the
 * screen, and MainActivity restarts in it when it resumes.
 */
public class LanguageActivity extends AppCompatActivity implements FollowerAdapter.OnItemUpdatedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        RecyclerView list = findViewById(R.id.recycler_view_language);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list stays empty until the answer arrives, and nothing retries after an error.
        ApiClient.getInstance().create(StatusApi.class).getLanguages().enqueue(new Callback<List<Follower>>() {
            @Override
            public void onResponse(Call<List<Follower>> call, Response<List<Follower>> response) {
                if (response.isSuccessful()) {
                    list.setAdapter(new FollowerAdapter(response.body(), LanguageActivity.this));
                } else {
                    // An HTTP error goes to the same handler as a network failure, with a null
                    // Throwable that the handler does not read.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<List<Follower>> call, Throwable t) {
                // A toast is the only sign of failure; the screen stays open with an empty list.
                Toasty.error(getApplicationContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemUpdated(Follower language) {
        // Stored as a string through putString; HomeFragment reads this same key for its status
        // requests.
        new AppPreferences(this).putString("LANGUAGE_DEFAULT", String.valueOf(language.getId()));
        finish();
    }
}
