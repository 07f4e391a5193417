/*
 * Hosts the app's three bottom tabs, each a fragment in flMain: Home at index 0, NewInfoFragment
 * at 1 and MyFragment at 2. Tab button clicks and an "id" extra in a new intent all go through
 * switchTab. In a single transaction it hides every known fragment and greys every tab, then
 * highlights the chosen tab and shows or adds its fragment. The back key is taken over so that a
 * second press within 2 seconds ends the process.
 */
package com.telnoro.children.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnoro.children.R;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.base.BaseFragmentActivity;
import com.telnoro.children.db.GreenDB.Entity.PhoneContactsEntity;
import com.telnoro.children.db.StaticDB;
import com.telnoro.children.ui.HomeFragment.HomeFragment;
import com.telnoro.children.ui.InfoFragment.InfoFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoFragment;
import com.telnoro.children.ui.MyFragment.MyFragment;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseFragmentActivity {

    /**
     * Views of the three tabs in Home, Info, My order, matching switchTab indexes 0, 1 and 2.
     */
    private ImageView bgHome, bgInfo, bgMy;
    private TextView txtHome, txtInfo, txtMy;
    private LinearLayout btnHome, btnInfo, btnMy;
    private Context context;

    /**
     * Each is null until created by switchTab or found among restored fragments; infoFragment is
     * only ever set from restored fragments and is never created here.
     */
    private HomeFragment homeFragment;
    private InfoFragment infoFragment;
    private NewInfoFragment newInfoFragment;
    private MyFragment myFragment;

    private FragmentManager fragmentManager;
    FragmentTransaction transaction;

    /**
     * Icons for the selected and the unselected state of each tab, indexed 0 to 2 like switchTab.
     */
    private int[] ImageViewArray = StaticDB.ImageViewArray;
    private int[] defImageViewArray = StaticDB.defImageViewArray;

    /**
     * 需要使用连续2次按返回退出 记录时间的变量
     */
    private long lastBackPress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        context = this;
        // Needed before the restore loop and switchTab below, which both use it.
        fragmentManager = getSupportFragmentManager();
        // Tabs restored with the screen are reused, so switchTab hides them instead of adding more.
        for (android.support.v4.app.Fragment f : fragmentManager.getFragments()) {
            if (f instanceof HomeFragment) homeFragment = (HomeFragment) f;
            else if (f instanceof InfoFragment) infoFragment = (InfoFragment) f;
            else if (f instanceof NewInfoFragment) newInfoFragment = (NewInfoFragment) f;
            else if (f instanceof MyFragment) myFragment = (MyFragment) f;
        }
        // Opens on Home, and switchTab uses the tab views, so they must already be found. After a
        // recreation this also hides any restored tab other than Home.
        switchTab(0);

    }

    @Override
    public void initView() {
        // 底部按钮图片切换
        bgHome = (ImageView) findViewById(R.id.bg_home);
        bgInfo = (ImageView) findViewById(R.id.bg_info);
        bgMy = (ImageView) findViewById(R.id.bg_my);

        txtHome = (TextView) findViewById(R.id.tx_home);
        txtInfo = (TextView) findViewById(R.id.tx_info);
        txtMy = (TextView) findViewById(R.id.tx_my);

        btnHome = (LinearLayout) findViewById(R.id.lBtnHome);
        btnInfo = (LinearLayout) findViewById(R.id.lBtnInfo);
        btnMy = (LinearLayout) findViewById(R.id.lBtnMy);

        PhoneContactsEntity entity=new PhoneContactsEntity();

    }

    @Override
    public void bindEvent() {
        // 切换底部bottom 按钮（导航tab）
        btnHome.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnMy.setOnClickListener(this);
    }

    /**
     * 切换tab
     */
    public void switchTab(int idx) {
        LogUtils.log("切换：" + idx);
        // Hiding, adding and showing all go into one transaction, so the whole swap is committed
        // together at the end.
        transaction = fragmentManager.beginTransaction();
        //隐藏fragment并重置tab颜色
        hideFragments(transaction);
        resetTabColors();

        switch (idx) {
            case 0:
                // 选中状态
                bgHome.setImageResource(ImageViewArray[idx]);
                txtHome.setTextColor(getResources().getColor(R.color.black));
                // A fragment with no activity is not attached; it is dropped and replaced by a
                // fresh instance instead of being shown.
                if (homeFragment != null && homeFragment.getActivity() == null) {
                    transaction.remove(homeFragment);
                    homeFragment = null;
                }
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.flMain, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                // 选中状态
                bgInfo.setImageResource(ImageViewArray[idx]);
                txtInfo.setTextColor(getResources().getColor(R.color.black));
                // The Info tab uses newInfoFragment; infoFragment is only hidden, never shown
                // here.
                if (newInfoFragment != null && newInfoFragment.getActivity() == null) {
                    transaction.remove(newInfoFragment);
                    newInfoFragment = null;
                }
                if (newInfoFragment == null) {
                    newInfoFragment = new NewInfoFragment();
                    transaction.add(R.id.flMain, newInfoFragment);
                } else {
                    transaction.show(newInfoFragment);
                }
                break;
            case 2:
                // 选中状态
                bgMy.setImageResource(ImageViewArray[idx]);
                txtMy.setTextColor(getResources().getColor(R.color.black));
                if (myFragment != null && myFragment.getActivity() == null) {
                    transaction.remove(myFragment);
                    myFragment = null;
                }
                // Unlike the other tabs, the My tab never reuses its fragment: on every selection
                // an existing one is removed and a new one added in the same transaction.
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.flMain, myFragment);
                } else {
                    // 每次重新创建MyFragment
                    transaction.remove(myFragment);
                    myFragment = new MyFragment();
                    transaction.add(R.id.flMain, myFragment);
                    transaction.show(myFragment);
                }
                break;
        }
        // An idx other than 0, 1 or 2 matches no case, so this commits with every tab hidden and
        // greyed.
        transaction.commit();
    }

    /**
     * 重置tab颜色
     */
    private void resetTabColors() {
        // Resets all three tabs to the unselected icon and darkgray text before switchTab
        // highlights one.
        bgHome.setImageResource(defImageViewArray[0]);
        bgInfo.setImageResource(defImageViewArray[1]);
        bgMy.setImageResource(defImageViewArray[2]);
        txtHome.setTextColor(getResources().getColor(R.color.darkgray));
        txtInfo.setTextColor(getResources().getColor(R.color.darkgray));
        txtMy.setTextColor(getResources().getColor(R.color.darkgray));
    }

    /**
     * 隐藏fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Hides every tab fragment that exists, including a restored infoFragment, so of the four
        // only the one switchTab shows afterwards stays visible.
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (infoFragment != null) {
            transaction.hide(infoFragment);
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (newInfoFragment != null) {
            transaction.hide(newInfoFragment);
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        // Maps each tab button to its index; bindEvent registered this activity for all three.
        switch (v.getId()) {
            case R.id.lBtnHome: {
                switchTab(0);
                break;
            }
            case R.id.lBtnInfo: {
                switchTab(1);
                break;
            }
            case R.id.lBtnMy: {
                switchTab(2);
                break;
            }
        }
    }

    /**
     * 关闭软键盘
     */
    public static void HideKeyboard(View v) {
        // Hides the keyboard through the view's application window token, and only when the input
        // method is active.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without calling super, so the default back handling is skipped and
        // every back press goes through exitOnDoubleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按两次退出(双击返回键退出APP)
     */
    public void exitOnDoubleBack() {
        long backPressTime = System.currentTimeMillis();
        // The first press always toasts, since lastBackPress starts at 0. Example: a press at
        // 10000 ms toasts and records that time; a press at 11500 ms (1500 apart) exits, while one
        // at 12500 ms toasts again and restarts the window. Presses exactly 2000 ms apart exit.
        if (backPressTime - lastBackPress > 2000) {
            // "再按一次退出程序"
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPress = backPressTime;
        } else {
            // The analytics agent is told before System.exit ends the process.
            MobclickAgent.onKillProcess(context);
            System.exit(0);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 根据intent传入的id切换tab
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            // getInt gives 0 when "id" is absent, so such an intent opens Home; values other than
            // 0 to 2 leave no tab shown.
            int i = bundle.getInt("id");
            switchTab(i);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
