/*
 * Contract for sending feedback: the presenter sends a field map, and the view gets either the
 * GetMess result or a network error.
 */
package com.telnoro.children.ui.MyFragment.FreeBack;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMess;
import java.util.Map;

public class CommentContract {

    public interface View2 extends BaseView {
        void onSubmitResult(GetMess bean);
        void onNetworkError();
    }

    public interface Presenter extends BasePresenter2 {
        void submitFeedback(Map<String, Object> params);
    }
}
