/*
 * Runs one activation from the command line: system properties choose the name and how many
 * leading ServerUrls entries go unanswered, and the result is printed. The activate and
 * unansweringUrl helpers here are shared with ActivationTest.
 */
package com.taltator.flitrack.vts.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.taltator.flitrack.vts.ServerUrls;
import com.taltator.flitrack.vts.extra.Session;
import com.taltator.soltic.vts.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.TreeMap;

import nameservice.NameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app here, with Robolectric as its host (see README):
 * mvn test -Dtest=StartApp -Dname=demo [-Ddown=N]
 * The name-service stand-in listens on a loopback port and ServerUrls points at it, its first N
 * entries at a port where nothing answers; the server name is typed into Activation, Activate
 * is tapped, and what came of it is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        NameService nameService = new NameService();
        String url = nameService.start();
        ServerUrls.urls = new String[]{url, url, url};
        // Integer.getInteger reads -Ddown, 0 when absent: -Ddown=2 replaces entries 0 and 1 and
        // leaves entry 2 answering, and a value over 3 runs past the three-entry array and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < Integer.getInteger("down", 0); i++) {
            ServerUrls.urls[i] = unansweringUrl();
        }
        try {
            Activation activation = Robolectric.setupActivity(Activation.class);
            // Without -Dname the empty string is typed, which takes the blank-name prompt path.
            activate(activation, System.getProperty("name", ""));
            // peek leaves the intent in Robolectric's queue, unlike getNextStartedActivity in
            // ActivationTest.
            Intent next = shadowOf(activation).peekNextStartedActivity();
            if (next == null) {
                System.out.println("Message shown: " + ShadowToast.getTextOfLatestToast());
            } else {
                // The TreeMap sorts the keys so the printed session has a stable order.
                System.out.println("Opened " + next.getComponent().getClassName() + ", session: "
                        + new TreeMap<>(activation.getSharedPreferences(Session.PREFERENCES, 0).getAll()));
            }
        } finally {
            // Stopped in finally so the port is released even when the activity or the click
            // throws.
            nameService.stop();
        }
    }

    /** A loopback address with nothing listening, so a request there gets no answer. */
    static String unansweringUrl() throws IOException {
        // Port 0 lets the system pick a free port; the socket closes on leaving the try, so the
        // returned port is released and nothing here keeps listening on it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /**
     * Types the name, taps Activate and runs the main looper until a message shows or the
     * screen closes (at most ten seconds).
     */
    static void activate(Activation activation, String name) throws InterruptedException {
        // Counted before the click, so only a toast raised by this attempt ends the wait.
        int shown = ShadowToast.shownToastCount();
        ((EditText) activation.findViewById(R.id.edActivationKey)).setText(name);
        // performClick runs the button's listener synchronously on this thread.
        activation.findViewById(R.id.btnActive).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        // Ends on a new toast, a finishing screen or the deadline; on timeout it returns quietly
        // and the caller's asserts decide.
        while (ShadowToast.shownToastCount() == shown && !activation.isFinishing()
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            // The sleep gives other threads time to post, and idle runs everything queued on the
            // main looper, so results handed there get to run inside this loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
