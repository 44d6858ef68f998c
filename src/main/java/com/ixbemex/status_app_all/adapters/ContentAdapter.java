package com.ixbemex.status_app_all.adapters;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Controls the main screen's pages: update() has them drawn again.
 */
public class ContentAdapter {

    private final PagerAdapter pages;

    public ContentAdapter(PagerAdapter pages) {
        this.pages = pages;
    }

    /**
     * This only asks for the pages to be drawn again. What they show comes from the PagerAdapter
     * passed in.
     */
    public void update() {
        pages.notifyDataSetChanged();
    }
}
