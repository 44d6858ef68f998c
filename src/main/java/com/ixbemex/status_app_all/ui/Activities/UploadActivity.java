/*
 * Base of the upload screens: each subclass passes its layout, its kind and the MIME type to pick,
 * or null for a text kind. onCreate sends guests to LoginActivity and otherwise wires whichever of
 * the content field and the choose button the layout holds. The picker's answer is stored in
 * `file`. send() validates the input, reads a chosen file fully into memory and posts every field
 * as a text/plain part, with the user id and token taken from preferences. The server's message is
 * toasted, and the screen closes only when the code is 200.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.ApiResponse;
import com.ixbemex.status_app_all.storage.AppPreferences;

import java.io.IOException;
import java.io.InputStream;

import islamic.video.quotes.R;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form the upload screens share: a title and either a text (the layout's upload_content) or
 * a file of the screen's MIME type chosen from storage (upload_choose), posted to the server as a
 * status of the screen's kind, which then waits for review. Guests are sent to log in.
 */
public abstract class UploadActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker launched from chooseButton to onActivityResult.
     */
    private static final int PICK_FILE = 1;

    /**
     * Sent as the status's kind, for example "video".
     */
    private final String kind;
    /**
     * Filters the picker and is the fallback media type when the resolver knows none.
     */
    private final String mimeType;
    private EditText titleInput;
    /**
     * Null in layouts without upload_content, that is, the file screens.
     */
    private EditText contentInput;
    /**
     * Null in layouts without upload_choose, that is, the text screens.
     */
    private Button chooseButton;
    /**
     * Null until a file is picked; a later pick replaces it.
     */
    private Uri file;

    /** mimeType is the type of file to choose, or null for a screen that sends a text. */
    protected UploadActivity(int layout, String kind, String mimeType) {
        super(layout);
        this.kind = kind;
        this.mimeType = mimeType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string "TRUE" counts as logged in. The return after finish keeps the form
        // from being wired for a guest.
        if (!new AppPreferences(this).getString("LOGGED").equals("TRUE")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        titleInput = findViewById(R.id.upload_title);
        contentInput = findViewById(R.id.upload_content);
        chooseButton = findViewById(R.id.upload_choose);
        // Text layouts have no choose button, so the listener is set only where one exists.
        if (chooseButton != null) {
            chooseButton.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE), PICK_FILE));
        }
        findViewById(R.id.upload_send).setOnClickListener(v -> send());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or empty data fails these checks and leaves any earlier choice in
        // place.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            file = data.getData();
            // chooseButton cannot be null here, since PICK_FILE is only launched from its
            // listener.
            chooseButton.setText(file.getLastPathSegment());
        }
    }

    private void send() {
        String title = titleInput.getText().toString().trim();
        // File screens have no content field and send an empty content part.
        String content = contentInput == null ? "" : contentInput.getText().toString().trim();
        // On a text screen the content must be non-blank; on a file screen a file must be chosen.
        // A quote titled "Hi" with blank text stops here, as does a video titled "Hi" with no
        // file.
        if (title.isEmpty() || (contentInput != null ? content.isEmpty() : file == null)) {
            Toast.makeText(this, R.string.upload_fill_all, Toast.LENGTH_SHORT).show();
            return;
        }
        MultipartBody.Part filePart = null;
        if (file != null) {
            String type = getContentResolver().getType(file);
            try (InputStream in = getContentResolver().openInputStream(file)) {
                // The whole file is read into a byte array before the request is built.
                byte[] bytes = Okio.buffer(Okio.source(in)).readByteArray();
                filePart = MultipartBody.Part.createFormData("file", file.getLastPathSegment(),
                        RequestBody.create(MediaType.parse(type != null ? type : mimeType), bytes));
            } catch (IOException e) {
                // A read error stops the upload; nothing is sent.
                Toast.makeText(this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        AppPreferences prefs = new AppPreferences(this);
        // filePart stays null on text screens.
        ApiClient.getInstance().create(StatusApi.class).uploadStatus(text(prefs.getString("ID_USER")),
                text(prefs.getString("TOKEN_USER")), text(kind), text(title), text(content), filePart)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Retrofit leaves body null for a non-2xx answer, which is treated like a
                        // network failure.
                        ApiResponse answer = response.body();
                        if (answer == null) {
                            onFailure(call, null);
                            return;
                        }
                        Toast.makeText(UploadActivity.this, answer.getMessage(), Toast.LENGTH_SHORT).show();
                        // The server's message is shown for any code, but only 200 closes the
                        // form, so the user can correct and resend.
                        if (answer.getCode() == 200) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Toast.makeText(UploadActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Wraps each plain field as its own text/plain part.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
