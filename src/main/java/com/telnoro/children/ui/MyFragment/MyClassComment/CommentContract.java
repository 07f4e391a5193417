/*
 * Contract for commenting on a class: submitComment sends a field map, while updateComment takes
 * the content and the class id directly. The view gets a GetMessage, a network error, or
 * onComplete.
 */
package com.telnoro.children.ui.MyFragment.MyClassComment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import java.util.Map;

public class CommentContract {

    public interface View2 extends BaseView {
        void showResult(GetMessage wrapper);
        void onNetworkError();
        void onComplete();
    }

    public interface Presenter extends BasePresenter2 {
        void submitComment(Map<String,Object> map);
        void updateComment(String content, String classId);
    }
}
