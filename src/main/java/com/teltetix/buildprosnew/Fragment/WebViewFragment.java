/*
 * Shows the server's root page inside an in-app WebView. onCreateView only inflates the layout;
 * once the view exists, onViewCreated finds the WebView and starts loading.
 */
package com.teltetix.buildprosnew.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.R;

public class WebViewFragment extends Fragment {

    WebView webView;

    public static WebViewFragment newInstance() {
        return new WebViewFragment();
    }

    public WebViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webView);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Resolving "/" against the client's base URL keeps its scheme, host and port but drops
        // any path, so the server root is loaded.
        webView.loadUrl(APIClient.StringClient().baseUrl().resolve("/").toString());
    }
}
