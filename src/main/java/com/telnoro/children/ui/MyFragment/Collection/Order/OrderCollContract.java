/*
 * Contract for the order collection list: loadCollections takes a type string and an int page, and
 * deleteCollections sends a parameter map. Each request is answered by its own result callback and
 * error callback.
 */
package com.telnoro.children.ui.MyFragment.Collection.Order;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.reponse.GetMessage;
import java.util.Map;

public class OrderCollContract {

    public interface View2 extends BaseView {
        void onDeleteResult(GetMessage bean);
        void onDeleteError();
        void onLoadResult(CollEntity bean);
        void onLoadError();
    }

    public interface Presenter extends BasePresenter2 {
        void loadCollections(String type, int page);
        void deleteCollections(Map<String, Object> params);
    }
}
