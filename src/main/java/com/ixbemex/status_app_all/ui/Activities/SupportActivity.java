/*
 * Checks that the message is not blank, then posts the menu_help title, the email as typed and the
 * message through StatusApi.sendMessage. Success needs both an HTTP success and a body code of
 * 200; only then does the screen toast and close. Every other outcome, whether an HTTP error,
 * another code or a network failure, goes through onFailure and shows one error toast.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.ApiResponse;

import es.dmoral.toasty.Toasty;
import islamic.video.quotes.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a message to the app's support: the sender's email as the title and the text; an empty
 * message is not sent.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        EditText email = findViewById(R.id.edit_text_support_email);
        EditText message = findViewById(R.id.edit_text_support_message);
        findViewById(R.id.button_support_send).setOnClickListener(v -> {
            // trim() makes a whitespace-only message count as empty. The error appears on the
            // field and the return stops the request.
            if (message.getText().toString().trim().isEmpty()) {
                message.setError(getString(R.string.support_message_empty));
                return;
            }
            ApiClient.getInstance().create(StatusApi.class)
                    .sendMessage(getString(R.string.menu_help), email.getText().toString(),
                            message.getText().toString())
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            // && short-circuits, so the body is read only for a successful answer.
                            if (response.isSuccessful() && response.body().getCode() == 200) {
                                Toasty.success(getApplicationContext(), getString(R.string.message_sended), Toast.LENGTH_SHORT).show();
                                // The screen closes only on success, so after an error the typed
                                // text stays for another try.
                                finish();
                            } else {
                                // Passes a null throwable; onFailure never reads it, so the same
                                // toast covers this case.
                                onFailure(call, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            Toasty.error(getApplicationContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                        }
                    });
        });
    }
}
