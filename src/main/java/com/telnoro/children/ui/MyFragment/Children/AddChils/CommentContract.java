/*
 * Links back to AddChilsContract: this Presenter extends AddChilsContract.Presenter and makes
 * submitChild default to saveMessage. An implementation therefore writes saveMessage and
 * uploadPhoto and can be used wherever AddChilsContract.Presenter is expected.
 */
package com.telnoro.children.ui.MyFragment.Children.AddChils;

import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.UpdatePhotoEntity;

import java.util.Map;

/**
 * AddChilsPresenter 的视图和接口，与 {@link AddChilsContract} 对应
 */
public class CommentContract {

    public interface View2 extends BaseView {
        void showResult(GetMessage getMessage);

        void showLoadFailed();

        void showUploadSuccess(UpdatePhotoEntity entity, String path);

        void showUploadFailed(String path);
    }

    public interface Presenter extends AddChilsContract.Presenter {
        void saveMessage(Map<String, Object> map);

        /**
         * This has the same signature as the inherited uploadPhoto, so the two declarations are
         * one method.
         */
        void uploadPhoto(String path);

        @Override
        default void submitChild(Map<String, Object> map) {
            saveMessage(map);
        }
    }
}
