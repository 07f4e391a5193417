/*
 * Contract for a child's profile page: the presenter loads a child by id, loads and updates the
 * profile from field maps, and uploads a photo by path. The view's five default methods translate
 * presenter-facing names one-to-one into the page's six abstract callbacks, so presenter code can
 * use either set of names.
 */
package com.telnoro.children.ui.MyFragment.Children.ChilsdrensInfo;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.ChilsInfoEntity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.UpdatePhotoEntity;
import java.util.Map;

public class ChilsInfoContract {

    public interface View2 extends BaseView {
        void showChildInfo(ChilsInfoEntity entity);
        void showLoadChildInfoFailed();
        void showUploadResult(GetMessage getMessage);
        void showArchiveUploadFailed();
        void showPhotoUploaded(UpdatePhotoEntity entity, String path);
        void showPhotoUploadFailed(String path);

        // Presenter 回调的方法，转给页面实现的方法

        default void showMessage(GetMessage data) {
            showUploadResult(data);
        }

        default void showMessageError() {
            showArchiveUploadFailed();
        }

        default void showChildInfoError() {
            showLoadChildInfoFailed();
        }

        default void showPhoto(UpdatePhotoEntity entity, String path) {
            showPhotoUploaded(entity, path);
        }

        default void showUploadError(String path) {
            showPhotoUploadFailed(path);
        }
    }

    public interface Presenter extends BasePresenter2 {
        void loadMessage(Map<String, Object> map);
        void loadChildInfo(String childId);
        void updateMessage(Map<String, Object> map);
        void uploadPhoto(String path);
    }
}
