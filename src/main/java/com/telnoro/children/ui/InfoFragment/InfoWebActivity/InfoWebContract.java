/*
 * Contract for the info web page: the presenter takes an item id for detail, collect-status and
 * collect-toggle requests. Results reach the view as DetailEntity, GetMessage or GetMess, each
 * kind with its own error callback, and releaseWebView is a view-side step with no presenter call.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.DetailEntity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetMessage;

public class InfoWebContract {

    public interface View2 extends BaseView {
        void showCollectResult(GetMess getMess);
        void showStatusError();
        void showCollectError();
        void showCollectStatus(GetMessage getMessage);
        void showDetail(DetailEntity detailEntity);
        void showDetailError();
        void releaseWebView();
    }

    public interface Presenter extends BasePresenter2 {
        void loadCollectStatus(String id);
        void toggleCollect(boolean isColleCted, String id);
        void loadDetail(String id);
    }
}
