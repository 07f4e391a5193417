/*
 * Fetches class-list pages and runs the location steps that come before the first fetch.
 * checkLocationPermission asks for fine location and, on a grant, calls back to the view, which
 * calls startLocation. startLocation takes one high-accuracy fix through the AMap client and
 * reports the coordinates as strings, or a failure. loadClassInfo builds the request URL from the
 * id, page and coordinates, routes the response to showClassInfo or showNoData, and brackets the
 * request with showLoading and hideLoading. The location client, listener and option are kept in
 * fields, so a later startLocation can stop and destroy the previous client.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.ClassInfo;

import io.reactivex.functions.Consumer;

import android.Manifest;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.OrderListEntity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class ClassInfoPresenter extends BasePresenter<ClassInfoContract.View> implements ClassInfoContract.Presenter {
    /**
     * 构造函数
     *
     * @param view BaseView
     */
    public ClassInfoPresenter(ClassInfoContract.View view) {
        super(view);
    }

    @Override
    public void loadClassInfo(String classId, int groupBehavior, String lng, String lat) {
        view.showLoading();
        String url = ApiUrls.getClassInfoUrl(classId, groupBehavior, lng, lat);
        // The observer is registered with compositeDisposable from BasePresenter; errors pass
        // through the base callback before the view is told there is no data.
        api.getOrderList(url)
                .subscribe(createObserver(new ApiCallback<OrderListEntity>() {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        // On both paths the view gets its result before the loading dialog is
                        // hidden.
                        view.showNoData();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(OrderListEntity times) {
                        view.showClassInfo(times);
                        view.hideLoading();

                    }
                }, compositeDisposable));
    }

    @Override
    public void requestLocationPermission(RxPermissions rxPermissions) {
        checkLocationPermission(rxPermissions);
    }

    @Override
    public void startLocation(Context context) {
        // The loading dialog shown here is hidden by the first listener callback, whatever its
        // outcome.
        view.showLoading();
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                view.hideLoading();
                // Success needs a non-null location whose error code is LOCATION_SUCCESS; a null
                // location or any other code is reported as a failure, and the activity then loads
                // without coordinates.
                if (location != null) {
                    if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        double longitude = location.getLongitude();
                        double latitude = location.getLatitude();
                        // The doubles become strings with String.valueOf, e.g. 116.397 becomes
                        // 116.397 as text, ready to be placed into the URL.
                        view.onLocationSuccess(String.valueOf(longitude), String.valueOf(latitude));
                    } else {
                        view.onLocationFailed();
                    }
                } else {
                    view.onLocationFailed();
                }
            }
        };
        locationOption = new AMapLocationClientOption();
        // Once-location makes the client deliver a single result, so the listener fires for one
        // fix rather than repeatedly.
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(true);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A client from an earlier call is stopped and destroyed before being replaced, so its
        // listener does not keep reporting alongside the new one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(locationListener);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Shared between calls of startLocation; null until the first call.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationListener locationListener = null;
    public AMapLocationClientOption locationOption = null;

    public void checkLocationPermission(RxPermissions rxPermissions) {
        // requestEach emits one Permission for each requested name, and only ACCESS_FINE_LOCATION
        // is requested here.
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        LogUtils.log("ce==");
                        // A grant goes back through the view so the activity supplies its context
                        // to startLocation.
                        if (permission.granted) {
                            view.startLocation();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (permission.name.contains("ACCESS_FINE_LOCATION")) {
                                ToastUtils.showLong("你拒绝了定位权限，将有一定的影响！");
                                view.onLocationPermissionDenied();
                            }
                        } else {
                            if (permission.name.contains("ACCESS_FINE_LOCATION")) {
                                view.onLocationPermissionDenied();
                                ToastUtils.showLong("你拒绝了定位权限，将有一定的影响,且不会再有该提示！");
                            }
                        }
                    }
                });
    }
}
