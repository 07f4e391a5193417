/*
 * Hosts the info screen's four tab pages in one container and switches between them when a tab in
 * the radio group is checked. Tab pages are created lazily and added to the activity's fragment
 * manager under the tags "tab1" to "tab4". Switching hides every existing page in one transaction,
 * then adds or shows the chosen page. The checked tab gets a larger, bold, coloured label. The
 * number of the visible tab is passed to the search screen.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Search.NewInfoSearchActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.NewInfoTabOneFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.NewInfoTabTwoFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.NewInfoTabThreeFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.NewInfoTabFourFragment;
import com.telnoro.children.view.MyRadioGroup;
import com.umeng.analytics.MobclickAgent;

/*
* 资讯
* */
public class NewInfoFragment extends BaseFragment implements MyRadioGroup.OnCheckedChangeListener {

    /**
     * Set in initViews and used only for resource lookups in updateTabStyle, so styling must not
     * run before initViews.
     */
    private Context context;

    private LinearLayout searchLayout;

    private LinearLayout tabLayout;

    private MyRadioGroup tabGroup;

    private View statusBar;

    private RadioButton tabOne;
    private RadioButton tabTwo;
    private RadioButton tabThree;
    private RadioButton tabFour;

    private TextView searchText;

    /**
     * Number of the visible tab, from 1 to 4; it becomes the "cusIndex" extra of the search
     * intent.
     */
    private int currentTab;

    /**
     * The activity's manager rather than a child manager, so the tab pages and their tags live at
     * activity level.
     */
    private FragmentManager fragmentManager;
    /**
     * Each tab page stays null until it is first shown or is found by tag after the activity's
     * fragments are restored.
     */
    private NewInfoTabOneFragment tabOneFragment;
    private NewInfoTabTwoFragment tabTwoFragment;
    private NewInfoTabThreeFragment tabThreeFragment;
    private NewInfoTabFourFragment tabFourFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_new;
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void initViews() {
        context = getActivity();
        statusBar = (View) rootView.findViewById(R.id.statusBarView);
        tabGroup = (MyRadioGroup) rootView.findViewById(R.id.newinfo_tab);
        tabOne = (RadioButton) rootView.findViewById(R.id.tab1);
        tabTwo = (RadioButton) rootView.findViewById(R.id.tab2);
        tabThree = (RadioButton) rootView.findViewById(R.id.tab3);
        tabFour = (RadioButton) rootView.findViewById(R.id.tab4);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.lin_search);
        searchText = (TextView) rootView.findViewById(R.id.et_search_main);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.lin_newinfo_tab);
        // setup needs statusBar and the other views found above, so it must run last.
        setup();
    }

    private void setup(){
        initStatusBar(getActivity(), statusBar);

        fragmentManager = getActivity().getSupportFragmentManager();
        // Tab pages the manager restored after recreation are picked up here, so switching shows
        // them instead of adding second copies. The tags must match those used in the add calls.
        tabOneFragment = (NewInfoTabOneFragment) fragmentManager.findFragmentByTag("tab1");
        tabTwoFragment = (NewInfoTabTwoFragment) fragmentManager.findFragmentByTag("tab2");
        tabThreeFragment = (NewInfoTabThreeFragment) fragmentManager.findFragmentByTag("tab3");
        tabFourFragment = (NewInfoTabFourFragment) fragmentManager.findFragmentByTag("tab4");

        //显示第一个标签页
        showFirstTab();
    }

    /**
     * Sets currentTab to 1 and shows tab one, but leaves tab label styles and the group's checked
     * button as they are.
     */
    public void showFirstTab(){
        currentTab = 1;

        // Hiding and showing go into one transaction, so the switch takes effect as a single step
        // at commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //隐藏其他标签
        hideAllFragments(transaction);

        // A tab one fragment restored with the screen is shown again instead of adding another.
        if(tabOneFragment==null){
            tabOneFragment = new NewInfoTabOneFragment();
            // All four pages are added to the same container, framelayoutTab1, and are told apart
            // only by which one is shown.
            transaction.add(R.id.framelayoutTab1,tabOneFragment,"tab1");
        }else {
            transaction.show(tabOneFragment);
        }

        transaction.commit();
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        // A fresh transaction is used for each change; the old pages are hidden in it, not
        // removed, so their state is kept.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //隐藏其他标签页
        hideAllFragments(transaction);

        //更新标签样式
        updateTabStyle(0);

        // All labels are reset before the chosen one is highlighted. An id outside the four tabs
        // leaves every page hidden, every label plain and currentTab unchanged, and commits an
        // empty transaction.
        switch (checkedId){
            case R.id.tab1://标签一

                currentTab = 1;

                //更新标签样式
                updateTabStyle(1);

                if(tabOneFragment==null){
                    tabOneFragment = new NewInfoTabOneFragment();
                    transaction.add(R.id.framelayoutTab1,tabOneFragment,"tab1");
                }else {
                    transaction.show(tabOneFragment);
                }

                break;

            case R.id.tab2://标签二

                currentTab = 2;

                //更新标签样式
                updateTabStyle(2);

                if(tabTwoFragment==null){
                    tabTwoFragment = new NewInfoTabTwoFragment();
                    transaction.add(R.id.framelayoutTab1,tabTwoFragment,"tab2");
                }else {
                    transaction.show(tabTwoFragment);
                }

                break;

            case R.id.tab3://标签三

                currentTab = 3;

                //更新标签样式
                updateTabStyle(3);

                if(tabThreeFragment==null){
                    tabThreeFragment = new NewInfoTabThreeFragment();
                    transaction.add(R.id.framelayoutTab1,tabThreeFragment,"tab3");
                }else {
                    transaction.show(tabThreeFragment);
                }

                break;

            case R.id.tab4://标签四

                currentTab = 4;

                //更新标签样式
                updateTabStyle(4);

                if(tabFourFragment==null){
                    tabFourFragment = new NewInfoTabFourFragment();
                    transaction.add(R.id.framelayoutTab1,tabFourFragment,"tab4");
                }else {
                    transaction.show(tabFourFragment);
                }

                break;
        }

        // commit schedules the transaction on the main thread rather than running it at once.
        transaction.commit();
    }


    //隐藏所有标签页
    private void hideAllFragments(FragmentTransaction transaction){
        // Only pages already created are hidden. A page that was never opened has nothing to hide,
        // and the page about to be shown is hidden and then shown again in the same transaction.
        if(tabOneFragment!=null){
            transaction.hide(tabOneFragment);
        }

        if(tabTwoFragment!=null){
            transaction.hide(tabTwoFragment);
        }

        if(tabThreeFragment!=null){
            transaction.hide(tabThreeFragment);
        }

        if(tabFourFragment!=null){
            transaction.hide(tabFourFragment);
        }
    }

    //更新标签样式
    private void updateTabStyle(int select){
        // Value 0 resets all four labels to black, size 18 and normal weight. Values 1 to 4
        // highlight one label with search_bgcolor, size 20 and bold, without touching the others.
        // Callers therefore pass 0 first. Any other value changes nothing.
        switch (select){
            case 0://所有标签均设为未选中状态

                tabOne.setTextColor(context.getResources().getColor(R.color.black));
                tabOne.setTextSize(18);
                tabOne.setTypeface(Typeface.DEFAULT);
                tabTwo.setTextColor(context.getResources().getColor(R.color.black));
                tabTwo.setTextSize(18);
                tabTwo.setTypeface(Typeface.DEFAULT);
                tabThree.setTextColor(context.getResources().getColor(R.color.black));
                tabThree.setTextSize(18);
                tabThree.setTypeface(Typeface.DEFAULT);
                tabFour.setTextColor(context.getResources().getColor(R.color.black));
                tabFour.setTextSize(18);
                tabFour.setTypeface(Typeface.DEFAULT);

                break;

            case 1://标签一

                tabOne.setTextColor(context.getResources().getColor(R.color.search_bgcolor));
                tabOne.setTextSize(20);
                tabOne.setTypeface(Typeface.DEFAULT_BOLD);

                break;

            case 2://标签二

                tabTwo.setTextColor(context.getResources().getColor(R.color.search_bgcolor));
                tabTwo.setTextSize(20);
                tabTwo.setTypeface(Typeface.DEFAULT_BOLD);

                break;

            case 3://标签三

                tabThree.setTextColor(context.getResources().getColor(R.color.search_bgcolor));
                tabThree.setTextSize(20);
                tabThree.setTypeface(Typeface.DEFAULT_BOLD);

                break;

            case 4://标签四

                tabFour.setTextColor(context.getResources().getColor(R.color.search_bgcolor));
                tabFour.setTextSize(20);
                tabFour.setTypeface(Typeface.DEFAULT_BOLD);

                break;
        }
    }

    @Override
    public void bindEvent() {
        // The fragment itself is both the radio group listener and the search bar's click
        // listener.
        tabGroup.setOnCheckedChangeListener(this);
        searchLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Only the search bar is handled here; clicks on other views fall through the switch.
        switch (v.getId()){
            case R.id.lin_search:

                Intent intent = new Intent(getActivity(), NewInfoSearchActivity.class);
                Bundle bundle = new Bundle();
                // After tab three is checked, for example, the search screen receives cusIndex 3.
                bundle.putInt("cusIndex",currentTab);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so each visit counts
        // as one page view.
        MobclickAgent.onPageStart("NewInfoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewInfoFragment");
    }
}
