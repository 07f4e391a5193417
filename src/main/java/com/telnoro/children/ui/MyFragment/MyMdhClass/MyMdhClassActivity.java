/*
 * Hosts four tabs, each backed by a MyMdhClassFragment that learns which class type to list from
 * its "type" argument. initView finds the views and calls initPageData, which builds the loading
 * dialog, adds the first tab's fragment and adjusts the tab sizes once layout is done. A tab
 * change goes through onCheckedChanged. In a single transaction it removes the existing fragment,
 * adds a new one for the chosen tab, moves the tab indicator and sets the fragment's type before
 * the commit.
 */
package com.telnoro.children.ui.MyFragment.MyMdhClass;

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
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.base.BaseFragmentActivity;
import com.telnoro.children.ui.MyFragment.MyMdhClass.ClassFragment.MyMdhClassFragment;
import com.telnoro.children.view.MyRadioGroup;
import com.telnoro.children.widget.dialog.LoadingDialog;

public class MyMdhClassActivity extends BaseFragmentActivity implements MyRadioGroup.OnCheckedChangeListener {
    private View statusBarView;
    private TextView rightText, titleText;
    private LoadingDialog.Builder loadingBuilder;
    public LoadingDialog loadingDialog;
    private LinearLayout backLayout;

    /**
     * One slot per tab; after showDefaultFragment or onCheckedChanged, at most one is non-null,
     * because hideAllFragments clears them all before a new one is added.
     */
    private MyMdhClassFragment fragment1, fragment2, fragment3, fragment4;
    private FragmentManager fragmentManager;
    private MyRadioGroup classTab;
    private RadioButton tab1, tab2, tab3, tab4;
    private View tab1View, tab2View, tab3View, tab4View;
    private TextView tab1ViewText, tab2ViewText, tab3ViewText, tab4ViewText;
    private LinearLayout tab1Layout,tab1ContentLayout;
    /**
     * Kept so the pre-draw listener can pass the activity to StringUtils.initStatusBar.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
    }

    @Override
    public void initView() {
        // initPageData, called at the end, needs every view here to be found first, including
        // classTab and the tab layouts.
        statusBarView = findViewById(R.id.statusBarView);
        rightText = (TextView) findViewById(R.id.text_right);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        titleText = (TextView) findViewById(R.id.text_title);

        tab1Layout = (LinearLayout) rootView.findViewById(R.id.lin_rb1);
        tab1ContentLayout = (LinearLayout) rootView.findViewById(R.id.lin_tab1_view);
        classTab = (MyRadioGroup) findViewById(R.id.class_tab);
        tab1 = (RadioButton) rootView.findViewById(R.id.tab1);
        tab2 = (RadioButton) rootView.findViewById(R.id.tab2);
        tab3 = (RadioButton) rootView.findViewById(R.id.tab3);
        tab4 = (RadioButton) rootView.findViewById(R.id.tab4);

        tab1View = rootView.findViewById(R.id.tab1_view);
        tab2View = rootView.findViewById(R.id.tab2_view);
        tab3View = rootView.findViewById(R.id.tab3_view);
        tab4View = rootView.findViewById(R.id.tab4_view);

        tab1ViewText = (TextView) rootView.findViewById(R.id.tab1_view_txt);
        tab2ViewText = (TextView) rootView.findViewById(R.id.tab2_view_txt);
        tab3ViewText = (TextView) rootView.findViewById(R.id.tab3_view_txt);
        tab4ViewText = (TextView) rootView.findViewById(R.id.tab4_view_txt);
        initPageData();
    }

    private void initPageData() {
        context=this;
        initLoadingDialog();
        // The fragment manager must be fetched before showDefaultFragment, which begins a
        // transaction on it.
        fragmentManager = getSupportFragmentManager();
        showDefaultFragment();

        String title = getResources().getString(R.string.my_mdhclass_title);
        titleText.setText(title);
        rightText.setVisibility(View.GONE);
        setStatusBarColor(statusBarView);

        // The sizes depend on measured heights and widths, which are known only after layout, so
        // the work runs in a one-shot pre-draw listener.
        classTab.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first keeps the resizing from running on every later
                // frame.
                classTab.getViewTreeObserver().removeOnPreDrawListener(this);
                int top = tab1Layout.getHeight();
                int height = tab1ContentLayout.getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) classTab.getLayoutParams();
                StringUtils.initStatusBar(context);
                // The tab group's height becomes the first tab's height plus its content block's
                // height; for example, 48 px and 6 px give 54 px.
                params.height = top + height ;
                classTab.setLayoutParams(params);

                // Each tab's indicator view is made as wide as that tab's label text.
                int width1 = tab1ViewText.getWidth();
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tab1View.getLayoutParams();
                params1.width = width1;
                tab1View.setLayoutParams(params1);

                int width2 = tab2ViewText.getWidth();
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tab2View.getLayoutParams();
                params2.width = width2;
                tab2View.setLayoutParams(params2);

                int width3 = tab3ViewText.getWidth();
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) tab3View.getLayoutParams();
                params3.width = width3;
                tab3View.setLayoutParams(params3);

                int width4 = tab4ViewText.getWidth();
                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) tab4View.getLayoutParams();
                params4.width = width4;
                tab4View.setLayoutParams(params4);
                // Returning false cancels this drawing pass, so the next pass draws with the new
                // sizes.
                return false;
            }
        });
    }

    /**
     * Shows tab 1 with type "1". The arguments are set after add but before commit, so the
     * fragment has them when it first resumes.
     */
    public void showDefaultFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        fragment1 = new MyMdhClassFragment();
        transaction.add(R.id.framelayout, fragment1);
        setFragmentType(fragment1, "1");
        transaction.commit();
    }

    /**
     * Each call replaces the fragment's arguments with a new Bundle holding only the type.
     */
    public void setFragmentType(Fragment fragment, String classType) {
        Bundle bundle = new Bundle();
        bundle.putString("type", classType);
        fragment.setArguments(bundle);
    }

    @Override
    public void onCheckedChanged(MyRadioGroup RGroup, int checkedId) {
        // All four tab cases follow one pattern: clear every fragment, add the tab's fragment,
        // show only its indicator, then set its type before the commit. The types are tab1 "1",
        // tab2 "2", tab3 "5" and tab4 "3", so the type values do not follow the tab order.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (checkedId) {
            case R.id.tab1:
                if (fragment1 == null) {
                    fragment1 = new MyMdhClassFragment();
                    transaction.add(R.id.framelayout, fragment1);
                } else {
                    transaction.show(fragment1);
                }

                tab1View.setVisibility(View.VISIBLE);
                tab2View.setVisibility(View.GONE);
                tab3View.setVisibility(View.GONE);
                tab4View.setVisibility(View.GONE);
                setFragmentType(fragment1, "1");
                break;

            case R.id.tab2:
                if (fragment2 == null) {
                    fragment2 = new MyMdhClassFragment();
                    transaction.add(R.id.framelayout, fragment2);
                } else {
                    transaction.show(fragment2);
                }

                tab1View.setVisibility(View.GONE);
                tab2View.setVisibility(View.VISIBLE);
                tab3View.setVisibility(View.GONE);
                tab4View.setVisibility(View.GONE);
                setFragmentType(fragment2, "2");
                break;

            case R.id.tab3:
                if (fragment3== null) {
                    fragment3 = new MyMdhClassFragment();
                    transaction.add(R.id.framelayout, fragment3);
                } else {
                    transaction.show(fragment3);
                }

                tab1View.setVisibility(View.GONE);
                tab2View.setVisibility(View.GONE);
                tab3View.setVisibility(View.VISIBLE);
                tab4View.setVisibility(View.GONE);
                setFragmentType(fragment3, "5");
                break;

            case R.id.tab4:
                if (fragment4 == null) {
                    fragment4 = new MyMdhClassFragment();
                    transaction.add(R.id.framelayout, fragment4);
                } else {
                    transaction.show(fragment4);
                }

                tab1View.setVisibility(View.GONE);
                tab2View.setVisibility(View.GONE);
                tab3View.setVisibility(View.GONE);
                tab4View.setVisibility(View.VISIBLE);
                setFragmentType(fragment4, "3");
                break;
        }

        // A checked id that matches no case still commits the removals, leaving the container
        // empty.
        transaction.commit();
    }

    @Override
    public void bindEvent() {
        // Both listeners are this activity: the back button finishes it, and tab changes arrive in
        // onCheckedChanged.
        backLayout.setOnClickListener(this);
        classTab.setOnCheckedChangeListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
        }
    }

    @Override
    public void releaseResources() {

    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        //先执行Hide回掉，然后执行移除remove()方法
        if (fragment1 != null) {
            // Each non-null fragment is hidden and removed in the caller's transaction, and its
            // field is set to null. The caller's null check then creates a new fragment, which
            // loads its list from page 1 when it resumes.
            transaction.hide(fragment1);
            transaction.remove(fragment1);
            fragment1 = null;
        }

        if (fragment2 != null) {
            transaction.hide(fragment2);
            transaction.remove(fragment2);
            fragment2 = null;
        }

        if (fragment3 != null) {
            transaction.hide(fragment3);
            transaction.remove(fragment3);
            fragment3 = null;
        }

        if (fragment4 != null) {
            transaction.hide(fragment4);
            transaction.remove(fragment4);
            fragment4 = null;
        }
    }


    private void initLoadingDialog() {
        // The builder and the dialog are each built once; a failure is only logged, leaving
        // loadingDialog null.
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.build();
            }
        } catch (Exception e) {
            LogUtils.logError("BaseFragment,Load错误：" + e.toString());
        }
    }

}
