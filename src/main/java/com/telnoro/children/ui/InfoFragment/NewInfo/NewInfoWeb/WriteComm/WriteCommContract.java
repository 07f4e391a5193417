/*
 * Contract for submitting an article comment: the presenter sends a field map, and the view gets
 * onCommentResult with a GetMessage, onCommentFailure, or the data-less onEmpty.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoWeb.WriteComm;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import java.util.Map;

public class WriteCommContract {

    public interface View2 extends BaseView {
        void onEmpty();
        void onCommentResult(GetMessage obj);
        void onCommentFailure();
    }

    public interface Presenter extends BasePresenter2 {
        void submitComment(Map<String, Object> params);
    }
}
