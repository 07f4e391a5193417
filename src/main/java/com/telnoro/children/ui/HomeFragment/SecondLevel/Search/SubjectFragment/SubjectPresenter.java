/*
 * Fetches subject search pages through CommentRepository for SubjectFragment, showing the loading
 * dialog before the request and hiding it on both success and error. The subscription is bound to
 * the presenter lifecycle, and results go to showSubjects on success or showNoData on error.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Search.SubjectFragment;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.SearchSubjectEntity;

import java.util.Map;

public class SubjectPresenter extends BasePresenter<SubjectContract.View> implements SubjectContract.Presenter{


    /**
     * ==========================构造函数===================================
     *
     * @param view
     */
    public SubjectPresenter(SubjectContract.View view) {
        super(view);
    }

    @Override
    public void requestSubjects(Map<String, Object> params) {
        view.showLoading();
        CommentRepository.getSubjects(params)
                .subscribe(bindCallback(new ApiCallback<SearchSubjectEntity>() {
            @Override
            public void onSuccess(SearchSubjectEntity result) {
                // Loading is hidden before the view handles the result, the reverse of the order
                // presenter's success path.
                view.hideLoading();
                view.showSubjects(result);
            }
            @Override
            public void onError(String msg) {
                super.onError(msg);
                view.hideLoading();
                view.showNoData();
            }
        }, lifecycle));
    }
}
