/*
 * Declares the class-info screen's contract: the presenter loads class info, requests location
 * permission through RxPermissions and starts location. The view receives data, no-data,
 * permission, location and retry callbacks.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.ClassInfo;

import android.content.Context;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.OrderListEntity;

public class ClassInfoContract {

    public interface View extends BaseView {
        void showClassInfo(OrderListEntity times);
        void showNoData();
        void startLocation();
        void onLocationPermissionDenied();
        void onLocationSuccess(String longitude, String latitude);
        void onLocationFailed();
        void onRetry();
    }

    public interface Presenter extends BasePresenter2 {
        /**
         * lng comes before lat, the same order in which onLocationSuccess hands them back, and
         * both are Strings.
         */
        void loadClassInfo(String classId, int groupBehavior, String lng, String lat);
        void requestLocationPermission(RxPermissions rxPermissions);
        void startLocation(Context context);
    }
}
