/*
 * Defines the contract between InfoCollFragment and InfoCollSubPresenter: the presenter loads
 * pages and deletes by id, and the view receives lists, delete results and failures.
 */
package com.telnoro.children.ui.MyFragment.Collection.Info;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.reponse.GetMessage;

import java.util.Map;

public class InfoCollSubContract {
    public interface Presenter extends BasePresenter2 {
        void loadList(String type,int page);

        /**
         * Takes a map holding "idStr" (comma-joined ids) and "type", as built by
         * InfoCollFragment.onDelete.
         */
        void deleteCollections(Map<String, Object> colEntity);
    }

    public interface View extends BaseView {
        void showCollections(CollEntity collections);

        void showDeleteResult(GetMessage resultMessage);

        void showEmpty();

        void showDeleteError();
    }
}
