/*
 * Checks that both fields are filled, then sends them to the server's login call. On a 200 answer
 * each known value in the response is copied to its preference key through the NAMES and KEYS
 * pairing, and then LOGGED is set to "TRUE", the flag EarningFragment checks. HTTP errors and
 * network failures show the no-connection toast; any other code shows the server's message and
 * keeps the screen open.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.ApiResponse;
import com.ixbemex.status_app_all.model.Value;
import com.ixbemex.status_app_all.storage.AppPreferences;

import java.util.Arrays;
import java.util.List;

import islamic.video.quotes.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the user in with a username and password. On success the user's keys (the ones
 * MainActivity.logout() removes) are stored and the screen closes; a refusal shows the server's
 * message.
 */
public class LoginActivity extends AppCompatActivity {

    /** The login answer's value names, and the preference key each one is stored under. */
    private static final List<String> NAMES = Arrays.asList("id", "token", "name", "image", "type", "salt", "username");
    /**
     * Matched to NAMES by position, so both must keep the same length and order. Example: "token"
     * is at index 1 in NAMES, so its value goes to KEYS[1], TOKEN_USER.
     */
    private static final String[] KEYS = {"ID_USER", "TOKEN_USER", "NAME_USER", "IMAGE_USER", "TYPE_USER", "SALT_USER", "USERN_USER"};

    private EditText usernameInput, passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameInput = findViewById(R.id.edit_text_username_login);
        passwordInput = findViewById(R.id.edit_text_password_login);
        findViewById(R.id.button_login).setOnClickListener(view -> login());
    }

    private void login() {
        // The username is trimmed but the password is sent as typed, so spaces in a password
        // count.
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.login_fill_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getInstance().create(StatusApi.class).login(username, password).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(LoginActivity.this, R.string.no_connexion, Toast.LENGTH_SHORT).show();
                    return;
                }
                ApiResponse body = response.body();
                if (body.getCode() != 200) {
                    Toast.makeText(LoginActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                AppPreferences prefs = new AppPreferences(getApplicationContext());
                for (Value value : body.getValues()) {
                    // A name not in NAMES gives -1 and is skipped; a name sent twice is stored
                    // twice, and the later value stays.
                    int index = NAMES.indexOf(value.getName());
                    if (index >= 0) {
                        prefs.putString(KEYS[index], value.getValue());
                    }
                }
                // Written after the user's values, so anything that checks LOGGED finds the id and
                // token already stored.
                prefs.putString("LOGGED", "TRUE");
                // The server's message is shown on success too, before the screen closes.
                Toast.makeText(LoginActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(LoginActivity.this, R.string.no_connexion, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
