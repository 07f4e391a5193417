/*
 * Fetches one page of answer entries from CommentRepository and passes the outcome to the view.
 * loadAnswers calls showLoading first, then turns the page number into a string and subscribes
 * through the base presenter's createSubscriber with its tag. Success calls showAnswers and
 * failure calls showLoadError, and each is followed by hideLoading.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.MdhGetAnswerDoubtsList;

public class AnswerPresenter extends BasePresenter<AnswerContract.View> implements AnswerContract.Presenter {

    public AnswerPresenter(AnswerContract.View view) {
        super(view);
    }

    @Override
    public void loadAnswers(int page, String numPage, String category) {
        view.showLoading();
        CommentRepository.getAnswerDoubtsList(page+"", numPage, category).subscribe(createSubscriber(new ApiCallback<MdhGetAnswerDoubtsList>() {
            @Override
            public void onSuccess(MdhGetAnswerDoubtsList data) {
                view.showAnswers(data);
                view.hideLoading();
            }

            @Override
            public void onError(String msgStr) {
                // The base callback's own error handling runs before the view is told of the
                // failure.
                super.onError(msgStr);
                view.showLoadError();
                view.hideLoading();
            }

        }, tag));
    }
}
