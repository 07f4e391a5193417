/*
 * Pairs the course page with its presenter: the page calls the Presenter's request methods, and
 * the CouresView callbacks receive each response bean or an error signal.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures;

import com.telnoro.children.Entity.CouresClassEntity;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.reponse.MdhGetOrderCommentList;
import com.telnoro.children.reponse.MdhSaveOrder;

public class CouresContract {

    /**
     * Every argument is a string, including page numbers and sizes such as "1" and "20".
     */
    public interface Presenter extends BasePresenter2 {

        void requestFreeSignUp(String buyType, String courseId);

        void requestCourseStatus(String courseId, String type);

        void requestClassList(String pageNum, String pageSize, String courseId);

        void requestComments(String courseId, String pageNum, String pageSize);

        /**
         * showPlayResult takes the same entity type, and the page uses that entity to build the
         * player intent.
         */
        void requestPlay(String enterToken, CouresClassEntity entity);

        void toggleCollection(String courseId, String collectionType, String type);
    }

    /**
     * Package-private, so it can be named only inside this package; CouresActivity implements it.
     */
    interface CouresView extends BaseView {

        void showSaveOrder(MdhSaveOrder saveOrderBean);

        void showCollectStatus(MdhCheckCollection courseCollectNew);

        void showCourseDetail(MdhGetCourseDetail courseDetailBean);

        void showCommentList(MdhGetOrderCommentList commentListBean);

        void showCommentEmpty();

        void onReload();

        void showCollectResult(GetMessage courseCollectBean);

        void showCollectFailed();

        void showLoadError();

        void onFinishLoad();

        void showPlayResult(GetMessage checkPlayResult, CouresClassEntity entity);

        void showServiceError();

    }

}
