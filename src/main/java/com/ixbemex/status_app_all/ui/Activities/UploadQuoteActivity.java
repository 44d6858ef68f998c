package com.ixbemex.status_app_all.ui.Activities;

import islamic.video.quotes.R;

/** Uploads a quote with a title. */
public class UploadQuoteActivity extends UploadActivity {

    public UploadQuoteActivity() {
        // There is no MIME type, so the quote is typed into the text field.
        super(R.layout.activity_upload_quote, "quote", null);
    }
}
