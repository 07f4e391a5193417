/*
 * Forwards each search request to CommentRepository and routes the reply back to the view.
 * showLoading is called before subscribing. On success the view gets showSearchResult, and on
 * failure it gets showLoadError; either way hideLoading follows.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.Search;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.MdhGetAnswerDoubtsList;

import java.util.Map;

public class AnswerSearchPresenter extends BasePresenter<AnswerSearchContract.View> implements AnswerSearchContract.Presenter {
    public AnswerSearchPresenter(AnswerSearchContract.View mView){
        super(mView);
    }
    @Override
    public void loadAnswers(Map<String, Object> param) {
        view.showLoading();
        CommentRepository.getAnswerDoubtsList(param)
                .subscribe(this.subscribe(new ApiCallback<MdhGetAnswerDoubtsList>() {
                    @Override
                    public void onFailure(String msg) {
                        // The base callback's failure handling runs before the view is told to
                        // show the error.
                        super.onFailure(msg);
                        view.showLoadError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(MdhGetAnswerDoubtsList model) {
                        view.showSearchResult(model);
                        view.hideLoading();
                    }
                }, loadingEnabled));

    }
}
