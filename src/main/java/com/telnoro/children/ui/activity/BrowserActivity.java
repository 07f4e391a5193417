/*
 * Shows the page at the Intent's "url" in a WebView with JavaScript and DOM storage turned on. The
 * title bar starts with the Intent's "title" and is replaced by the page title once one arrives.
 * When the page asks for a file, the WebView callback is kept in mCallback and
 * PhotoSelectorActivity is opened. The selection comes back as a BrowserEvent over EventBus and is
 * passed to that callback. The subscription lives from onCreate to onDestroy.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.event.BrowserEvent;
import com.telnoro.children.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BrowserActivity extends BaseActivity {
    private TextView tvBack;
    private TextView tvTitle;
    private WebView webView;
    private String title;
    /**
     * File-chooser callback waiting for a photo selection; it stays null until the page first
     * requests a file.
     */
    private ValueCallback<Uri[]> mCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before the photo selector can post a BrowserEvent, so it is
        // done at creation rather than on resume.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        tvTitle.setText(title);
        webView.loadUrl(url);
    }


    @Override
    public void noDoubleClick(View v) {
        int id = v.getId();
        if (id == R.id.tvBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void subcribeEvent(BrowserEvent browserEvent) {
        if (browserEvent.msgType == 1) {
            if (null != mCallback) {
                mCallback.onReceiveValue(new Uri[]{Uri.parse("file://" + browserEvent.photo)});
            }
        } else if (browserEvent.msgType == 2) {
            if (null != mCallback) {
                mCallback.onReceiveValue(null);
            }
        }
    }

    private class Client extends WebChromeClient {
        private TextView tv;

        public Client(TextView tv) {
            this.tv = tv;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the result will come later through
            // filePathCallback, which this class delivers from subcribeEvent.
            mCallback = filePathCallback;
            Intent intent = new Intent(BrowserActivity.this, PhotoSelectorActivity.class);
            intent.putExtra("isBrowser", true);
            startActivity(intent);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so the Intent title stays visible until the page reports a
            // real one.
            if (!StringUtils.isEmpty(title)) {
                tv.setText(title);
            }
        }
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        webView = (WebView) findViewById(R.id.wv);
        WebSettings settings = webView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load instead of continuing.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new Client(tvTitle));
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.browser_activity;
    }
}
