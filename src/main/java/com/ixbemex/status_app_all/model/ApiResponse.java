package com.ixbemex.status_app_all.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to an action: a code (200 done, other codes refused), a message to show and
 * the named values the action returns.
 */
public class ApiResponse {

    /**
     * code is an Integer, so it is null when the server omits it.
     */
    private Integer code;
    private String message;
    /**
     * Starting empty means a response with no values key yields an empty list instead of null.
     */
    private List<Value> values = new ArrayList<>();

    public Integer getCode() { return code; }
    public String getMessage() { return message; }
    public List<Value> getValues() { return values; }
}
