/*
 * Hosts a single SelectOrgFragment under a gradient header whose colours come from the
 * organisation type at the passed position. onCreate reads the serialized type list and the
 * position from the intent, then paints the header. It adds the fragment on a fresh start, or
 * looks it up by tag after recreation, so only one copy exists. byStreet forwards street
 * selections to that fragment.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.ItemBean;
import com.telnoro.children.bean.ItemListBean;
import com.telnoro.children.ui.fragment.SelectOrgFragment;
import com.telnoro.children.utils.Log;

import java.util.List;

public class SelectOrgActivity extends BaseActivity {

    private SelectOrgFragment selectOrgFragment;

    /**
     * Filled from the intent in onCreate before the header is painted; setHeadBackground indexes
     * into it.
     */
    public List<ItemBean> orgTypeList;
    public int position;

    private FrameLayout flContainer;
    private View vhead;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling failures are logged and ignored, so the screen still opens.
        try {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
        } catch (Exception e) {
            Log.error("沉浸式状态栏报错", e);
        }
        Intent intent = getIntent();
        ItemListBean itemListBean = (ItemListBean) intent.getSerializableExtra("orgTypeList");
        orgTypeList = itemListBean.getItemBeanList();
        position = intent.getIntExtra("position", 0);
        setHeadBackground(position);

        FragmentManager fm = getSupportFragmentManager();
        // On recreation the FragmentManager restores the fragment, so adding another here would
        // stack a duplicate. The tag lookup fetches the restored one instead.
        if (savedInstanceState == null) {
            selectOrgFragment = new SelectOrgFragment();
            fm.beginTransaction()
                    .add(R.id.flContainer, selectOrgFragment, "selectOrgFragment")
                    .show(selectOrgFragment)
                    .commit();
        } else {
            selectOrgFragment = (SelectOrgFragment) fm.findFragmentByTag("selectOrgFragment");
        }
    }

    public void byStreet(String streetId, String streetName, String consultType) {
        // Needs selectOrgFragment, which onCreate sets either by creating the fragment or by
        // finding it by tag.
        selectOrgFragment.byStreet(streetId, streetName, consultType);
    }

    @Override
    public void noDoubleClick(View view) {

    }

    @Override
    public void initUI() {
        flContainer = (FrameLayout) findViewById(R.id.flContainer);
        vhead = findViewById(R.id.vhead);
    }

    @Override
    public void setOnClickListener() {

    }

    @Override
    public void initStatus() {
        initStatus = false;
    }

    @Override
    public int layoutId() {
        return R.layout.select_org_activity;
    }

    /**
     * Builds a left-to-right gradient from the item's other1 and other2 colour strings. A bad
     * position, a missing value or an unparseable colour is logged and leaves the header as it
     * was.
     */
    public void setHeadBackground(int position) {
        try {
            ItemBean itemBean = orgTypeList.get(position);
            int startColor = Color.parseColor((String) itemBean.getOther1());
            int endColor = Color.parseColor((String) itemBean.getOther2());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColors(new int[]{startColor, endColor});//颜色值
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            vhead.setBackground(drawable);
        } catch (Exception e) {
            Log.error("设置背景错误", e);
        }
    }
}
