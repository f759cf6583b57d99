/*
 * Wraps the private "session" SharedPreferences file: the chosen server URL, the server details
 * saved after activation, and the app's package name.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltator.flitrack.vts.ServerUrls;

/** What the app keeps between starts, in SharedPreferences. */
public class Session {
    public static final String PREFERENCES = "session";

    private final SharedPreferences preferences;

    public Session(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setServerUrl(String serverUrl) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read straight after sees the new value.
        preferences.edit().putString("SERVERURL", serverUrl).apply();
    }

    public String getServerUrl() {
        // The default is read from ServerUrls.urls at call time, so replacing that array changes
        // what an unset session returns.
        return preferences.getString("SERVERURL", ServerUrls.urls[0]);
    }

    public void saveServerDetails(String name, String serverName, String ipAddress, String senderId) {
        preferences.edit()
                .putString("NAME", name)
                .putString("SERVERNAME", serverName)
                .putString("IPADDRESS", ipAddress)
                .putString("SENDERID", senderId)
                .apply();
    }

    public void setPackageName(String packageName) {
        preferences.edit().putString("PACKAGENAME", packageName).apply();
    }

    public boolean isActivated() {
        // Activation is judged by SERVERNAME alone; putString with a null value removes the key,
        // so saving a null serverName leaves this false.
        return preferences.contains("SERVERNAME");
    }
}
