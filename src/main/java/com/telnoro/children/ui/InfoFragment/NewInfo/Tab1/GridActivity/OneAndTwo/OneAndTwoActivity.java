/*
 * Shows a titled screen with two tabs, each backed by its own fragment placed in R.id.framelayout.
 * The title passed in the intent chooses which pair of tab labels appears. On start the first
 * tab's fragment is added, or reused if the fragment manager already holds one. Switching tabs
 * hides every existing fragment in one transaction, then shows or adds the chosen one and moves
 * the indicator under its label. A one-time pre-draw pass sizes the tab group and both indicators
 * from the measured layout.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.OneAndTwo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseFragmentActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.OneAndTwo.One.OneFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.OneAndTwo.Two.TwoFragment;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.view.MyRadioGroup;

public class OneAndTwoActivity extends BaseFragmentActivity implements MyRadioGroup.OnCheckedChangeListener{
    private View statusBarView;    //状态栏view
    private Context context;
    private TextView titleText, rightText;   //标题，右侧文字
    private LinearLayout backButton;
    private MyRadioGroup tabGroup;
    private RadioButton tab1Button,tab2Button;
    private LinearLayout tab1Layout,tab1ViewLayout;
    private View tab1View,tab2View;
    private TextView tab1ViewText,tab2ViewText;
    private String title;   //标题
    //fragment相关
    private FragmentManager fragmentManager;//定义Fragment管理器
    /**
     * Each fragment is created on first use and then kept, so tab switches show and hide it rather
     * than rebuild it.
     */
    private OneFragment oneFragment;
    private TwoFragment twoFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_oneandtwo);
    }

    @Override
    public void initView() {
        context=this;
        backButton=findViewById(R.id.lin_back);
        statusBarView=rootView.findViewById(R.id.statusBarView);
        rightText=findViewById(R.id.text_right);
        titleText=findViewById(R.id.text_title);
        tabGroup=rootView.findViewById(R.id.newinfo_tab);
        tab1Button=rootView.findViewById(R.id.tab1);
        tab2Button=rootView.findViewById(R.id.tab2);
        tab1View=rootView.findViewById(R.id.tab1_view);
        tab2View=rootView.findViewById(R.id.tab2_view);
        tab1ViewText=rootView.findViewById(R.id.tab1_view_txt);
        tab2ViewText=rootView.findViewById(R.id.tab2_view_txt);
        tab1Layout=rootView.findViewById(R.id.lin_rb1);
        tab1ViewLayout=rootView.findViewById(R.id.lin_tab1_view);
        setupTabs();
    }

    /**
     * readTitleFromIntent runs before addDefaultFragment because a new first fragment takes its
     * title argument from tab1Button's label, which the intent title may change.
     */
    private void setupTabs() {
        fragmentManager = getSupportFragmentManager();  //获取碎片管理器
        setStatusBarColor(statusBarView);
        rightText.setVisibility(View.GONE);
        //获取标题
        readTitleFromIntent();
        //加载第一个tab的fragment
        addDefaultFragment();

        //绘制前重设tab组高度和tab下方指示view的宽度
        ViewTreeObserver vto = tabGroup.getViewTreeObserver();
        // Sizes are read just before the first draw, when layout has produced real heights and
        // widths; read earlier, they would still be 0.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removed at once so the sizing runs a single time instead of before every frame.
                tabGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                int height1 = tab1Layout.getHeight();
                int height2 = tab1ViewLayout.getHeight();
                LinearLayout.LayoutParams mparams = (LinearLayout.LayoutParams) tabGroup.getLayoutParams();
                int androidBarHeight = StringUtils.getStatusBarHeight(OneAndTwoActivity.this.context); //状态栏高度
                // The group's height becomes the tab row plus the indicator row, e.g. 40 + 4 = 44
                // px.
                mparams.height = height1+height2;
                tabGroup.setLayoutParams(mparams);

                //tab下面showview长度设定
                int text1Width = tab1ViewText.getWidth();
                // Each indicator is made exactly as wide as its tab's label text.
                LinearLayout.LayoutParams viewLinear= (LinearLayout.LayoutParams) tab1View.getLayoutParams();
                viewLinear.width=text1Width;
                tab1View.setLayoutParams(viewLinear);
                int text2Width = tab2ViewText.getWidth();
                LinearLayout.LayoutParams viewLinear2= (LinearLayout.LayoutParams) tab2View.getLayoutParams();
                viewLinear2.width=text2Width;
                tab2View.setLayoutParams(viewLinear2);
                // Returning false cancels this draw pass, so the next pass lays out with the new
                // params.
                return false;
            }
        });

    }
    /*添加第一个tab的fragment视图*/
    public void addDefaultFragment() {
        //开启事务,fragment的控制是由事务来实现的
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments restored by the fragment manager are reused instead of being added again.
        if (fragmentManager.getFragments() != null) {
            // Matching is by class, so if several of one type are found the last one seen is kept.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof OneFragment) {
                    oneFragment = (OneFragment) fragment;
                } else if (fragment instanceof TwoFragment) {
                    twoFragment = (TwoFragment) fragment;
                }
            }
        }
        // Hiding first keeps a restored TwoFragment from staying visible over the first tab.
        hideFragments(transaction);
        if (oneFragment == null) {
            oneFragment = new OneFragment();
            transaction.add(R.id.framelayout,oneFragment);
            setFragmentTitle(oneFragment,tab1Button.getText().toString());  //设置标题
        } else {
            transaction.show(oneFragment);
        }
        transaction.commit();
    }

    /**
     * All known fragments are hidden in the same transaction before the chosen one is shown or
     * added, so after commit only the selected tab's fragment is visible.
     */
    @Override
    public void onTabChanged(MyRadioGroup radioGroup, int checkId) {
        //开启事务,fragment的控制是由事务来实现的
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (checkId) {
            case R.id.tab1:
                if (oneFragment == null) {
                    oneFragment = new OneFragment();
                    transaction.add(R.id.framelayout, oneFragment);
                    setFragmentTitle(oneFragment,tab1Button.getText().toString());  //设置标题
                } else {
                    //显示出原来相应的fragment
                    transaction.show(oneFragment);
                }
                tab1View.setVisibility(View.VISIBLE);
                tab2View.setVisibility(View.GONE);
                break;
            case R.id.tab2:
                if (twoFragment == null) {
                    twoFragment = new TwoFragment();
                    transaction.add(R.id.framelayout, twoFragment);
                    setFragmentTitle(twoFragment,tab1Button.getText().toString());  //设置标题
                } else {
                    transaction.show(twoFragment);
                }
                tab1View.setVisibility(View.GONE);
                tab2View.setVisibility(View.VISIBLE);
                setFragmentTitle(twoFragment,tab2Button.getText().toString());  //设置标题
                break;
        }
        transaction.commit();
    }

    //设置Fragment标题
    public void  setFragmentTitle(Fragment fragment, String TabName) {
        Bundle args = new Bundle();
        args.putString("title", TabName);
        fragment.setArguments(args);
    }
    /**
     * With no extras or an empty title, the layout's default title and tab labels stay; the exact
     * title 孩子成长 selects the grid1 labels, and any other non-empty title selects the grid2 labels.
     */
    private void readTitleFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            if (!StringUtils.isEmpty(title)) {
                titleText.setText(title);
                if (titleText.getText().toString().equals("孩子成长")){
                    tab1Button.setText(getResources().getString(R.string.newinfo_tab1_grid1_1));
                    tab2Button.setText(getResources().getString(R.string.newinfo_tab1_grid1_2));
                }else {
                    tab1Button.setText(getResources().getString(R.string.newinfo_tab1_grid2_1));
                    tab2Button.setText(getResources().getString(R.string.newinfo_tab1_grid2_2));
                }
            }
        }
    }
    @Override
    public void releaseResources() {

    }

    @Override
    public void bindEvent() {
        backButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (oneFragment != null) {
            transaction.hide(oneFragment);
        }
        if (twoFragment != null) {
            transaction.hide(twoFragment);
        }
    }
    @Override
    public void onNoDoubleClick(View v) {
        // Only the back row is handled here, and it closes the screen.
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
        }
    }
}
