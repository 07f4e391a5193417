/*
 * Links the teacher schedule fragment to its presenter: the presenter loads one page of classes
 * for a teacher id and wires up list taps, and the view receives either that page through
 * showClasses or a call to showEmpty when the load fails.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeachersClassFragment;

import android.content.Context;
import android.widget.ListView;

import com.telnoro.children.base.BaseView;
import com.telnoro.children.base.IPresenter;
import com.telnoro.children.reponse.TeacherClassEntity;

public class TeachersClassContract {
    public interface View extends BaseView{
        void showClasses(TeacherClassEntity teacherClassEntity);

        void showEmpty();

    }

    public interface Presenter extends IPresenter {
        void loadClasses(String teacherId, int pageIndex);

        void bindItemClick(ListView listView, Context context);
    }
}
