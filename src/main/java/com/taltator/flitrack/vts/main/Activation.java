/*
 * Runs the activation screen, where a server name is checked with the backend before the user
 * reaches login. onCreate picks the layout, may hide the server-name panel, applies the system
 * language and then takes one of two paths. If the session is already activated it opens
 * LoginActivity. Otherwise it resets the server config and, when a brand check gives a preset
 * name, fills the field and connects at once. A button tap goes through startActivation,
 * attemptActivation and connectToServer, which sends "getToConnectStatus" off the main thread and
 * handles the reply on the main thread. The field retryIndex is shared across calls so that
 * server-unavailable replies step through ServerUrls.urls one by one.
 */
package com.taltator.flitrack.vts.main;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.ServerUrls;
import com.taltator.flitrack.vts.network.ApiResponse;
import com.taltator.flitrack.vts.network.ServerConfig;
import com.taltator.flitrack.vts.extra.BrandChecks;
import com.taltator.flitrack.vts.extra.LocaleHelper;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.soltic.vts.R;

/**
 * Registers itself in onCreate as the click listener of the activate button, so onClick is the
 * only entry point the user triggers directly.
 */
public class Activation extends BaseActivity implements View.OnClickListener {

    /**
     * Both bound fields are filled by Activation_ViewBinding when ButterKnife.bind runs in
     * onCreate, and they stay null until then.
     */
    @BindView(R.id.panel_server_name)
    RelativeLayout panelServerName;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    /**
     * Found with findViewById after binding rather than through ButterKnife; onClick and the
     * preset branch both read from or write to it.
     */
    private PasswordEditText serverNameInput;
    /**
     * Holds the last name sent; set by onClick or by the preset branch, and the retry path resends
     * this field rather than the original argument.
     */
    private String serverName;
    /**
     * Index of the next fallback URL to try. For example, with three URLs, the first unavailable
     * reply uses urls[0] and sets the index to 1; after the fourth such reply the index is 3, so
     * retries stop, it goes back to 0 and an error is shown.
     */
    private int retryIndex = 0;

    private String packageName;

    /**
     * Assigned in onCreate and passed as the context to ServerConfig.reset and
     * BrandChecks.applyBrandStyle.
     */
    static Activation instance;

    /**
     * Used with onErrorReturn so that a failed request reaches onNext as an ApiResponse.empty()
     * value instead of ending in onError; the Throwable itself is dropped.
     */
    private static ApiResponse emptyResponse(Throwable t) {
        return ApiResponse.empty();
    }

    /**
     * Shows progress and sends the given name as the request argument; on success the trimmed
     * input, not the server's SERVERNAME, becomes the saved key.
     */
    private void connectToServer(String input) {
        try {
            showProgress(true);


            // The request runs on the io scheduler and the result is observed on the Android main
            // thread, because the handler shows messages, changes progress and starts activities.
            api().request("getToConnectStatus", input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(Activation::emptyResponse)
                    .subscribe(new Observer<ApiResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ApiResponse apiResponse) {
                            onResponse(apiResponse);
                        }

                        // Upstream errors are already turned into a value by onErrorReturn, so
                        // this stays empty.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        // Splits the reply three ways: success, a rejection or an unavailable
                        // server, and a null reply.
                        public void onResponse(ApiResponse apiResponse) {
                            if (apiResponse != null) {
                                if (apiResponse.isSuccess()) {
                                    showProgress(false);
                                    // Reads only the first data element; SERVERNAME, IPADDRESS and
                                    // SERVERURL are read without checks, while SENDERID falls back
                                    // to a placeholder string when absent.
                                    JsonObject jsonObject = apiResponse.data.get(0);
                                    String serverName = jsonObject.get("SERVERNAME").getAsString();
                                    String ipAddress = jsonObject.get("IPADDRESS").getAsString();
                                    String fromNumber = jsonObject.has("SENDERID") ? jsonObject.get("SENDERID").getAsString() : "YOUR_SENDER_ID";

                                    // The URL goes both into the static ServerConfig used by later
                                    // requests and into the session.
                                    ServerConfig.serverUrl = jsonObject.get("SERVERURL").getAsString();
                                    session().setServerUrl(jsonObject.get("SERVERURL").getAsString());
                                    // The token is cleared so that no token from an earlier server
                                    // is sent to the new URL.
                                    ServerConfig.token = null;
                                    session().saveServerDetails(input.trim(), serverName, ipAddress, fromNumber);
                                    // The activity finishes after login opens, so back navigation
                                    // does not return to activation.
                                    openActivity(LoginActivity.class);
                                    finish();
                                } else {
                                    ServerConfig.token = null;
                                    // Any failure that is not "server unavailable" is treated as a
                                    // rejected name: config reset, progress hidden, invalid-name
                                    // message.
                                    if (!apiResponse.isServerUnavailable()) {
                                        showProgress(false);
                                        ServerConfig.reset(instance);
                                        showMessage(getString(R.string.invalid_server_name));
                                    } else if (retryIndex < ServerUrls.urls.length) {
                                        // Retry with the next fallback server URL
                                        session().setServerUrl(ServerUrls.urls[retryIndex]);
                                        // Incremented after reading so that the next unavailable
                                        // reply moves to the following URL.
                                        retryIndex++;
                                        // Starts a fresh request through this same method with the
                                        // field value, and progress stays shown while the retries
                                        // run.
                                        connectToServer(serverName);
                                    } else {
                                        // All fallback URLs are used up, so the index resets,
                                        // letting a later tap start again from urls[0].
                                        showProgress(false);
                                        retryIndex = 0;
                                        ServerConfig.reset(instance);
                                        showMessage(getString(R.string.oops_something_wrong_server));
                                    }
                                }
                            } else {
                                // A null reply shows the generic server error without resetting
                                // the config or the token.
                                showProgress(false);
                                showMessage(getString(R.string.oops_something_wrong_server));
                            }
                        }


                    });

        } catch (Exception e) {
            // Exceptions thrown while building the chain are only printed, and the progress
            // indicator stays as it was.
            e.printStackTrace();
        }

    }

    /**
     * Applies the brand style to the input first, then connects only when hasInternet is true,
     * otherwise it hands off to handleNoInternet.
     */
    private void attemptActivation() {
        BrandChecks.applyBrandStyle(instance, serverNameInput);
        if (hasInternet()) {
            showProgress(true);
            connectToServer(serverName);
        } else {
            handleNoInternet();
        }
    }

    /**
     * Posts attemptActivation to the UI thread so that it can be called from any thread.
     */
    public void startActivation() {
        try {
            runOnUiThread(this::attemptActivation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Trimming turns whitespace-only input into the empty string, so the empty check catches
        // it.
        serverName = serverNameInput.getText().toString().trim();
        if (serverName.equals("") || serverName.equals(" "))
            showMessage(getString(R.string.please_enter_server_name));
        else
            startActivation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        packageName = getPackageName();
        // One package name gets its own layout; both layouts must contain every view id bound or
        // looked up below.
        setContentView(packageName.equals("com.taltator.tcsgps.vts") ? R.layout.activation_page_tcsgps : R.layout.activation_page);
        ButterKnife.bind(this);

        // When any of these checks is true the panel is hidden, but the input view is still looked
        // up and a preset name is still written into it.
        if (BrandChecks.isBrandC("com.taltator.soltic.vts")
                || BrandChecks.isBrandD("com.taltator.soltic.vts")
                || BrandChecks.isBrandE("com.taltator.soltic.vts")
                || BrandChecks.isBrandF("com.taltator.soltic.vts")
                || BrandChecks.isBrandG("com.taltator.soltic.vts")
                || BrandChecks.isBrandH("com.taltator.soltic.vts")
                || BrandChecks.isBrandI("com.taltator.soltic.vts")
                || BrandChecks.isBrandJ("com.taltator.soltic.vts")
                || BrandChecks.isBrandN("com.taltator.soltic.vts")
                || BrandChecks.isBrandO("com.taltator.soltic.vts")
                || BrandChecks.isBrandP("com.taltator.soltic.vts")
                || BrandChecks.isBrandQ("com.taltator.soltic.vts")
                || BrandChecks.isBrandR("com.taltator.soltic.vts")
                || BrandChecks.isBrandS("com.taltator.soltic.vts")
                || BrandChecks.isBrandT("com.taltator.soltic.vts")
                || BrandChecks.isBrandU("com.taltator.soltic.vts")
                || BrandChecks.isBrandV("com.taltator.soltic.vts")
                || BrandChecks.isBrandW("com.taltator.soltic.vts")
                || BrandChecks.isBrandX("com.taltator.soltic.vts")
                || BrandChecks.isBrandY("com.taltator.soltic.vts")
                || BrandChecks.isBrandZ("com.taltator.soltic.vts")
                || BrandChecks.isBrandACode("com.taltator.soltic.vts")
                || BrandChecks.isBrandBCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandCCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandDCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandECode("com.taltator.soltic.vts")
                || BrandChecks.isBrandFCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandGCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandHCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandJCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandICode("com.taltator.soltic.vts")
                || BrandChecks.isBrandKCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandLCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandMCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandNCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandOCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandQCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandSCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandTCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandUCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandRCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandVCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandWCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandXCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandYCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandAa("com.taltator.soltic.vts")
                || BrandChecks.isBrandAb("com.taltator.soltic.vts")
                || BrandChecks.isBrandAc("com.taltator.soltic.vts")
                || BrandChecks.isBrandZCode("com.taltator.soltic.vts")
                || BrandChecks.isBrandAd("com.taltator.soltic.vts")
                || BrandChecks.isBrandAe("com.taltator.soltic.vts")
                || BrandChecks.isBrandAg("com.taltator.soltic.vts")
                || BrandChecks.isBrandAf("com.taltator.soltic.vts")
                || BrandChecks.isBrandAh("com.taltator.soltic.vts")
                || BrandChecks.isBrandAi("com.taltator.soltic.vts")
                || BrandChecks.isBrandAj("com.taltator.soltic.vts")
                || BrandChecks.isBrandAk("com.taltator.soltic.vts")
                || BrandChecks.isBrandAl("com.taltator.soltic.vts")
        ) {
            panelServerName.setVisibility(View.GONE);
        }

        // Set before the ServerConfig.reset calls below, which receive it.
        instance = this;
        try {
            // Takes the language from the system configuration rather than the app's; any failure
            // is printed and the app's locale is left as it was.
            String languageToLoad = Resources.getSystem().getConfiguration().locale.getLanguage();
            LocaleHelper localeHelper = new LocaleHelper();
            localeHelper.apply(this, languageToLoad);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stores the package name in the session on every launch, before the activation check.
        session().setPackageName(getPackageName());
        serverNameInput = findViewById(R.id.edActivationKey);
        Button btnActive = findViewById(R.id.btnActive);
        btnActive.setOnClickListener(this);
        // Without connectivity the screen shows a message and closes instead of waiting.
        if (hasInternet()) {
            // An already activated session skips activation entirely.
            if (session().isActivated()) {
                finish();
                openActivity(LoginActivity.class);
            } else {
                // Resets the server config before any preset connection, so the request starts
                // from the default config.
                ServerConfig.reset(instance);
                // White-label builds preset their server name
                String brandName;
                // The first check in this chain that returns true decides the preset name; when
                // none matches, the user must type one.
                if (BrandChecks.isBrandB("com.taltator.soltic.vts")) {
                    brandName = "indiantruckers";
                } else if (BrandChecks.isBrandC("com.taltator.soltic.vts")) {
                    brandName = "genytrack";
                } else if (BrandChecks.isBrandD("com.taltator.soltic.vts")) {
                    brandName = "prosoftek";
                } else if (BrandChecks.isBrandE("com.taltator.soltic.vts")) {
                    brandName = "mappingw";
                } else if (BrandChecks.isBrandF("com.taltator.soltic.vts")) {
                    brandName = "SatrunAWS";
                } else if (BrandChecks.isBrandG("com.taltator.soltic.vts")) {
                    brandName = "ti";
                } else if (BrandChecks.isBrandH("com.taltator.soltic.vts")) {
                    brandName = "xenotic";
                } else if (BrandChecks.isBrandI("com.taltator.soltic.vts")) {
                    brandName = "Natural";
                } else if (BrandChecks.isBrandJ("com.taltator.soltic.vts")) {
                    brandName = "eagleeyes";
                } else if (BrandChecks.isBrandN("com.taltator.soltic.vts")
                        || BrandChecks.isBrandO("com.taltator.soltic.vts")) {
                    brandName = "Natural";
                } else if (BrandChecks.isBrandP("com.taltator.soltic.vts")) {
                    brandName = "webgpstrack";
                } else if (BrandChecks.isBrandQ("com.taltator.soltic.vts")) {
                    brandName = "easysecure";
                } else if (BrandChecks.isBrandR("com.taltator.soltic.vts")) {
                    brandName = "vts360";
                } else if (BrandChecks.isBrandS("com.taltator.soltic.vts")) {
                    brandName = "Asset";
                } else if (BrandChecks.isBrandT("com.taltator.soltic.vts")) {
                    brandName = "woodword";
                } else if (BrandChecks.isBrandU("com.taltator.soltic.vts")) {
                    brandName = "krishtrack";
                } else if (BrandChecks.isBrandV("com.taltator.soltic.vts")) {
                    brandName = "value";
                } else if (BrandChecks.isBrandW("com.taltator.soltic.vts")) {
                    brandName = "Natural";
                } else if (BrandChecks.isBrandX("com.taltator.soltic.vts")) {
                    brandName = "woodword";
                } else if (BrandChecks.isBrandY("com.taltator.soltic.vts")
                        || BrandChecks.isBrandZ("com.taltator.soltic.vts")) {
                    brandName = "Natural";
                } else if (BrandChecks.isBrandACode("com.taltator.soltic.vts")) {
                    brandName = "Invention";
                } else if (BrandChecks.isBrandBCode("com.taltator.soltic.vts")) {
                    brandName = "woodword";
                } else if (BrandChecks.isBrandV("com.taltator.soltic.vts")) {
                    brandName = "value";
                } else if (BrandChecks.isBrandW("com.taltator.soltic.vts")) {
                    brandName = "Natural";
                } else if (BrandChecks.isBrandX("com.taltator.soltic.vts")) {
                    brandName = "woodword";
                } else if (BrandChecks.isBrandY("com.taltator.soltic.vts")
                        || BrandChecks.isBrandZ("com.taltator.soltic.vts")) {
                    brandName = "Natural";
                } else if (BrandChecks.isBrandACode("com.taltator.soltic.vts")) {
                    brandName = "Invention";
                } else if (BrandChecks.isBrandCCode("com.taltator.soltic.vts")) {
                    brandName = "woodword";
                } else if (BrandChecks.isBrandDCode("com.taltator.soltic.vts")) {
                    brandName = "roadmatics";
                } else if (BrandChecks.isBrandECode("com.taltator.soltic.vts")) {
                    brandName = "srag";
                } else if (BrandChecks.isBrandFCode("com.taltator.soltic.vts")
                        || BrandChecks.isBrandGCode("com.taltator.soltic.vts")) {
                    brandName = "Natural";
                } else if (BrandChecks.isBrandHCode("com.taltator.soltic.vts")) {
                    brandName = "trivedagps";
                } else if (BrandChecks.isBrandICode("com.taltator.soltic.vts")) {
                    brandName = "woodword";
                } else if (BrandChecks.isBrandJCode("com.taltator.soltic.vts")) {
                    brandName = "prosoftek";
                } else if (BrandChecks.isBrandKCode("com.taltator.soltic.vts")) {
                    brandName = "gpslinker";
                } else if (BrandChecks.isBrandLCode("com.taltator.soltic.vts")
                        || BrandChecks.isBrandMCode("com.taltator.soltic.vts")) {
                    brandName = "Vts360";
                } else if (BrandChecks.isBrandNCode("com.taltator.soltic.vts")) {
                    brandName = "starktrack";
                } else if (BrandChecks.isBrandOCode("com.taltator.soltic.vts")
                        || BrandChecks.isBrandPCode("com.taltator.soltic.vts")) {
                    brandName = "prosoftek";
                } else if (BrandChecks.isBrandQCode("com.taltator.soltic.vts")) {
                    brandName = "woodword";
                } else if (BrandChecks.isBrandSCode("com.taltator.soltic.vts")) {
                    brandName = "maruti";
                } else if (BrandChecks.isBrandTCode("com.taltator.soltic.vts")) {
                    brandName = "Securemedevices";
                } else if (BrandChecks.isBrandUCode("com.taltator.soltic.vts")) {
                    brandName = "technovia";
                } else if (BrandChecks.isBrandRCode("com.taltator.soltic.vts")) {
                    brandName = "woodword";
                } else if (BrandChecks.isBrandVCode("com.taltator.soltic.vts")) {
                    brandName = "prosoftek";
                } else if (BrandChecks.isBrandWCode("com.taltator.soltic.vts")) {
                    brandName = "skylabtech";
                } else if (BrandChecks.isBrandXCode("com.taltator.soltic.vts")) {
                    brandName = "prosoftek";
                } else if (BrandChecks.isBrandYCode("com.taltator.soltic.vts")) {
                    brandName = "eeragps";
                } else if (BrandChecks.isBrandZCode("com.taltator.soltic.vts")) {
                    brandName = "sunlom";
                } else if (BrandChecks.isBrandAa("com.taltator.soltic.vts")
                        || BrandChecks.isBrandAb("com.taltator.soltic.vts")) {
                    brandName = "woodword";
                } else if (BrandChecks.isBrandAc("com.taltator.soltic.vts")) {
                    brandName = "geny";
                } else if (BrandChecks.isBrandAd("com.taltator.soltic.vts")) {
                    brandName = "meeragps";
                } else if (BrandChecks.isBrandAe("com.taltator.soltic.vts")) {
                    brandName = "Maruti";
                } else if (BrandChecks.isBrandAj("com.taltator.soltic.vts")
                        || BrandChecks.isBrandAk("com.taltator.soltic.vts")
                ) {
                    brandName = "Trackgps1";
                } else if (BrandChecks.isBrandAg("com.taltator.soltic.vts")) {
                    brandName = "Maruti";
                } else if (BrandChecks.isBrandAf("com.taltator.soltic.vts")) {
                    brandName = "gpsbharat";
                } else if (BrandChecks.isBrandAi("com.taltator.soltic.vts")) {
                    brandName = "Trackgps1";
                } else if (BrandChecks.isBrandAh("com.taltator.soltic.vts")) {
                    brandName = "Palazhi";
                } else if (BrandChecks.isBrandAl("com.taltator.soltic.vts")) {
                    brandName = "woodword";
                } else {
                    // No preset server name: wait for the user to enter one
                    brandName = null;
                }
                // A preset name connects at once, without a button press; connectivity was already
                // checked above, so this calls connectToServer directly and skips
                // attemptActivation and its brand styling.
                if (brandName != null) {
                    serverName = brandName;
                    serverNameInput.setText(serverName);
                    connectToServer(serverName);
                }
            }
        } else {
            showMessage(getString(R.string.please_turn_on_internet));
            finish();
        }

        // Runs whether or not the activity is finishing; for this one package the logo is
        // stretched to fill its bounds and loaded from a raw resource with Glide.
        if (packageName.equalsIgnoreCase("com.taltator.strax.vts")) {
            imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(R.raw.strax_logo).into(imgLogo);
        }
    }
}
