package com.ixbemex.status_app_all.ui.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.io.File;

import d.c.b.b.c1.e_2;
import d.c.b.b.g1.w;
import d.c.b.b.i1.b_2;
import d.c.b.b.i1.d_2;
import d.c.b.b.j1.q;
import d.c.b.b.j1.s;
import d.c.b.b.k1.i0;
import d.c.b.b.w0;
import d.c.b.b.y;
import islamic.video.quotes.R;

/**
 * Plays a status's video on the whole screen from the position VideoActivity passes ("duration",
 * in ms), the downloaded file ("local") when there is one, else the "video" URL. Back or up closes it.
 */
public class FullscreenActivity extends AppCompatActivity {

    private w0 player;
    private long position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        position = Long.parseLong(getIntent().getStringExtra("duration"));
    }

    /** Prepares the video and plays it from the kept position. */
    @Override
    protected void onResume() {
        super.onResume();
        String local = getIntent().getStringExtra("local");
        Uri uri = local != null
                ? FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(local))
                : Uri.parse(getIntent().getStringExtra("video"));
        player = y.g(this, new d_2(new b_2.d_2(new q())));
        ((SimpleExoPlayerView) findViewById(R.id.video_view_fullscreen)).setPlayer(player);
        player.i0(true);
        player.P(new w(uri, new s(this, i0.Q(this, "mediaPlayerSample")), new e_2(), null, null));
        player.seekTo(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    /** Keeps the position and releases the player, once. */
    private void releasePlayer() {
        if (player != null) {
            position = player.k0();
            player.V();
            player = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
