/*
 * Contract for a collection list: loadList takes a type string and an int page, and
 * deleteCollections sends the chosen ids as a map. The view gets the list, an empty state, and a
 * delete result or delete error.
 */
package com.telnoro.children.ui.MyFragment.Collection.Class;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.reponse.GetMessage;
import java.util.Map;

public class CommentContract {

    public interface View2 extends BaseView {
        void showDeleteResult(GetMessage getMessage);
        void showDeleteError();
        void showCollections(CollEntity collEntity);
        void showEmpty();
    }

    public interface Presenter extends BasePresenter2 {
        void loadList(String type,int page);
        void deleteCollections(Map<String, Object> Ids);
    }
}
