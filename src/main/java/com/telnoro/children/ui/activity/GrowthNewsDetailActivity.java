/*
 * Shows one growth news article. The title from the intent goes in the top bar, and the article's
 * rich HTML, fetched by the id from the intent, is rendered in a WebView with JavaScript enabled.
 * The back button closes the screen.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.GrowthNewsDetailResponse;

public class GrowthNewsDetailActivity extends BaseActivity {
    private WebView webView;
    private TextView tvBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Falls back to 0 when the caller passes no id, and that value is still sent to the
        // server.
        int newsId = intent.getIntExtra("id", 0);
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        ApiService.apiService(application).growthNewsDetail(newsId, new ApiListener<GrowthNewsDetailResponse>() {
            @Override
            public void onSuccess(GrowthNewsDetailResponse response) {
                // Nothing is shown if the response carries no data, and a failed request also
                // leaves the page blank.
                if (response.getData() != null) {
                    String content = response.getData().getRiches();
                    // Opening html and head tags are stripped so the wrapper below supplies the
                    // only ones; for example "<html><head><title>T</title>..." becomes
                    // "<title>T</title>..." placed after the style block.
                    content = content.replaceAll("<html>", "").replaceAll("<head>", "");
                    // Images are capped at 90% of the page width so wide pictures fit the screen.
                    // The charset is given inside the MIME string.
                    webView.loadData("<html><head><style>" +
                            "img{max-width:90%;}" +
                            "</style>" +
                            content, "text/html;charset=UTF-8", null);
                }

            }

            @Override
            public void onFailure(GrowthNewsDetailResponse response, String errorMsg) {

            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
        }
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        webView = findViewById(R.id.wv);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.growthnews_detail_activity;
    }
}
