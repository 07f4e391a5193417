/*
 * Shows a full-screen splash image that fades in, then sends the user onward. When the fade ends
 * it asks for permissions. A single AMap location fix then fills the shared Application fields and
 * picks the guide screen or MainActivity, based on a version code stored in a GuideModel row. The
 * location client lives in a one-slot array field so that onDestroy can stop it.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gyf.immersionbar.ImmersionBar;
import com.telnoro.children.R;
import com.telnoro.children.base.Application;
import com.telnoro.children.model.GuideModel;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.Permission;
import com.telnoro.children.utils.SystemUtils;

public class WelcomeActivity extends FragmentActivity {

    private ImageView ivWelcome;
    /**
     * Slot 0 holds the client created when the permissions are accepted. It stays null if they are
     * rejected or the animation never ends, which onDestroy checks.
     */
    private AMapLocationClient[] mLocationClient = {null};
    private AMapLocationListener[] mLocationListener = {null};
    private Application application;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android refuses it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome_activity);
        // Any ImmersionBar failure is caught and only logged, so the splash still runs.
        try {
            ImmersionBar.with(this).transparentBar()
                    .navigationBarDarkIcon(true).init();
        } catch (Exception e) {
            Log.error("沉浸式状态栏报错", e);
        }
        this.application = (Application) getApplication();
        ivWelcome = (ImageView) findViewById(R.id.ivWelcome);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);//调整图片透明度从完全透明到完全可见
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                location();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Once the 1000 ms fade-in finishes, the listener calls location(); nothing else leaves
        // this screen.
        ivWelcome.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the location client if the accept branch created one, then clears
        // slot 0.
        if (mLocationClient[0] != null) {
            mLocationClient[0].stopLocation();
            mLocationClient[0].onDestroy();
            mLocationClient[0] = null;
        }
        super.onDestroy();
    }

    /**
     * Asks for location, storage and phone-state permissions together. On accept this screen is left
     * from the location callback; on reject MainActivity opens without a location.
     */
    private void location() {
        String[] permissions = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE};
        Permission.request(this, new Permission.PermissionListener() {
            @Override
            public void accept() {
                mLocationListener[0] = new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        // Writes the fix into Application fields; the located city becomes the chosen
                        // city and its id (as SelectCityActivity does), and realCityName starts as a
                        // copy of cityName.
                        double lng = location.getLongitude();
                        double lat = location.getLatitude();
                        application.lng = lng;
                        application.lat = lat;
                        application.getCityId(location.getCity());
                        application.realCityName = application.cityName;
                        application.isLocation = true;

                        // executeSingle gives the first stored GuideModel row, or null when none
                        // has been saved yet.
                        GuideModel guideModel = new Select().from(GuideModel.class).executeSingle();
                        int verionCode = SystemUtils.appVersionCode(application);

                        // The guide opens when no row exists or when the installed version code is
                        // newer than the stored one. Stored 5 with installed 6 opens GuideActivity
                        // and records 6; stored 6 with installed 6 goes straight to MainActivity.
                        if (guideModel == null) {
                            GuideModel model = new GuideModel();
                            model.setVerionCode(verionCode);
                            model.save();
                            Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                            startActivity(intent);
                            WelcomeActivity.this.finish();
                        } else if (verionCode > guideModel.getVerionCode()) {
                            // The update has no where clause, so every GuideModel row gets the new
                            // code.
                            new Update(GuideModel.class).set("verionCode=?", verionCode).execute();
                            Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                            startActivity(intent);
                            WelcomeActivity.this.finish();
                        } else {
                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent);
                            WelcomeActivity.this.finish();
                        }
                    }
                };
                // 设置定位参数
                AMapLocationClientOption option = new AMapLocationClientOption();
                //设置是否只定位一次
                option.setOnceLocation(true);
                // The client is built on the application context and kept in slot 0 so that
                // onDestroy can release it.
                mLocationClient[0] = new AMapLocationClient(getApplicationContext());
                mLocationClient[0].setLocationOption(option);// 设置定位参数
                mLocationClient[0].setLocationListener(mLocationListener[0]);// 设置定位回调监听
                // 启动定位
                mLocationClient[0].startLocation();
            }

            @Override
            public void reject() {
                // On rejection the splash still moves on: isLocation is set to false and lng and
                // lat are left untouched.
                Log.info("定位权限被拒绝");
                application.isLocation = false;
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                WelcomeActivity.this.finish();
            }
        }, permissions);
    }
}
