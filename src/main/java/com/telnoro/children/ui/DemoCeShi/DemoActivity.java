/*
 * A test screen whose button bt1 asks DemoPresenter to load the home data. The presenter calls
 * back showHomeData, which logs the list and puts the first entry's bg value into demo_text. The
 * loading callbacks and releaseResources do nothing.
 */
package com.telnoro.children.ui.DemoCeShi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.Home;

import java.util.List;

public class DemoActivity extends BaseActivity<DemoContract.Presenter> implements DemoContract.View {
    private Button testButton;
    private TextView demoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        initData();
        // The presenter is created last, and a bt1 tap reads the presenter field, so it must be
        // set before any click arrives.
        setPresenter(new DemoPresenter(this));
    }

    @Override
    public void initViews() {
        testButton=(Button)findViewById(R.id.bt1);
        demoText=(TextView)findViewById(R.id.demo_text);
    }

    @Override
    public void bindEvent() {
        testButton.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Only bt1 is handled; other ids fall through with no action.
        switch (v.getId()){
            case R.id.bt1:
                presenter.loadHome();
                break;
        }
    }
    @Override
    public void releaseResources() {

    }

    @Override
    public void showHomeData(List<Home.HomeData> datas) {
        LogUtils.log("ceshi1测试");
        // Reads element 0, so a missing or empty list is skipped first.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        LogUtils.log("测试："+datas.size()+","+datas.get(0).getBg());
        // Only the first entry is shown; later entries are only counted in the log.
        demoText.setText(datas.get(0).getBg());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
