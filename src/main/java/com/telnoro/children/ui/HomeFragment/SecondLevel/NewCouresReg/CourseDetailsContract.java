/*
 * Declares the course detail screen's contract. Each interface lists the methods its implementer
 * writes, plus default methods under second names that only forward to them. The view's
 * showDetails lands in showCourseDetails, and the presenter's loadDetails lands in
 * loadCourseDetails. Overriding a forwarder bypasses its target, so behavior changes belong in the
 * target method.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg;

import android.content.Context;
import android.widget.TextView;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.CouresClassTimeEntity;
import com.telnoro.children.reponse.DetailsEntity;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;
import com.telnoro.children.reponse.GetClassIsColl;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.view.NoViewPager;
import java.util.List;

public class CourseDetailsContract {

    public interface CourseDetailsView extends BaseView {
        void showCourseDetails(DetailsEntity obj);
        void showDetailsEmpty();
        void showComments(DetailsGetCommentByCourseId obj);
        void showCommentsEmpty();
        void showCollectionResult(GetMess obj);
        void showCollectionError();
        void showCollectionState(GetClassIsColl obj);
        void showClassTimes(CouresClassTimeEntity obj);
        void showServiceError();
        void showCollectionStateError();

        // Presenter 回调的方法，转给页面实现的方法

        default void showDetails(DetailsEntity data) {
            showCourseDetails(data);
        }

        default void showDetailsError() {
            // Details error and details empty share one UI path, so a view cannot tell them apart
            // through this default.
            showDetailsEmpty();
        }

        default void showCommentsError() {
            showCommentsEmpty();
        }

        default void showCollectResult(GetMess data) {
            showCollectionResult(data);
        }

        default void showCollectError() {
            showCollectionError();
        }

        default void showClassTime(CouresClassTimeEntity data) {
            showClassTimes(data);
        }

        default void showClassTimeError() {
            // Class-time errors go to the general showServiceError rather than to a class-time
            // method, so changing showServiceError changes this case too.
            showServiceError();
        }

        default void showCollected(GetClassIsColl data) {
            showCollectionState(data);
        }

        default void showCollectedError() {
            showCollectionStateError();
        }
    }

    public interface Presenter extends BasePresenter2 {
        /**
         * Takes the pager, a text view for the count, a context and the image URLs; setupBanner
         * forwards here with the same argument order.
         */
        void initViewPager(NoViewPager viewPager, TextView downText,Context context,List<String> imgUrls);
        void loadCourseDetails(String courseId);
        void loadComments(String courseId, String pageNo, String pageSize);
        /**
         * method arrives unchanged from changeCollection, and its values are not interpreted in
         * this contract.
         */
        void clickCollect(int method, String courseId);
        void loadClassTime(String courseId);
        void loadCollectState(String courseId);

        // 页面调用的方法，转给Presenter实现的方法

        default void loadDetails(String courseId) {
            loadCourseDetails(courseId);
        }

        default void loadCollectionState(String courseId) {
            loadCollectState(courseId);
        }

        default void loadClassTimes(String courseId) {
            loadClassTime(courseId);
        }

        default void changeCollection(int method, String courseId) {
            clickCollect(method, courseId);
        }

        default void setupBanner(NoViewPager viewPager, TextView sizeText, Context context, List<String> photoUrls) {
            initViewPager(viewPager, sizeText, context, photoUrls);
        }
    }
}
