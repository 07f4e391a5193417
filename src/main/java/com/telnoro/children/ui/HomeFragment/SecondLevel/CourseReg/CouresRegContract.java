/*
 * Declares how the course registration screen and its presenter talk: the presenter loads course
 * details and the collection state, toggles that state and fills the details, catalog and
 * recommend fragments, and the view receives each result through its callbacks.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.telnoro.children.base.IPresenter;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.DetailsEntity;
import com.telnoro.children.reponse.GetClassIsColl;
import com.telnoro.children.reponse.GetMess;

public class CouresRegContract {

    public interface View extends BaseView {
        //展示课程详情
        void showDetails(DetailsEntity consult);

        //展示空数据
        void showEmptyDetails();

        /**
         * Receives the current collection state of the course.
         */
        void showCollectionStatus(GetClassIsColl mess);

        /**
         * Receives the server reply to a toggleCollection request.
         */
        void showCollectionResult(GetMess mess);

        void onCollectionError();

        void onLoadDone();
    }

    public interface Presenter extends IPresenter {
        //请求课程详情
        void requestDetails(String courseId);

        void requestCollectionStatus(String courseId);

        /**
         * The activity passes its current collected flag as has, together with the course id.
         */
        void toggleCollection(boolean has, String courseId);

        //绑定详情
        void bindDetailsFragment(Fragment fragment, Context context, DetailsEntity entity,String courseId);

        //绑定目录
        void bindCatalogFragment(Fragment fragment, Context context, DetailsEntity entity);

        //绑定推荐
        void bindRecommendFragment(Fragment fragment, Context context, DetailsEntity entity);

    }
}
