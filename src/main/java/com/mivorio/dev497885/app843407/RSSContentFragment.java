/*
 * Shows one feed entry on a pager page, using the arguments Bundle that newInstance fills, which
 * the framework keeps when the fragment is re-created. onCreateView either loads the entry's link
 * as a web page, hiding the text fields and enabling the refresh item, or shows the stored title,
 * date and link with the content rendered as HTML. The webView field holds the view from the
 * latest onCreateView, and that is the view the refresh item reloads.
 */
package com.mivorio.dev497885.app843407;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * One entry of the detail pager: its title, date, link and content, or, when links open in the
 * app, the linked page itself.
 */
public class RSSContentFragment extends Fragment {
    private WebView webView;

    public static RSSContentFragment newInstance(String title, String link, String content, String publishDate,
            boolean openLinkInApp) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("content", content);
        args.putString("publishDate", publishDate);
        args.putBoolean("openLinkInApp", openLinkInApp);
        RSSContentFragment fragment = new RSSContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String link = args.getString("link");
        View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
        webView = (WebView) view.findViewById(R.id.content);
        // An empty link falls back to the stored content, even when links are set to open in the
        // app.
        if (args.getBoolean("openLinkInApp") && !link.equals("")) {
            // The options menu is enabled only in this mode, so refresh is handled only for loaded
            // pages.
            setHasOptionsMenu(true);
            view.findViewById(R.id.title).setVisibility(View.GONE);
            view.findViewById(R.id.date).setVisibility(View.GONE);
            view.findViewById(R.id.link).setVisibility(View.GONE);
            // Setting a WebViewClient keeps link navigation inside this WebView instead of passing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(link);
        } else {
            ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
            ((TextView) view.findViewById(R.id.date)).setText(args.getString("publishDate"));
            ((TextView) view.findViewById(R.id.link)).setText(link);
            // The entry's link serves as the base URL, so relative links and images in the content
            // resolve against it. No history URL is kept.
            webView.loadDataWithBaseURL(link, args.getString("content"), "text/html", "UTF-8", null);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
