package com.ixbemex.status_app_all.ui.Activities;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Transformation;

/**
 * Holds the image scaling used by the status screens.
 */
public class ImageActivity extends AppCompatActivity {

    /**
     * Scales a picture down, keeping its proportions, so that it fits in width x height; a
     * smaller picture is left as it is.
     */
    public static class ResizeTransform implements Transformation {

        private final int width;
        private final int height;

        public ResizeTransform(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // The smaller ratio makes both sides fit; e.g. 2000x1000 into 500x500 gives min(0.25,
            // 0.5) = 0.25, so 500x250.
            float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
            if (scale >= 1f) {
                return source;
            }
            // max(1, ...) keeps a very thin picture from getting a side of 0.
            Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
            // createScaledBitmap may return source itself, which must not be recycled then.
            if (scaled != source) {
                source.recycle();
            }
            return scaled;
        }

        @Override
        public String key() {
            // The key changes with the size so Picasso caches each size apart.
            return "resize_" + width + "x" + height;
        }
    }
}
