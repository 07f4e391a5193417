/*
 * Hosts the app's five main tab fragments in one container, keeping them added and switching tabs
 * by hiding every fragment and showing one. onCreate either creates the fragments and adds them
 * with fixed tags or, after a state restore, looks them back up by those tags into the same fields
 * and index array that ctrlFragment uses. MainEvent posts from EventBus and network changes are
 * passed on to the fragments: login messages reach the me tab, and refresh and reload calls reach
 * the home, course and children tabs. The EventBus registration and the network listener set up in
 * onCreate are both undone in onDestroy.
 */
package com.telnoro.children.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.event.MainEvent;
import com.telnoro.children.receiver.NetStateChangeReceiver;
import com.telnoro.children.ui.fragment.ChildrenFragment;
import com.telnoro.children.ui.fragment.CourseFragment;
import com.telnoro.children.ui.fragment.HomeFragment;
import com.telnoro.children.ui.fragment.MeFragment;
import com.telnoro.children.ui.fragment.XkaFragment;
import com.telnoro.children.utils.DistanceUtils;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.NetStateChangeMonitor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {
    private ImageView ivTitleBar;

    /**
     * Index into fragments of the tab last shown by ctrlFragment; it starts at 0 to match the home
     * fragment that onCreate shows.
     */
    private int currentTabIndex = 0;
    /**
     * Tabs in index order; it stays null until initFragment or the restore branch of onCreate
     * fills it, so ctrlFragment must not run before onCreate.
     */
    private Fragment[] fragments;
    /**
     * Layout id of the single container that every tab fragment is added to.
     */
    private int fragmentContainer;
    private HomeFragment homeFragment;
    private CourseFragment courseFragment;
    private ChildrenFragment childFragment;
    private MeFragment meFragment;
    private XkaFragment xkaFragment;
    private NetStateChangeReceiver netStateChangeReceiver;
    private NetStateChangeMonitor netStateChangeMonitor;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without that pairing the default bus would keep
        // referencing the activity after it is destroyed.
        EventBus.getDefault().register(this);
        // Status bar styling failures are logged and swallowed so the activity still starts.
        try {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
        } catch (Exception e){
            Log.error("沉浸式状态栏报错",e);
        }


        // When location services are off, the shared application fields are set to a not-located
        // state with a fixed city text.
        if(!DistanceUtils.isLocationEnabled(this)){
            application.isLocation = false;
            application.cityName = "定位失败";
        }

        fragmentContainer = R.id.llFragmentContainer;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only a fresh start creates fragments. After a restore the FragmentManager has already
        // re-created and re-attached them, so adding new ones would stack duplicates in the
        // container. The tags used here are the keys the restore branch looks up.
        if(savedInstanceState == null){
            initFragment();
            fragmentManager.beginTransaction()
                    .add(fragmentContainer,homeFragment,"homeFragment")
                    .add(fragmentContainer,courseFragment,"courseFragment")
                    .add(fragmentContainer,childFragment,"childrenFragment")
                    .add(fragmentContainer,meFragment,"meFragment")
                    .add(fragmentContainer,xkaFragment,"xkaFragment")
                    .hide(courseFragment)
                    .hide(childFragment)
                    .hide(meFragment)
                    .hide(xkaFragment)
                    .show(homeFragment)
                    .commit();
        } else {
            // These lookups use the same tags as the add calls above. A fragment that was not
            // restored comes back null, which the null checks in the network listeners and in
            // getBottomPadding tolerate.
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("homeFragment");
            courseFragment = (CourseFragment) fragmentManager.findFragmentByTag("courseFragment");
            childFragment = (ChildrenFragment)fragmentManager.findFragmentByTag("childrenFragment");
            meFragment = (MeFragment) fragmentManager.findFragmentByTag("meFragment");
            xkaFragment = (XkaFragment) fragmentManager.findFragmentByTag("xkaFragment");
            // Array order defines the tab index used by ctrlFragment: 0 home, 1 course, 2
            // children, 3 me, 4 xka. It must match the order in initFragment.
            fragments = new Fragment[]{homeFragment,courseFragment,childFragment,meFragment,xkaFragment};
        }
        // Registers the connectivity listener that onDestroy unregisters.
        netStateChange();
        // Logs the certificate fingerprint computed by sHA1, which is null if it could not be
        // computed.
        Log.error("sha1:"+sHA1(this));
    }

    /**
     * 获取需要填充的底部padding
     */
    public int getBottomPadding(){
        // Returns 0 while homeFragment is unset, for example before onCreate has created or
        // restored it.
        if(homeFragment == null){
            return 0;
        } else {
            return homeFragment.getBottomPadding();
        }
    }

    /**
     * 设置我的页面的底部填充padding
     */
    public void setMeFragmentBottomPadding(int padding){
        if(meFragment != null){
            meFragment.setBottomPadding(padding);
        }
    }

    @Override
    public void initStatus() {
        initStatus = false;
    }

    @Subscribe
    public void subscribeEvent(MainEvent event){

        // Types 1 and 3 both go to the me tab's login callback, type 2 refreshes the three content
        // tabs, and any other type is ignored. With no thread mode on @Subscribe, EventBus
        // delivers this on the posting thread.
        if(event.msgType == 1){
            meFragment.loginSuccessCall();
        } else if(event.msgType == 2){
            homeFragment.refreshData();
            courseFragment.refreshData();
            childFragment.refreshData();
        } else if(event.msgType == 3){
            meFragment.loginSuccessCall();
        }
    }

    /**
     * Picks one of two mechanisms by API level: the default network callback from Android N, and
     * the CONNECTIVITY_ACTION broadcast below it. Only one of netStateChangeMonitor and
     * netStateChangeReceiver is ever set, which is how onDestroy knows which one to unregister.
     * Both paths ask the home, course and children tabs to reload; the me and xka tabs are not
     * notified.
     */
    private void netStateChange(){
        //监听网络状态
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            netStateChangeMonitor = new NetStateChangeMonitor() {
                @Override
                public void netChange() {
                   // Each tab is checked for null because a restore lookup may not have found it.
                   if(homeFragment != null){
                       homeFragment.failtureReload();
                   }
                    if(courseFragment != null){
                        courseFragment.failureReload();
                    }
                    if(childFragment != null){
                        childFragment.failtureReload();
                    }
                }
            };
            connectivityManager.registerDefaultNetworkCallback(netStateChangeMonitor);

        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netStateChangeReceiver = new NetStateChangeReceiver() {
                @Override
                public void netStateChange() {
                   if(homeFragment != null){
                       homeFragment.failtureReload();
                   }
                    if(courseFragment != null){
                        courseFragment.failureReload();
                    }
                    if(childFragment != null){
                        childFragment.failtureReload();
                    }
                }
            };

            // Registered on this activity's context; onDestroy unregisters it whenever the field
            // is non-null.
            registerReceiver(netStateChangeReceiver,intentFilter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void initUI() {
        ivTitleBar = (ImageView) findViewById(R.id.ivTitleBar);
    }

    @Override
    public void setOnClickListener() {
    }

    @Override
    public void noDoubleClick(View v) {

    }

    @Override
    public int layoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(netStateChangeReceiver != null){
            unregisterReceiver(netStateChangeReceiver);
        }
        if(netStateChangeMonitor != null){
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(netStateChangeMonitor);
            netStateChangeMonitor = null;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity. It starts the launcher home intent instead, so the
        // app moves to the background with its tab state intact.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Builds new instances for a fresh start only; the restore branch of onCreate takes the
     * fragments from the FragmentManager instead.
     */
    private void initFragment(){
        homeFragment = new HomeFragment();
        courseFragment = new CourseFragment();
        childFragment = new ChildrenFragment();
        meFragment = new MeFragment();
        xkaFragment = new XkaFragment();
        fragments = new Fragment[]{homeFragment,courseFragment,childFragment,meFragment,xkaFragment};
    }


    /**
     * Index must be 0 to 4, matching the fragments array. The title bar image is visible only on
     * tab 0 and kept INVISIBLE elsewhere so the layout does not shift.
     */
    public void ctrlFragment(int index){
        if(index == 0){
            ivTitleBar.setVisibility(View.VISIBLE);
        } else {
            ivTitleBar.setVisibility(View.INVISIBLE);
        }


        currentTabIndex = index;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every tab ends the loop hidden: ones not yet added are added hidden, visible ones are
        // hidden, and already hidden ones are left alone. The chosen tab is then shown in the same
        // transaction. Example: going from tab 0 to tab 3 hides home and shows me, while course,
        // children and xka stay as they were.
        for (int i = 0; i < fragments.length; i++) {
            if (!fragments[i].isAdded()) {
                transaction.add(fragmentContainer, fragments[i]).hide(fragments[i]);
            } else {
                if (!fragments[i].isHidden()) {
                    transaction.hide(fragments[i]);
                }
            }
        }
        transaction.show(fragments[currentTabIndex]).commit();
    }

    /**
     * Returns the SHA-1 of the first signing certificate as upper-case hex pairs joined by colons,
     * or null if the package lookup or the digest algorithm fails.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF maps a negative byte into 0 to 255, and single digits get a
                // leading zero. For example, byte 0x0A gives "a", which is upper-cased to "A" and
                // padded to "0A"; byte -1 gives "FF".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon left by the loop; a 20-byte SHA-1 digest yields 20 pairs
            // and 59 characters.
            return result.substring(0, result.length()-1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
