package com.ixbemex.status_app_all.ui.Activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbemex.status_app_all.c.ApiClient;

import islamic.video.quotes.R;

/**
 * Shows the server's privacy policy page, found beside its API as in MainActivity's consent code.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ((WebView) findViewById(R.id.web_view_policy))
                .loadUrl(ApiClient.getBaseUrl().replace("/api/", "/privacy_policy.html"));
    }
}
