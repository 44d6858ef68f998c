package com.ixbemex.status_app_all.model;

/**
 * A category of statuses, as listed on the categories page.
 */
public class Category {

    private int id;
    private String title;
    private String image;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
}
