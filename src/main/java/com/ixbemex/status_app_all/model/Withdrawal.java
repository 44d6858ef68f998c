package com.ixbemex.status_app_all.model;

/**
 * A payout the user asked for: the method and account it goes to, the points it takes and its
 * state on the server.
 */
public class Withdrawal {

    private int id;
    private String method;
    private String account;
    private int points;
    /**
     * Kept as text and shown in PayoutsActivity's rows as it is.
     */
    private String state;
    /**
     * Returned by getCreatedAt(); kept unparsed, like state.
     */
    private String created;

    public int getId() { return id; }
    public String getMethod() { return method; }
    public String getAccount() { return account; }
    public int getPoints() { return points; }
    public String getState() { return state; }
    public String getCreatedAt() { return created; }
}
