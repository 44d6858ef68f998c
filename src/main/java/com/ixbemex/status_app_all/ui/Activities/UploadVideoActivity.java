package com.ixbemex.status_app_all.ui.Activities;

import islamic.video.quotes.R;

/** Uploads a video chosen from storage, with a title. */
public class UploadVideoActivity extends UploadActivity {

    public UploadVideoActivity() {
        // Any video type is offered, and the status goes with kind "video".
        super(R.layout.activity_upload_video, "video", "video/*");
    }
}
