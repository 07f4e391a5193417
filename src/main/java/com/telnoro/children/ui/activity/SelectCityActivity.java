/*
 * Shows a city list with a letter index and a search overlay, and lets the user pick a city by
 * tapping it or by using the current location. Every pick passes the city name to
 * application.getCityId and posts events on the default EventBus. When the intent extra className
 * is "SelectOrgActivity", a SelectOrgEvent is posted as well as the MainEvent, or instead of it
 * for a location fix. Location comes from a one-shot AMap client that starts only after the
 * coarse-location permission is granted. A fix updates the shared application fields and refreshes
 * cityAdapter.
 */
package com.telnoro.children.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CityAdapter;
import com.telnoro.children.adapter.LetterAadpter;
import com.telnoro.children.adapter.SearchCityAdapter;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.CityBean;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.event.MainEvent;
import com.telnoro.children.event.SelectOrgEvent;
import com.telnoro.children.utils.DistanceUtils;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.Permission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCityActivity extends BaseActivity {

    private TextView tvBack;                                // 返回
    private TextView tvTitle;
    private ListView lvLetter;
    private RecyclerView rv;
    private SearchView svSearch;
    private TextView tvCancel;
    private ListView lvSearch;
    private LinearLayout llSearch;

    /**
     * Caller marker read from the intent extra "className". Only the exact value
     * "SelectOrgActivity" makes a selection also notify that screen; null, when the extra is
     * missing, takes the default path.
     */
    private String className;
    private CityAdapter cityAdapter;
    private LetterAadpter letterAadpter;
    private SearchCityAdapter searchCityAdapter;

    /**
     * Single-slot holders for the current location client and its listener. location() replaces
     * the client each time permission is granted, and onDestroy releases whatever is left.
     */
    private AMapLocationClient[] mLocationClient = {null};
    private AMapLocationListener[] mLocationListener = {null};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The views used below are read right after super.onCreate, so initUI must have bound them
        // by then.
        super.onCreate(savedInstanceState);

        letterAadpter = new LetterAadpter(this);
        lvLetter.setAdapter(letterAadpter);
        // doSearch opens the search overlay. The result adapter is created on first use and reused
        // after that. The query is cleared without submitting, and old results are wiped so the
        // overlay opens empty.
        cityAdapter = new CityAdapter(application) {
            @Override
            public void doSearch() {
                if (searchCityAdapter == null) {
                    searchCityAdapter = new SearchCityAdapter(application);
                    lvSearch.setAdapter(searchCityAdapter);
                }
                svSearch.setQuery(null, false);
                searchCityAdapter.setDataList(null);
                searchCityAdapter.notifyDataSetChanged();
                llSearch.setVisibility(View.VISIBLE);
            }
        };
        // A search result tap looks the city up by its name and always takes the default path,
        // posting a MainEvent only, even when the screen was opened from SelectOrgActivity.
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityBean.DataBean dataBean = (CityBean.DataBean) searchCityAdapter.getItem(i);
                String cityName = dataBean.getName();
                application.getCityId(cityName);
                MainEvent mainEvent = new MainEvent();
                mainEvent.msgType = 2;
                EventBus.getDefault().post(mainEvent);
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(cityAdapter);
        className = getIntent().getStringExtra("className");
        cityAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {

            @Override
            public void onItemClickListener(String cityName) {
                // From SelectOrgActivity a tap posts SelectOrgEvent type 1 and then MainEvent type
                // 2; otherwise it posts only MainEvent type 2. In both cases getCityId runs before
                // any event is posted.
                if (className != null && className.equals("SelectOrgActivity")) {
                    SelectOrgEvent selectOrgEvent = new SelectOrgEvent();
                    application.getCityId(cityName);
                    selectOrgEvent.msgType = 1;
                    EventBus.getDefault().post(selectOrgEvent);
                    MainEvent mainEvent = new MainEvent();
                    mainEvent.msgType = 2;
                    EventBus.getDefault().post(mainEvent);
                } else {
                    application.getCityId(cityName);
                    MainEvent mainEvent = new MainEvent();
                    mainEvent.msgType = 2;
                    EventBus.getDefault().post(mainEvent);
                }
                finish();
            }

            @Override
            public void onClickLocationListener(String cityName) {
                // When a location is already known, the location row acts like an ordinary city
                // pick. Without one, it tries to locate again, passing true so the screen closes
                // once a fix arrives. When location services are off, it offers to open the system
                // settings instead.
                if (application.isLocation) {
                    if (className != null && className.equals("SelectOrgActivity")) {
                        SelectOrgEvent selectOrgEvent = new SelectOrgEvent();
                        application.getCityId(cityName);
                        selectOrgEvent.msgType = 1;
                        EventBus.getDefault().post(selectOrgEvent);
                        MainEvent mainEvent = new MainEvent();
                        mainEvent.msgType = 2;
                        EventBus.getDefault().post(mainEvent);
                    } else {
                        Log.error("切换城市");
                        application.getCityId(cityName);
                        MainEvent mainEvent = new MainEvent();
                        mainEvent.msgType = 2;
                        EventBus.getDefault().post(mainEvent);
                    }
                    finish();
                } else {
                    if (DistanceUtils.isLocationEnabled(application)) {
                        location(true);
                    } else {
                        final ConfirmDialog dialog = new ConfirmDialog(SelectCityActivity.this);
                        dialog.setTitleAndMessage("定位权限被拒绝", "是否前往开启定位权限");
                        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void confirm() {
                                Intent intent = new Intent();
                                // This action string opens the system's location source settings,
                                // where location services can be switched on.
                                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });

        // Makes a silent location attempt on open. Passing false keeps the screen open after the
        // fix, so the fix only updates the location data and posts events.
        if (DistanceUtils.isLocationEnabled(SelectCityActivity.this)) {
            location(false);
        }

        tvTitle.setText("选择城市");
    }

    /**
     * Requests ACCESS_COARSE_LOCATION and, once it is granted, starts a one-shot location;
     * isFinish decides whether a successful fix closes the screen. On refusal it marks the
     * application as not located and offers the app settings screen.
     */
    private void location(final boolean isFinish) {
        Permission.request(this, new Permission.PermissionListener() {
            @Override
            public void accept() {
                mLocationListener[0] = new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // Failed or empty fixes are dropped silently, so isLocation stays as it
                        // was and the screen does not close.
                        if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                            return;
                        }
                        double lng = aMapLocation.getLongitude();
                        double lat = aMapLocation.getLatitude();
                        // Coordinates are stored on the application, where SelectCourseActivity
                        // reads lng and lat for its course queries.
                        application.lng = lng;
                        application.lat = lat;

                        String city = aMapLocation.getCity();
                        application.getCityId(city);

                        application.realCityName = city;
                        application.isLocation = true;
                        cityAdapter.notifyDataSetChanged();

                        // Unlike a tap, a fix from SelectOrgActivity posts only the
                        // SelectOrgEvent. It carries application.cityName as read after getCityId
                        // has run with the located city.
                        if (className != null && className.equals("SelectOrgActivity")) {
                            SelectOrgEvent selectOrgEvent = new SelectOrgEvent();
                            selectOrgEvent.msgType = 1;
                            selectOrgEvent.cityName = application.cityName;
                            EventBus.getDefault().post(selectOrgEvent);
                        } else {
                            MainEvent mainEvent = new MainEvent();
                            mainEvent.msgType = 2;
                            application.getCityId(city);
                            EventBus.getDefault().post(mainEvent);
                        }

                        // Only a user-triggered retry, with isFinish true, closes the screen; the
                        // automatic attempt from onCreate leaves it open.
                        if (isFinish) {
                            finish();
                        }
                    }
                };
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                // One-shot mode makes the client report a single fix rather than continuous
                // updates.
                mLocationOption.setOnceLocation(true);

                // Any earlier client is destroyed before it is replaced, so repeated taps on the
                // location row do not leave several clients running.
                if (mLocationClient[0] != null) {
                    mLocationClient[0].onDestroy();
                }
                mLocationClient[0] = new AMapLocationClient(getApplicationContext());
                mLocationClient[0].setLocationOption(mLocationOption);
                mLocationClient[0].setLocationListener(mLocationListener[0]);
                mLocationClient[0].startLocation();
            }

            @Override
            public void reject() {
                // Cleared here so that the location row keeps trying to locate rather than acting
                // as a pick.
                application.isLocation = false;
                Log.info("定位权限被拒绝");
                final ConfirmDialog dialog = new ConfirmDialog(SelectCityActivity.this);
                dialog.setTitleAndMessage("定位权限被拒绝", "是否前往开启定位权限");
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // Unlike the location-off dialog, this one opens the application
                        // management settings, where the permission can be granted.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                dialog.show();
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION);
    }


    @Override
    public void noDoubleClick(View view) {
        // tvCancel only hides the overlay. Its results stay in the adapter until doSearch clears
        // them on the next open.
        switch (view.getId()) {
            case R.id.tvBack:       // 返回
                finish();
                break;
            case R.id.tvCancel:     // 取消搜索
                llSearch.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        // 侧滑字母
        lvLetter = (ListView) findViewById(R.id.lvLetter);
        rv = (RecyclerView) findViewById(R.id.rv);
        lvLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String letter = (String) letterAadpter.getItem(i);
                // getCityId is not used here. The tapped letter is lowercased before the lookup,
                // so getLetterPosition receives "a" for "A". The list then jumps straight to that
                // position.
                int letterPosition = cityAdapter.getLetterPosition(letter.toLowerCase());
                rv.scrollToPosition(letterPosition);
            }
        });

        svSearch = (SearchView) findViewById(R.id.svSearch);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        lvSearch = (ListView) findViewById(R.id.lvSearch);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);

        // Expands the search field at once, so it is ready for typing when the overlay appears.
        svSearch.onActionViewExpanded();// 默认展开搜索框
        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // 当点击搜索按钮时触发该方法
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Searches the whole city list held by the application; with no list loaded,
                // nothing changes.
                CityBean cityBean = application.getCity();
                if (cityBean != null) {
                    List<CityBean.DataBean> nameList = cityBean.getData();
                    List<CityBean.DataBean> showList = new ArrayList<>();
                    // A city matches if its name contains the query, or if its pinyin contains the
                    // query ignoring case, so "Bei" matches "beijing". The continue stops a city
                    // that matches both ways from being added twice.
                    for (CityBean.DataBean dataBean : nameList) {
                        // 中文模糊搜索
                        if (dataBean.getName().contains(s)) {
                            showList.add(dataBean);
                            continue;
                        }
                        // 拼音模糊搜索
                        if (dataBean.getCityNamePinYin().toLowerCase().contains(s.toLowerCase())) {
                            showList.add(dataBean);
                            continue;
                        }
                    }
                    // Replaces the shown results, so an empty match list empties the overlay's
                    // list.
                    searchCityAdapter.setDataList(showList);
                    searchCityAdapter.notifyDataSetChanged();
                }

                // Returning false leaves SearchView to run its default submit handling.
                return false;
            }

            // 当搜索内容改变时触发该方法
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not filter; the results update only on submit.
                return false;
            }
        });
    }


    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the client, and clears the slot so nothing keeps pointing at the
        // destroyed client.
        if (mLocationClient[0] != null) {
            mLocationClient[0].onDestroy();
            mLocationClient[0] = null;
        }
        super.onDestroy();
    }

    @Override
    public int layoutId() {
        return R.layout.select_city_activity;
    }


}
