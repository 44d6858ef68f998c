package com.ixbemex.status_app_all.ui.Activities;

import islamic.video.quotes.R;

/** Uploads a YouTube link with a title. */
public class UploadYoutubeActivity extends UploadActivity {

    public UploadYoutubeActivity() {
        // There is no MIME type, so the link is typed into the text field.
        super(R.layout.activity_upload_youtube, "youtube", null);
    }
}
