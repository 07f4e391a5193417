/*
 * Shows a static "about" screen. The title is set and the installed app's versionName is shown as
 * "version X". Its two click targets either close the screen or open the privacy-policy page in
 * BrowserActivity. Views are bound in initUI and given listeners in setOnClickListener, and
 * onCreate relies on both having run inside super.onCreate.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvVersion;
    private RelativeLayout rlPrivacy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvTitle must already be bound by initUI here, or this line throws NullPointerException.
        tvTitle.setText("关于我们");
        try {
            // Looks up this app's own package, so for versionName "1.2.0" the label reads "version
            // 1.2.0".
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            tvVersion.setText("version "+version);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version label keeps whatever text the layout gives it.
            e.printStackTrace();
        }
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.rlPrivacy:
                startBrowser("https://agreement.vendor.example/PrivacyPolicy.html", "隐私政策");
                break;
        }
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        rlPrivacy = (RelativeLayout) findViewById(R.id.rlPrivacy);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        rlPrivacy.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.about_activity;
    }


    @Override
    protected void onResume() {
        super.onResume();
        
    }

    /*
        打开H5页面
        */
    private void startBrowser(String strURl, String title) {
        // BrowserActivity gets the page address and the screen title as extras under the keys
        // "url" and "title".
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", strURl);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
