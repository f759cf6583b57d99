/*
 * Process-wide statics for the current server URL and token, shared by every screen; reset sends
 * both the static URL and the saved session back to the first ServerUrls entry.
 */
package com.taltator.flitrack.vts.network;

import android.content.Context;

import com.taltator.flitrack.vts.ServerUrls;
import com.taltator.flitrack.vts.extra.Session;

public class ServerConfig {
    public static String serverUrl;
    public static String token;

    /** Clears the token and points this config and the session back at the first name service. */
    public static void reset(Context context) {
        token = null;
        serverUrl = ServerUrls.urls[0];
        new Session(context).setServerUrl(serverUrl);
    }
}
