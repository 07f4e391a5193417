/*
 * Declares the order search contract: the presenter runs a search from a parameter Map, requests
 * permission through RxPermissions and starts location with a Context. The view gets results, no
 * data, and permission and location callbacks.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Search.OrderFragment;

import android.content.Context;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.SearchOrderEntity;
import java.util.Map;

public class OrderContract {

    public interface View extends BaseView {
        void showOrders(SearchOrderEntity entity);
        void showNoData();
        void startLocationAfterGrant();
        void onLocationPermissionDenied();
        /**
         * Longitude comes before latitude, and both are Strings.
         */
        void onLocationSuccess(String longitude, String latitude);
        void onLocationFailed();
    }

    public interface Presenter extends BasePresenter2 {
        void requestOrders(Map<String, Object> params);
        void requestPermission(RxPermissions permissions);
        void startLocation(Context context);
    }
}
