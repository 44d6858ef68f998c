package com.ixbemex.status_app_all.ui.Activities;

import islamic.video.quotes.R;

/** Uploads a GIF chosen from storage, with a title. */
public class UploadGifActivity extends UploadActivity {

    public UploadGifActivity() {
        // Only GIF files are offered, and the status goes with kind "gif".
        super(R.layout.activity_upload_gif, "gif", "image/gif");
    }
}
