/*
 * Pairs the order-teachers presenter and view: the presenter loads a teacher list for the value it
 * is given and wires list item taps, and the view shows the returned entity or an empty state.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderTeacherFragment;

import android.content.Context;
import android.widget.ListView;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.SearchSubjectEntity;

/**
 * Description:OrderTeacherContract
 */

public class OrderTeacherContract {
    public interface Presenter extends BasePresenter2 {
        void loadTeachers(String orderId);

        void setItemClickListener(ListView listView, Context context);
    }

    public interface View extends BaseView {

        void showTeachers(SearchSubjectEntity searchSubjectEntity);

        void showEmpty();
    }
}
