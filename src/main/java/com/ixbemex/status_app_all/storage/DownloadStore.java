package com.ixbemex.status_app_all.storage;

import android.content.Context;

/**
 * The statuses downloaded to the device, each with the path of its file.
 */
public class DownloadStore extends StatusStore {

    public DownloadStore(Context context) {
        // Its key in the shared stores file; it must differ from every other store's key.
        super(context, "downloads");
    }
}
