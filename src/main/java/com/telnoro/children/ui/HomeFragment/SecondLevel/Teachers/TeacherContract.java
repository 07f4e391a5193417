/*
 * Contract for the teacher-detail screen: loadTeacherDetails takes a URL and the view receives a
 * TeacherDetails. The two set...Arguments methods each take a child fragment, a Context, a success
 * flag and a teacher id as strings, one for a class fragment and one for a comment fragment.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers;

import android.content.Context;
import android.support.v4.app.Fragment;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.TeacherDetails;

public class TeacherContract {

    public interface View extends BaseView {
        void showTeacherDetails(TeacherDetails teacherDetails);
    }

    public interface Presenter extends BasePresenter2 {
        void loadTeacherDetails(String url);
        void setClassFragmentArguments(Fragment classFragment, Context context, String isSuccess, String teacherId);
        void setCommentFragmentArguments(Fragment commentFragment, Context context, String isSuccess, String teacherId);
    }
}
