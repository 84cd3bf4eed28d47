/*
 * Runs GetVersionCode against a local HTTP server that serves a minimal page, with the store_url
 * resource redirected to it through a wrapped Context. check blocks for the background result and
 * then drains the main looper, so onPostExecute and any dialog have run before the assertions.
 */
package com.rallavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GetVersionCodeTest {
    private HttpServer server;
    /**
     * The activity serves only as host: the wrapper delegates to it, so the dialog is built on it
     * and started activities are recorded on its shadow.
     */
    private final Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

    /** Serves a store page that lists the given version, on this machine. */
    private String storePageListing(String version) throws Exception {
        // The spaces around the version check that the listed text is trimmed before it is
        // compared.
        final byte[] page = ("<html><body><div itemprop=\"softwareVersion\"> " + version + " </div></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back from getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        // The address ends in id= because GetVersionCode appends the package name to this prefix.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/details?id=";
    }

    /** The activity, with the store address resource pointed at the given one. */
    private Context withStoreAt(final String storeUrl) {
        return new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                Resources real = super.getResources();
                // Shares the real assets, metrics and configuration and overrides getString for
                // store_url only, so every other string resolves as before.
                return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.store_url ? storeUrl : super.getString(id);
                    }
                };
            }
        };
    }

    private void check(String storeUrl) throws Exception {
        // get() waits for doInBackground, but onPostExecute is posted to the main looper, which
        // idle() then runs.
        new GetVersionCode(withStoreAt(storeUrl)).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void newerListedVersionOffersTheStorePage() throws Exception {
        // Listing 2.0 differs from the installed versionName, so the dialog appears.
        String storeUrl = storePageListing("2.0");
        check(storeUrl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(storeUrl + "com.rallavo", opened.getDataString());
    }

    @Test
    public void sameVersionOrUnreachablePageShowsNothing() throws Exception {
        // 1.0 equals the installed versionName, so no dialog appears.
        String storeUrl = storePageListing("1.0");
        check(storeUrl);
        assertNull(ShadowDialog.getLatestDialog());
        // Once the server is stopped the fetch fails, the task yields null, and still nothing is
        // shown.
        server.stop(0);
        check(storeUrl);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
