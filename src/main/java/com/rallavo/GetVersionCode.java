/*
 * Checks the store page for a different version and prompts to update. The constructor fixes the
 * page address once. doInBackground fetches the page with Jsoup off the main thread and returns
 * the listed text. onPostExecute runs back on the main thread, compares that text with the
 * installed versionName and may show a dialog whose button opens the same address.
 */
package com.rallavo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Reads the version that the app's store page lists and, when it differs from the installed
 * versionName, offers the update. A page that cannot be read shows nothing.
 */
public class GetVersionCode extends AsyncTask<Void, Void, String> {
    private Context context;
    private String storeUrl;

    public GetVersionCode(Context context) {
        this.context = context;
        // The resource is a prefix that the package name is appended to, e.g. "…/details?id=" plus
        // "com.rallavo".
        storeUrl = context.getString(R.string.store_url) + context.getPackageName();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            Element version = Jsoup.connect(storeUrl).get().selectFirst("[itemprop=softwareVersion]");
            // text() trims and collapses whitespace, so " 2.0 " in the page compares as "2.0". A
            // page without the attribute gives null.
            return version == null ? null : version.text();
        } catch (Exception e) {
            // Any failure to fetch or parse also returns null, which onPostExecute treats as
            // nothing to offer.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String onlineVersion) {
        String currentVersion;
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // This is plain string inequality, so any listed version that differs brings up the
        // dialog, an older one as well.
        if (onlineVersion != null && !onlineVersion.equals(currentVersion)) {
            new AlertDialog.Builder(context)
                    .setTitle("Update available")
                    .setMessage("Version " + onlineVersion + " is out. Please update the app.")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                        }
                    })
                    .show();
        }
    }
}
