/*
 * Maps the name service's JSON reply through Gson; a reply that arrived always has noReply false,
 * and only the instance from empty() reports the service as unavailable.
 */
package com.taltator.flitrack.vts.network;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Reply of the name service, mapped by Gson. empty() stands for no reply at all.
 */
public class ApiResponse {
    public boolean success;
    public List<JsonObject> data;
    /**
     * transient keeps Gson from reading or writing this field, so a reply body can never set it.
     */
    private transient boolean noReply;

    public static ApiResponse empty() {
        ApiResponse response = new ApiResponse();
        response.noReply = true;
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    /** True only when no reply came; a reply that rejects the name is not this. */
    public boolean isServerUnavailable() {
        return noReply;
    }
}
