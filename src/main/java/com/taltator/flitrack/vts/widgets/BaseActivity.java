/*
 * Base for every screen: api() builds a Retrofit client on the URL that session() reads from
 * SharedPreferences, and the other helpers show a reusable progress dialog, long toasts, the next
 * screen and the network check. Whatever changes the session's server URL changes where the next
 * api() call goes, with nothing cached in between.
 */
package com.taltator.flitrack.vts.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.taltator.flitrack.vts.extra.Session;
import com.taltator.flitrack.vts.network.ApiService;
import com.taltator.soltic.vts.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** What every screen shares: the session, the name-service API, messages and progress. */
public class BaseActivity extends Activity {
    /**
     * Created on first use and then reused, so show and dismiss always act on the same dialog for
     * this activity.
     */
    private ProgressDialog progress;

    /** Built anew on each call, so it always goes to the session's current server URL. */
    public ApiService api() {
        // Retrofit requires the base URL to end with "/", otherwise build() throws
        // IllegalArgumentException; a session URL without it fails here.
        return new Retrofit.Builder()
                .baseUrl(session().getServerUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public Session session() {
        // A new wrapper each call, but every one reads and writes the same "session" preferences
        // file.
        return new Session(this);
    }

    public void showProgress(boolean show) {
        if (progress == null) {
            progress = new ProgressDialog(this);
        }
        if (show) {
            progress.show();
        } else {
            // Dismissing a dialog that is not showing does nothing, so showProgress(false) is
            // harmless before any showProgress(true).
            progress.dismiss();
        }
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void openActivity(Class<? extends Activity> activity) {
        startActivity(new Intent(this, activity));
    }

    public boolean hasInternet() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, which this treats as no
        // internet.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void handleNoInternet() {
        showMessage(getString(R.string.please_turn_on_internet));
    }
}
