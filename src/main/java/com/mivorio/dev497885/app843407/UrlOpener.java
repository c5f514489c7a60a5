/*
 * Hands a URL string to whichever app handles a view intent for it.
 */
package com.mivorio.dev497885.app843407;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class UrlOpener {
    /**
     * Opens the URL in the app that views it; ActivityNotFoundException reaches the caller.
     */
    static void openUrl(Context context, String url) {
        // Uri.parse does not validate the string, so any text reaches startActivity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
