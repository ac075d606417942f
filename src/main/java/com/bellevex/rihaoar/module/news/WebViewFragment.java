/*
 * Shows one web page as this fragment's whole view, with the WebView built in code.
 */
package com.bellevex.rihaoar.module.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在WebView中打开参数data_url指定的网页
 */
public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // With a WebViewClient set, links load inside this view rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        // Arguments must be set before the view is created; otherwise getArguments() returns null.
        webView.loadUrl(getArguments().getString("data_url"));
        return webView;
    }
}
