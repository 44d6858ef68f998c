/*
 * Loads the logged-in user's withdrawals from the server with the stored id and token, and shows
 * each one as a formatted line in a plain ListView. Rows keep the order the server returns them
 * in.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.Withdrawal;
import com.ixbemex.status_app_all.storage.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import islamic.video.quotes.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The logged-in user's payout requests, newest first, one line each.
 */
public class PayoutsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payouts);
        ListView listView = findViewById(R.id.list_view_payouts);
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        // ID_USER is stored as a string by LoginActivity and parsed here, so this screen expects a
        // logged-in user.
        ApiClient.getInstance().create(StatusApi.class)
                .getWithdrawals(Integer.parseInt(prefs.getString("ID_USER")), prefs.getString("TOKEN_USER"))
                .enqueue(new Callback<List<Withdrawal>>() {
                    @Override
                    public void onResponse(Call<List<Withdrawal>> call, Response<List<Withdrawal>> response) {
                        // After an HTTP error the list is left without an adapter.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        List<String> rows = new ArrayList<>();
                        for (Withdrawal withdrawal : response.body()) {
                            // payout_row takes five arguments in this order: method, account,
                            // points (an int), state and creation time.
                            rows.add(getString(R.string.payout_row, withdrawal.getMethod(), withdrawal.getAccount(),
                                    withdrawal.getPoints(), withdrawal.getState(), withdrawal.getCreatedAt()));
                        }
                        listView.setAdapter(new ArrayAdapter<>(PayoutsActivity.this,
                                android.R.layout.simple_list_item_1, rows));
                        // With zero rows, the ListView shows text_view_empty_payouts in its place.
                        listView.setEmptyView(findViewById(R.id.text_view_empty_payouts));
                    }

                    @Override
                    public void onFailure(Call<List<Withdrawal>> call, Throwable t) {
                    }
                });
    }
}
