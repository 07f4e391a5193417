/*
 * Drives OrderFragment's data and location work. requestLocationPermission asks for
 * ACCESS_FINE_LOCATION through RxPermissions and, depending on the result, calls the view's
 * startLocationAfterGrant or onLocationPermissionDenied. startLocation then runs a single AMap
 * location fix and reports it back through onLocationSuccess or onLocationFailed. requestOrders
 * fetches a page through CommentRepository, bound to the presenter lifecycle, and passes the
 * result to showOrders or showNoData. Each operation shows the loading dialog when it starts and
 * hides it when its callback fires.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Search.OrderFragment;

import io.reactivex.functions.Consumer;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.SearchOrderEntity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Map;

public class OrderPresenter extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {

    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明定位回调监听器
    public AMapLocationListener locationListener = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;

    public OrderPresenter(OrderContract.View view) {
        super(view);
    }

    @Override
    public void requestOrders(Map<String, Object> params) {
        // Loading is hidden only after showOrders or showNoData returns, so the dialog stays up
        // while the view rebuilds its list.
        view.showLoading();
        CommentRepository.getOrders(params)
                .subscribe(bindCallback(new ApiCallback<SearchOrderEntity>() {
                    @Override
                    public void onSuccess(SearchOrderEntity result) {
                        view.showOrders(result);
                        view.hideLoading();
                    }
                    @Override
                    public void onError(String msg) {
                        // ApiCallback's own error handling runs before the view switches to its
                        // no-data state.
                        super.onError(msg);
                        view.showNoData();
                        view.hideLoading();
                    }
                }, lifecycle));




    }

    //请求定位权限
    @Override
    public void requestPermission(RxPermissions permissions) {
        requestLocationPermission(permissions);
    }

    @Override
    public void startLocation(Context context) {
        view.showLoading();
        //声明定位回调监听器
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Hidden before branching, so every outcome, including a null location, closes the
                // dialog opened by startLocation.
                view.hideLoading();
                if (location != null) {
                    if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        double longitude = location.getLongitude();
                        double latitude = location.getLatitude();
                        // Coordinates are passed as decimal strings made by String.valueOf; for
                        // example, 116.397 becomes "116.397".
                        view.onLocationSuccess(String.valueOf(longitude), String.valueOf(latitude));
                    } else {
                        view.onLocationFailed();
                    }
                } else {
                    view.onLocationFailed();
                }
            }
        };
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        // Once mode makes the client report a single fix, so this listener reports once per
        // startLocation call.
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(true);//返回地址信息
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //初始化AMapLocationClient
        if (locationClient != null) {
            // The earlier client is stopped and destroyed, so repeated calls do not leave several
            // clients reporting to the view.
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(context);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();

    }


    /**
     * ============================请求定位权限==============================
     */
    public void requestLocationPermission(RxPermissions permissions) {
        // requestEach emits one Permission result for each requested permission, here exactly one.
        // The raw Consumer receives it as an Object, hence the cast.
        permissions.requestEach("android.permission.ACCESS_FINE_LOCATION").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handlePermission((Permission) o);
            }

            public void handlePermission(Permission permission) throws Exception{
                LogUtils.log("ce==");

                if (permission.granted) {
                    view.startLocationAfterGrant();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    if (permission.name.contains("ACCESS_FINE_LOCATION")) {
                        ToastUtils.showLong("你拒绝了定位权限，将有一定的影响！");
                        view.onLocationPermissionDenied();
                    }
                } else {
                    //用户选择了拒绝且不再提醒，那么就进行下一步操作
                    if (permission.name.contains("ACCESS_FINE_LOCATION")) {
                        view.onLocationPermissionDenied();
                        ToastUtils.showLong("你拒绝了定位权限，将有一定的影响,且不会再有该提示！");
                    }
                }
            }
        });

    }

}
