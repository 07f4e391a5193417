/*
 * Contract for an answer list with collecting: loadAnswerList takes a query map, while
 * collectAnswer and checkCollection identify the answer by id and answerType strings, and
 * collectAnswer also takes a type. The view gets the list, a collect result or a collection check,
 * with onCollectStart and onEmptyState as data-less hooks.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.AnswerInfo;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetAnswerList;
import java.util.Map;

public class AnswerInfoContract {

    public interface View2 extends BaseView {
        void showAnswerList(MdhGetAnswerList list);
        void showLoadError();
        void showCollectResult(GetMessage message);
        void showCollectError();
        void showCheckCollection(MdhCheckCollection data);
        void onCollectStart();
        void onEmptyState();
    }

    public interface Presenter extends BasePresenter2 {
        void loadAnswerList(Map<String, Object> params);
        void collectAnswer(String id, String answerType, String type);
        void checkCollection(String id, String answerType);
    }
}
