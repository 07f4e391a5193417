/*
 * Declares the order detail screen's contract: the presenter loads the detail and its status,
 * toggles collection, sets up the photo banner and prepares arguments for the teacher and class
 * fragments. The view gets detail, no-data, collection and status callbacks.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Orders;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.OrderEntity;
import com.telnoro.children.view.NoViewPager;
import java.util.List;

public class OrderContract {

    public interface View2 extends BaseView {
        void showOrderDetail(OrderEntity entities);
        void showNoData();
        void onCollectResult(GetMess mess);
        void showCollectError();
        void onOrderStatusError();
        void onCollectStatus(GetMessage getMessage);
    }

    public interface Presenter extends BasePresenter2 {
        void loadOrderDetail(String id);
        void loadOrderStatus(String orderId);
        /**
         * collection is a boolean here, while CourseDetailsContract's clickCollect takes an int
         * method.
         */
        void toggleCollect(boolean collection, String orderId);
        void setupBanner(NoViewPager bannerViewPager, TextView bannerSizeText, Context context, List<String> photoUrls);
        /**
         * isSuccess is passed as a String, not a boolean, for both fragment setups.
         */
        void setTeacherArgs(Fragment fragment, Context context, String isSuccess, String orderId);
        void setClassArgs(Fragment fragment, Context context, String isSuccess, String orderId);
    }
}
