/*
 * Lists the visible regular files in WhatsApp's statuses folder, sorted by name, in a ListView,
 * and shows an empty image when there are none. Tapping a row copies that file under the same name
 * into StatusVideos on external storage. Each copy reports success or failure with a toast.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import islamic.video.quotes.R;

/**
 * Lists the statuses WhatsApp keeps in its statuses folder; tapping one copies it into
 * StatusVideos/, where the status screens save their downloads.
 */
public class WhatsAppActivity extends AppCompatActivity {

    /**
     * Resolved from the external storage root; the same folder is read when listing and when
     * copying.
     */
    private final File statusFolder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] files = statusFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Hidden entries such as ".nomedia" are not statuses.
                if (file.isFile() && !file.getName().startsWith(".")) {
                    names.add(file.getName());
                }
            }
        }
        // The adapter and the click handler read the same sorted list, so a row's position indexes
        // the right name.
        Collections.sort(names);
        ListView list = findViewById(R.id.list_view_whatsapp);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> save(names.get(position)));
        findViewById(R.id.image_view_empty_whatsapp).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void save(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), "StatusVideos");
        // The result is not checked; if the folder cannot be made, opening the output throws and
        // the failure toast appears.
        folder.mkdirs();
        try (InputStream in = new FileInputStream(new File(statusFolder, name));
             OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end; only `read` bytes are written, because the last chunk is
            // usually partial. A 20000-byte file goes as 8192, 8192, then 3616.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            Toast.makeText(this, R.string.images_downloaded, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
