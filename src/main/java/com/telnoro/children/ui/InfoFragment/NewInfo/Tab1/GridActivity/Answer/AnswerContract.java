/*
 * Ties the answer list screen to its presenter: loadAnswers requests a page, and the view receives
 * either showAnswers with the reply or showLoadError on failure.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.MdhGetAnswerDoubtsList;

public class AnswerContract {

    public interface View extends BaseView {
        void showAnswers(MdhGetAnswerDoubtsList list);

        void showLoadError();

    }

    public interface Presenter extends BasePresenter2 {
        void loadAnswers(int page, String numPage, String category);
    }
}
