/*
 * Contract whose presenter sends either a comment or an answer from a field map. Both requests
 * share one result callback and one failure callback on the view, plus the data-less onRetry.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.WriteComm;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import java.util.Map;

public class CommentContract {

    public interface View2 extends BaseView {
        void onRetry();
        void showSubmitResult(GetMessage obj);
        void showCommentFailure();
    }

    public interface Presenter extends BasePresenter2 {
        void submitComment(Map<String, Object> params);
        void submitAnswer(Map<String, Object> params);
    }
}
