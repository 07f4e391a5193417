/*
 * Hosts the class screen: a four-tab MyRadioGroup above a frame that holds one MyClassFragment at
 * a time. Each tab builds a fragment whose type argument ("1", "3", "5" or "6") the fragment uses
 * to request its list. Every tab change removes all existing fragments in the same transaction and
 * adds a fresh one, so each switch loads from page 1 again. Once after layout, a pre-draw pass
 * sizes the tab bar and the underline views.
 */
package com.telnoro.children.ui.MyFragment.MyClass;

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
import com.telnoro.children.ui.MyFragment.MyClass.ClassFragment.MyClassFragment;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.view.MyRadioGroup;
import com.telnoro.children.widget.dialog.LoadingDialog;

public class MyClassActivity extends BaseFragmentActivity implements MyRadioGroup.OnCheckedChangeListener {
    private Context context;
    private View statusBarView; //状态栏
    private LinearLayout backLayout;    //返回按钮
    private TextView titleTextView;     //标题显示
    private TextView right_text_tevView;

    private MyRadioGroup classGroup;    //课程选择按钮
    private RadioButton tab1Btn;
    private RadioButton tab2Btn;
    private RadioButton tab3Btn;
    private RadioButton tab4Btn;

    /**
     * Each field holds its tab's fragment or null; hideFragments resets all four to null before
     * every switch.
     */
    private MyClassFragment allClassFragment;
    private MyClassFragment scoreClassFragment;
    private MyClassFragment unScoreClassFragment;
    private MyClassFragment myCollectFragment;

    private FragmentManager fm;
    private LinearLayout layTopTitle;
    private LinearLayout onScollRb1View;
    /**
     * One underline view per tab; only the checked tab's underline is made visible.
     */
    private View allView;
    private View scoreView;
    private View unScoreView;
    private View collectView;
    private TextView allViewTxt;
    private TextView scoreViewTxt;
    private TextView unScoreViewTxt;
    private TextView collectViewTxt;
    private LoadingDialog.Builder loadingBuilder;    //加载动画显示
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
    }

    @Override
    public void initView() {
        statusBarView = findViewById(R.id.statusBarView);
        right_text_tevView=(TextView)findViewById(R.id.text_right);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        titleTextView = (TextView) findViewById(R.id.text_title);

        onScollRb1View=(LinearLayout)rootView.findViewById(R.id.lin_rb1);
        layTopTitle=(LinearLayout)rootView.findViewById(R.id.lin_tab1_view);
        classGroup = (MyRadioGroup) findViewById(R.id.class_tab);
        tab1Btn=(RadioButton)rootView.findViewById(R.id.tab1);
        tab2Btn=(RadioButton)rootView.findViewById(R.id.tab2);
        tab3Btn=(RadioButton)rootView.findViewById(R.id.tab3);
        tab4Btn=(RadioButton)rootView.findViewById(R.id.tab4);

        allView=rootView.findViewById(R.id.tab1_view);
        scoreView=rootView.findViewById(R.id.tab2_view);
        unScoreView=rootView.findViewById(R.id.tab3_view);
        collectView=rootView.findViewById(R.id.tab4_view);

        allViewTxt=(TextView)rootView.findViewById(R.id.tab1_view_txt);
        scoreViewTxt=(TextView)rootView.findViewById(R.id.tab2_view_txt);
        unScoreViewTxt=(TextView)rootView.findViewById(R.id.tab3_view_txt);
        collectViewTxt=(TextView)rootView.findViewById(R.id.tab4_view_txt);
        // init runs after all lookups, because it uses the group, tab and label views found above.
        init();
    }

    private void init() {
        context = this;
        initLoadingDialog();
        fm = getSupportFragmentManager();
        // The type "1" fragment is added directly rather than through onCheckedChanged.
        setDefaultFragment();
        String mTitle=getResources().getString(R.string.my_class_title);

        titleTextView.setText(mTitle);
        right_text_tevView.setVisibility(View.GONE);
        setStatusBarColor(statusBarView);

        // The sizes depend on measured widths and heights, which exist only after layout, so the
        // work waits for the first pre-draw.
        classGroup.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this run once instead of on every frame.
                classGroup.getViewTreeObserver().removeOnPreDrawListener(this);

                int rb1ViewH=onScollRb1View.getHeight();
                int tab1ViewH=layTopTitle.getHeight();

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) classGroup.getLayoutParams();
                StringUtils.getNavigationBarHeight(context);
                // Example: rb1ViewH 40 and tab1ViewH 4 give the radio group a height of 44.
                layoutParams.height = rb1ViewH+tab1ViewH;
                classGroup.setLayoutParams(layoutParams);

                //设置下滑动畫的宽度
                int tab1_w=allViewTxt.getWidth();
                // Each underline takes the measured width of its label text, so the indicator
                // spans the label rather than the whole tab.
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) allView.getLayoutParams();
                layoutParams2.width = tab1_w;
                allView.setLayoutParams(layoutParams2);

                int tab2_w=scoreViewTxt.getWidth();
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) scoreView.getLayoutParams();
                layoutParams3.width = tab2_w;
                scoreView.setLayoutParams(layoutParams3);

                int tab3_w=unScoreViewTxt.getWidth();
                LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) unScoreView.getLayoutParams();
                layoutParams4.width = tab3_w;
                unScoreView.setLayoutParams(layoutParams4);

                int tab4_w=collectViewTxt.getWidth();
                LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) collectView.getLayoutParams();
                layoutParams5.width = tab4_w;
                collectView.setLayoutParams(layoutParams5);
                // Returning false cancels this drawing pass, so the frame is drawn with the new
                // layout params instead of first with the old sizes.
                return false;
            }
        });
    }

    /**
     * 设置默认选中
     */
    public void setDefaultFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        // On first start all fields are null, so nothing is removed; the tab switches follow the
        // same remove-all-then-add pattern.
        hideFragments(ft);
        allClassFragment = new MyClassFragment();
        ft.add(R.id.framelayout, allClassFragment);
        // Arguments are set before the asynchronous commit, so they are in place when the
        // fragment's onResume reads "type".
        setFragmentType(allClassFragment,"1");
        ft.commit();
    }

    /**
     * 传过去的状态码，列表显示不同的课程
     *
     * @param f
     */
    public void setFragmentType(Fragment f, String type) {
        // A new Bundle replaces any earlier arguments; the fragment reads only the "type" key.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        f.setArguments(bundle);
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        FragmentTransaction ft = fm.beginTransaction();
        // After this call all four fields are null, so each case below creates and adds a new
        // fragment.
        hideFragments(ft);

        switch (checkedId) {
            case R.id.tab1:
                if (allClassFragment == null) {
                    allClassFragment = new MyClassFragment();
                    ft.add(R.id.framelayout, allClassFragment);
                } else {
                    ft.show(allClassFragment);
                }

                // Underline visibility mirrors the checked tab: after each case exactly one of the
                // four is visible.
                allView.setVisibility(View.VISIBLE);
                scoreView.setVisibility(View.GONE);
                unScoreView.setVisibility(View.GONE);
                collectView.setVisibility(View.GONE);

                // Type "1" belongs to tab1; tab2, tab3 and tab4 send "3", "5" and "6".
                setFragmentType(allClassFragment,"1");
                break;

            case R.id.tab2:
                if (scoreClassFragment == null) {
                    scoreClassFragment = new MyClassFragment();
                    ft.add(R.id.framelayout, scoreClassFragment);
                } else {
                    ft.show(scoreClassFragment);
                }

                allView.setVisibility(View.GONE);
                scoreView.setVisibility(View.VISIBLE);
                unScoreView.setVisibility(View.GONE);
                collectView.setVisibility(View.GONE);

                setFragmentType(scoreClassFragment,"3");
                break;

            case R.id.tab3:
                if (unScoreClassFragment == null) {
                    unScoreClassFragment = new MyClassFragment();
                    ft.add(R.id.framelayout, unScoreClassFragment);
                } else {
                    ft.show(unScoreClassFragment);
                }

                allView.setVisibility(View.GONE);
                scoreView.setVisibility(View.GONE);
                unScoreView.setVisibility(View.VISIBLE);
                collectView.setVisibility(View.GONE);

                setFragmentType(unScoreClassFragment,"5");
                break;

            case R.id.tab4:
                if (myCollectFragment == null) {
                    myCollectFragment =new MyClassFragment();
                    ft.add(R.id.framelayout, myCollectFragment);
                } else {

                    ft.show(myCollectFragment);
                }

                allView.setVisibility(View.GONE);
                scoreView.setVisibility(View.GONE);
                unScoreView.setVisibility(View.GONE);
                collectView.setVisibility(View.VISIBLE);

                setFragmentType(myCollectFragment,"6");
                break;
        }
        // A single commit applies the removals and the add together, so only one fragment is left
        // in the frame.
        ft.commit();
    }

    @Override
    public void bindEvent() {
        // Both listeners point at this activity; back clicks arrive through onNoDoubleClick.
        backLayout.setOnClickListener(this);
        //根据按钮变动，執行委托事件
        classGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
        }

    }

    /**
     * 切换tab时清除界面
     *
     * @param ft
     */
    private void hideFragments(FragmentTransaction ft) {
        //如果allClassFragment不为空，将不为空的Fragment隐藏，并且释放
        if (allClassFragment != null) {
            // The fragment is hidden, then removed, and its field is nulled so the next selection
            // creates a new instance that reads its type again on resume.
            ft.hide(allClassFragment);
            ft.remove(allClassFragment);
            allClassFragment=null;
        }
        if (scoreClassFragment != null) {
            ft.hide(scoreClassFragment);
            ft.remove(scoreClassFragment);
            scoreClassFragment=null;
        }
        if (unScoreClassFragment != null) {
            ft.hide(unScoreClassFragment);
            ft.remove(unScoreClassFragment);
            unScoreClassFragment=null;
        }
        if (myCollectFragment != null) {
            ft.hide(myCollectFragment);
            ft.remove(myCollectFragment);
            myCollectFragment=null;
        }
    }

    @Override
    public void release() {
    }

    //生成dialog
    private void initLoadingDialog() {
        try {
            // The builder and the dialog are each created once; an exception is only logged and
            // leaves loadingDialog null.
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(this.getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCancelOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }
}
