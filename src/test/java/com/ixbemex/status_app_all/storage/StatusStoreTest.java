/*
 * Checks that a StatusItem parsed from JSON survives a save through one DownloadStore and a load
 * through a new one, and that FavoriteStore reads separate data.
 */
package com.ixbemex.status_app_all.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbemex.status_app_all.model.StatusItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusStoreTest {

    @Test
    public void aStatusKeepsEveryFieldAcrossASaveAndANewStore() {
        Context context = RuntimeEnvironment.getApplication();
        String json = "{\"id\":7,\"title\":\"t\",\"description\":\"d\",\"thumbnail\":\"th\",\"original\":\"o\","
                + "\"type\":\"video/mp4\",\"extension\":\"mp4\",\"kind\":\"video\",\"color\":\"#fff\",\"user\":\"u\","
                + "\"userid\":2,\"userimage\":\"ui\",\"comment\":true,\"comments\":3,\"downloads\":4,\"views\":5,"
                + "\"tags\":\"g\",\"review\":true,\"created\":\"c\",\"local\":\"/f.mp4\",\"like\":6,\"love\":7,"
                + "\"woow\":8,\"angry\":9,\"sad\":10,\"haha\":11}";
        // Gson fills every field from the JSON, and the later toJson output must match this text
        // field for field and in the same order, with only viewType added at the end.
        StatusItem status = new Gson().fromJson(json, StatusItem.class);
        // Before anything is saved, loading gives null rather than an empty list.
        assertNull(new DownloadStore(context).loadStatuses());

        // Separate DownloadStore instances save and load, so the statuses must come back from
        // shared storage and not from an object's field.
        new DownloadStore(context).saveStatuses(Collections.singletonList(status));
        List<StatusItem> loaded = new DownloadStore(context).loadStatuses();

        // every field comes back, and a status is a regular row (view type 2)
        assertEquals(json.replace("}", ",\"viewType\":2}"), new Gson().toJson(loaded.get(0)));
        // FavoriteStore still loads null after the DownloadStore save.
        assertNull("the stores are kept apart", new FavoriteStore(context).loadStatuses());
    }
}
