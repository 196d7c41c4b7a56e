package com.seldevo.common.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldevo.common.R;
import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.contracts.IntentContracts;

/**
 * Web page screen: shows the page whose URL comes under IntentContracts.WEB_URL.
 */
@ViewInJect(bindLayoutId = R.layout.activity_load_web_content)
public class LoadWebContentActivity extends BaseActivity {

    private WebView mWebView;

    /**
     * Opens the page from an activity.
     */
    public static void load(Context context, String url) {
        context.startActivity(newIntent(context, url));
    }

    /**
     * Opens the page from any context, in a task of its own.
     */
    public static void to(Context context, String url) {
        context.startActivity(newIntent(context, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent newIntent(Context context, String url) {
        return new Intent(context, LoadWebContentActivity.class).putExtra(IntentContracts.WEB_URL, url);
    }

    @Override
    protected void init() {
        findViewById(R.id.mImageBack).setOnClickListener(v -> finish());
        mWebView = findViewById(R.id.mWebView);
        // Links and redirects stay inside this screen instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void handlerIntent(Intent intent) {
        String url = intent.getStringExtra(IntentContracts.WEB_URL);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }
}
