/*
 * Sends link taps in a popup's web view out to another app: each URL gets an ACTION_VIEW intent,
 * started from the host popup's activity, and returning true keeps the web view from loading it.
 */
package org.renvaren.app.android.scripture.popup;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ExternalLinkClient extends WebViewClient {
    final SelectionPopup host;

    protected ExternalLinkClient(SelectionPopup host) {
        this.host = host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    // Opens every link outside the web view, defaulting to http when no known scheme is given
    @Override
    public boolean shouldOverrideUrlLoading(WebView engine, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("mailto:")) {
            url = "http://" + url;
        }
        Intent goToExternalLinkIntent = new Intent(Intent.ACTION_VIEW);
        goToExternalLinkIntent.setData(Uri.parse(url));
        host.activity.startActivity(goToExternalLinkIntent);
        return true;
    }
}
