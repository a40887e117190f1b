package com.braradex.braradex.webtv.database.objects;

import java.util.ArrayList;

/**
 * The body of every server answer. successful is the HTTP outcome, set by the caller.
 */
public class ServerResponseObject<T> {
    public int status_code;
    public String extra_data;
    public long timestamp;
    public ArrayList<T> response_object = new ArrayList<>();
    private transient boolean successful;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
