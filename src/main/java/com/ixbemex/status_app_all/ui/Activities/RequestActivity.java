/*
 * Sends a withdrawal request with the stored user id and token and the entered method and account.
 * Empty fields are refused before anything is sent, and an HTTP error or network failure shows the
 * no-connection toast. Otherwise the server's message is shown, and the screen closes only on code
 * 200.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.ApiResponse;
import com.ixbemex.status_app_all.storage.AppPreferences;

import islamic.video.quotes.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to pay the logged-in user's points out to an account; closes once the request
 * is taken, else shows the server's reason.
 */
public class RequestActivity extends AppCompatActivity {

    private EditText methodInput, accountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        methodInput = findViewById(R.id.edit_text_method_request);
        accountInput = findViewById(R.id.edit_text_account_request);
        findViewById(R.id.button_send_request).setOnClickListener(view -> send());
    }

    private void send() {
        // Both fields are trimmed, so a field of only spaces counts as empty and is refused.
        String method = methodInput.getText().toString().trim();
        String account = accountInput.getText().toString().trim();
        if (method.isEmpty() || account.isEmpty()) {
            Toast.makeText(this, R.string.request_fill_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        // No points amount is sent, only the user, the method and the account.
        ApiClient.getInstance().create(StatusApi.class)
                .requestWithdrawal(Integer.parseInt(prefs.getString("ID_USER")), prefs.getString("TOKEN_USER"), method, account)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(RequestActivity.this, R.string.no_connexion, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The message is shown for refusals and acceptances alike, before the code
                        // is checked.
                        Toast.makeText(RequestActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        if (response.body().getCode() == 200) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Toast.makeText(RequestActivity.this, R.string.no_connexion, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
