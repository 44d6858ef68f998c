package com.ixbemex.status_app_all.ui.Activities;

import islamic.video.quotes.R;

/** Uploads an image chosen from storage, with a title. */
public class UploadImageActivity extends UploadActivity {

    public UploadImageActivity() {
        // Any image type is offered, and the status goes with kind "image".
        super(R.layout.activity_upload_image, "image", "image/*");
    }
}
