package com.ixbemex.status_app_all.model;

/**
 * One entry of the server's language list; its id is what LANGUAGE_DEFAULT holds.
 */
public class Follower {

    /**
     * language is only the label shown in the list. The id is the stored value.
     */
    private int id;
    private String language;

    public int getId() { return id; }
    public String getLanguage() { return language; }
}
