/*
 * Runs the course detail screen's network calls. Each request method first shows the loading
 * indicator, then subscribes to one CommentRepository call through createSubscriber with the
 * shared observer. When the call ends, the method hands the response, or an error signal, to the
 * view and then hides the indicator. Every callback calls hideLoading on both the success and the
 * error path, so a finished request never leaves the indicator on screen.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures;

import com.telnoro.children.Entity.CouresClassEntity;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.reponse.MdhGetOrderCommentList;
import com.telnoro.children.reponse.MdhSaveOrder;

public class CouresPresenter extends BasePresenter<CouresContract.CouresView> implements CouresContract.Presenter {
    public CouresPresenter(CouresContract.CouresView view) {
        super(view);
    }

    @Override
    public void requestClassList(String classId, String schoolId, String courseId) {
        view.showLoading();
        CommentRepository.getCourseDetail(courseId, classId, schoolId).subscribe(createSubscriber(new ApiCallback<MdhGetCourseDetail>() {
            @Override
            public void onError(String errorMsg) {
                // super.onError runs first, so the base callback's handling happens before the
                // view switches to its load-error state and hides the indicator.
                super.onError(errorMsg);
                view.showLoadError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(MdhGetCourseDetail getCourseDetail) {
                view.showCourseDetail(getCourseDetail);
                view.hideLoading();
            }
        }, observer));
    }

    @Override
    public void requestFreeSignUp(String chlidId, String courseId) {
        view.showLoading();
        // The child id goes in as the first argument of CommentRepository.saveOrder. The
        // confirm-order screen calls the same-named method with an order type string in that
        // position.
        CommentRepository.saveOrder(chlidId, courseId).subscribe(createSubscriber(new ApiCallback<MdhSaveOrder>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // A failed sign-up reports the generic service error rather than a state of its
                // own.
                view.showServiceError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(MdhSaveOrder confrimOrderBean) {
                view.showSaveOrder(confrimOrderBean);
                view.hideLoading();
            }
        }, observer));
    }

    @Override
    public void requestComments(String audienceType, String pageNumber, String pageSize) {
        view.showLoading();
        CommentRepository.getOrderCommentList(audienceType, pageNumber, pageSize).subscribe(createSubscriber(new ApiCallback<MdhGetOrderCommentList>() {
            @Override
            public void onError(String error) {
                super.onError(error);
                // A failed comment load is shown to the user as an empty comment list, not as an
                // error.
                view.showCommentEmpty();
                view.hideLoading();
            }

            @Override
            public void onSuccess(MdhGetOrderCommentList ordetComment) {
                view.showCommentList(ordetComment);
                view.hideLoading();
            }
        }, observer));
    }

    @Override
    public void toggleCollection(String courseId, String chlidId, String accessToken) {
        view.showLoading();
        // The course id comes before the child id here, the reverse of the order used in
        // requestCourseStatus. The access token is passed as the third argument.
        CommentRepository.collectCourse(courseId, chlidId, accessToken).subscribe(createSubscriber(new ApiCallback<GetMessage>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                view.showCollectFailed();
                view.hideLoading();
            }

            @Override
            public void onSuccess(GetMessage collect) {
                view.showCollectResult(collect);
                view.hideLoading();
            }
        }, observer));
    }

    @Override
    public void requestCourseStatus(String chlidId, String courseId) {
        view.showLoading();
        CommentRepository.checkCollection(chlidId, courseId).subscribe(createSubscriber(new ApiCallback<MdhCheckCollection>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                view.showServiceError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(MdhCheckCollection checkCollectionResult) {
                view.showCollectStatus(checkCollectionResult);
                view.hideLoading();
            }
        }, observer));
    }

    @Override
    public void requestPlay(final String id, final CouresClassEntity couresClassEntity) {
        view.showLoading();
        CommentRepository.requestClass(id).subscribe(createSubscriber(new ApiCallback<GetMessage>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                view.showServiceError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(GetMessage stringGetResult) {
                view.showPlayResult(stringGetResult, couresClassEntity);
                view.hideLoading();
            }
        }, observer));
    }
}
