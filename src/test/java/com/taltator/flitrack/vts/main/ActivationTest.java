/*
 * Drives the Activation screen under Robolectric against a NameService run on loopback for each
 * test, and checks the stored session keys, ServerConfig statics, toasts and started screens for
 * each path: first start, a known, blank or unknown name, an unanswering service, no network, an
 * already activated session, and view unbinding. Every ServerUrls entry is pointed at the running
 * service before each test, and the service is stopped after it; StartApp.activate does the
 * typing, tapping and waiting.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.ServerUrls;
import com.taltator.flitrack.vts.extra.Session;
import com.taltator.flitrack.vts.network.ServerConfig;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.soltic.vts.R;

import java.io.IOException;
import java.util.Locale;

import nameservice.NameService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private NameService nameService;
    private String url;

    @Before
    public void startNameService() throws IOException {
        nameService = new NameService();
        url = nameService.start();
        // Set before each test, so every test starts with all three entries on this run's service,
        // even after a test that replaced the array.
        ServerUrls.urls = new String[]{url, url, url};
    }

    @After
    public void stopNameService() {
        nameService.stop();
    }

    /**
     * Opens the same file Session writes, by name, so the asserts see the raw keys exactly as
     * stored.
     */
    private static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String started(Activation activation) {
        Intent next = shadowOf(activation).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so a
        // second call in the same test sees only later starts; null means no screen was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startShowsServerNameFieldInSystemLanguage() {
        // Resources.getSystem() is shared by the whole process, so the locale is changed in place
        // and put back in finally to keep other tests in their own language.
        Configuration system = Resources.getSystem().getConfiguration();
        Locale before = system.locale;
        system.setLocale(Locale.FRENCH);
        try {
            Activation activation = Robolectric.setupActivity(Activation.class);

            assertEquals(View.VISIBLE, activation.panelServerName.getVisibility());
            assertTrue(activation.findViewById(R.id.edActivationKey) instanceof PasswordEditText);
            assertEquals("com.taltator.soltic.vts", session().getString("PACKAGENAME", null));
            // Expects Activation to take its language from the system configuration, here French,
            // giving "fr".
            assertEquals("fr", activation.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            system.setLocale(before);
        }
    }

    @Test
    public void knownNameStoresServerAndOpensLogin() throws Exception {
        Activation activation = Robolectric.setupActivity(Activation.class);
        // Set beforehand so that the null asserted below shows a successful activation cleared it.
        ServerConfig.token = "earlier";

        // The padded name is expected to be trimmed before it is sent and saved as NAME "demo",
        // while SERVERNAME, IPADDRESS, SENDERID and the server URL come from the service's data
        // for that name.
        StartApp.activate(activation, "  demo ");

        assertEquals(LoginActivity.class.getName(), started(activation));
        assertTrue(activation.isFinishing());
        SharedPreferences session = session();
        assertEquals("demo", session.getString("NAME", null));
        assertEquals("Demo", session.getString("SERVERNAME", null));
        assertEquals("192.0.2.10", session.getString("IPADDRESS", null));
        assertEquals("840011223344", session.getString("SENDERID", null));
        assertEquals("https://demo.example.com/", session.getString("SERVERURL", null));
        assertEquals("https://demo.example.com/", ServerConfig.serverUrl);
        assertNull(ServerConfig.token);
        EditText field = activation.findViewById(R.id.edActivationKey);
        // The key field is expected to carry the brand colour after a successful activation.
        assertEquals(activation.getColor(R.color.brand_color), field.getCurrentTextColor());
    }

    @Test
    public void blankNameShowsPromptAndSendsNothing() throws Exception {
        Activation activation = Robolectric.setupActivity(Activation.class);

        StartApp.activate(activation, "   ");

        assertEquals(activation.getString(R.string.please_enter_server_name), ShadowToast.getTextOfLatestToast());
        // Zero requests shows that a name that is blank after trimming never reaches the service.
        assertEquals(0, nameService.requests);
    }

    @Test
    public void unknownNameShowsInvalidAndResetsConfig() throws Exception {
        Activation activation = Robolectric.setupActivity(Activation.class);
        // A different URL beforehand, so that finding url afterwards shows the rejected name led
        // to ServerConfig.reset, which puts entry 0 in both the static field and the session.
        ServerConfig.serverUrl = "https://earlier.example.com/";

        StartApp.activate(activation, "nosuch");

        assertEquals(activation.getString(R.string.invalid_server_name), ShadowToast.getTextOfLatestToast());
        assertEquals(url, ServerConfig.serverUrl);
        assertEquals(url, session().getString("SERVERURL", null));
        // A rejected name opens no screen.
        assertNull(started(activation));
    }

    @Test
    public void unansweredServiceIsRetriedOnEachUrlThenStartsOver() throws Exception {
        String unanswering = StartApp.unansweringUrl();
        // Every entry unanswering, so the first attempt can only end in the server-problem message
        // and no new screen.
        ServerUrls.urls = new String[]{unanswering, unanswering, unanswering};
        Activation activation = Robolectric.setupActivity(Activation.class);

        StartApp.activate(activation, "fleet");

        assertEquals(activation.getString(R.string.oops_something_wrong_server), ShadowToast.getTextOfLatestToast());
        assertEquals(unanswering, ServerConfig.serverUrl);
        assertNull(started(activation));

        // The next attempt tries every entry again from the first, and the last one answers.
        ServerUrls.urls[2] = url;
        // Only entry 2 answers now, so reaching Login proves the second attempt went through the
        // entries again from entry 0.
        StartApp.activate(activation, "fleet");

        assertEquals(LoginActivity.class.getName(), started(activation));
        assertEquals("Fleet", session().getString("SERVERNAME", null));
        assertEquals("YOUR_SENDER_ID", session().getString("SENDERID", null));
    }

    @Test
    public void withoutInternetStartAndActivateShowTheMessage() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, hasInternet is false from the first check onward.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activation activation = Robolectric.setupActivity(Activation.class);
        String message = activation.getString(R.string.please_turn_on_internet);

        // Start alone already shows the message and finishes the screen.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(activation.isFinishing());

        StartApp.activate(activation, "demo");

        // Two toasts in total, one from start and one from activate, and no request sent, so
        // activate also checks the network first.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(0, nameService.requests);
    }

    @Test
    public void activatedSessionGoesStraightToLogin() {
        // Saving details writes SERVERNAME, the key isActivated looks for, so start skips the name
        // screen without asking the service.
        new Session(RuntimeEnvironment.getApplication()).saveServerDetails("demo", "Demo", "192.0.2.10", "1");

        Activation activation = Robolectric.setupActivity(Activation.class);

        assertEquals(LoginActivity.class.getName(), started(activation));
        assertTrue(activation.isFinishing());
        assertEquals(0, nameService.requests);
    }

    @Test
    public void unbindClearsViewsOnlyOnce() {
        Activation activation = Robolectric.setupActivity(Activation.class);
        // Binds a second time to get an Unbinder; unbind nulls the bound view fields, and
        // ButterKnife's unbinder throws IllegalStateException when called again.
        Unbinder unbinder = ButterKnife.bind(activation);
        assertNotNull(activation.imgLogo);

        unbinder.unbind();

        assertNull(activation.panelServerName);
        assertNull(activation.imgLogo);
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }
}
