/*
 * Contract for submitting a comment: the presenter takes the request fields as one
 * String-to-Object map, and the view gets either a GetMessage through showResult or a data-less
 * showError.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity.WriteComm;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import java.util.Map;

public class WriteCommContract {

    public interface View2 extends BaseView {
        void showResult(GetMessage entity);
        void showError();
    }

    public interface Presenter extends BasePresenter2 {
        void submitComment(Map<String, Object> params);
    }
}
