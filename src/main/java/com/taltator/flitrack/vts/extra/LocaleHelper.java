/*
 * Switches the language a Context's resources resolve in, by setting a locale built from a
 * language code on the resources' configuration and pushing it back with updateConfiguration.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {
    /** Gives the context's resources the given language. */
    public void apply(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // new Locale("fr") carries no country, so resource lookup matches language-only qualifiers
        // such as values-fr.
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
