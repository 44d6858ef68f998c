package com.ixbemex.status_app_all.model;

/**
 * One line of the user's earning history: what earned (or spent) the points, and when.
 */
public class Transaction {

    private int id;
    private String label;
    private int points;
    /**
     * Kept as text; getCreatedAt() returns it unparsed.
     */
    private String created;

    public int getId() { return id; }
    public String getLabel() { return label; }
    public int getPoints() { return points; }
    public String getCreatedAt() { return created; }
}
