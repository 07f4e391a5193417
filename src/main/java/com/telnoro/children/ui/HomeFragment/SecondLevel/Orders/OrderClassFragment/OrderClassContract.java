/*
 * Pairs the order-classes presenter and view: the presenter fetches classes and wires list item
 * taps, and the view shows the returned entity or an empty state.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderClassFragment;

import android.content.Context;
import android.widget.ListView;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.TeacherClassEntity;

/**
 * Description:OrderClassContract
 */

public class OrderClassContract {
    public interface Presenter extends BasePresenter2 {
        //加载老师课程
        void loadClasses(String orderId);

        void setItemClickListener(ListView listView, Context context);
    }

    public interface View extends BaseView {

        //显示老师课程
        void showClasses(TeacherClassEntity teacherClassEntity);

        /**
         * Shown when a request fails.
         */
        void showEmpty();
    }
}
