package com.mivorio.dev614544.app695442;

import android.content.Context;
import android.widget.Toast;

/**
 * Opens the store page named by Market211079_sublink on whichever store the device uses.
 */
public class Market211079 {
    public void runIntent(Context context) {
        String link = context.getApplicationContext().getResources().getString(R.string.Market211079_sublink);
        if (DeviceCapabilities.isAmazon()) {
            String asin = DeviceCapabilities.extractAppId(link);
            // An empty app id shows a toast instead.
            if (asin.length() > 0) {
                String preferredUri = "amzn://apps/" + asin;
                String backupUri = "http://www.amazon.com/gp/mas/dl/" + asin;
                DeviceCapabilities.openUri(context, preferredUri, backupUri);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (DeviceCapabilities.isAlternateStore()) {
            String storeLink = DeviceCapabilities.getStoreLink(context, link);
            // A null or empty store link opens nothing and shows no message.
            if (storeLink != null && !storeLink.equals("")) {
                DeviceCapabilities.openUri(context, storeLink, storeLink);
            }
            return;
        }
        String preferredUri = "market://" + link;
        String backupUri;
        if (link.startsWith("details?")) {
            backupUri = "http://play.google.com/store/apps/" + link;
        } else if (link.startsWith("developer?")) {
            backupUri = "http://play.google.com/store/apps/" + link;
        } else if (link.startsWith("dev?")) {
            backupUri = "https://play.google.com/store/apps/" + link;
        } else {
            backupUri = "http://play.google.com/store/" + link;
        }
        DeviceCapabilities.openUri(context, preferredUri, backupUri);
    }
}
