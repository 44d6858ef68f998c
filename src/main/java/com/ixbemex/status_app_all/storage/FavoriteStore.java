package com.ixbemex.status_app_all.storage;

import android.content.Context;

/**
 * The statuses the user marked as favorite.
 */
public class FavoriteStore extends StatusStore {

    public FavoriteStore(Context context) {
        // Its key in the shared stores file; it must differ from every other store's key.
        super(context, "favorites");
    }
}
