package com.ixbemex.status_app_all.model;

/**
 * A named value in an ApiResponse.
 */
public class Value {

    private String name;
    /**
     * Always text, even for numbers; callers read or parse it themselves.
     */
    private String value;

    public String getName() { return name; }
    public String getValue() { return value; }
}
