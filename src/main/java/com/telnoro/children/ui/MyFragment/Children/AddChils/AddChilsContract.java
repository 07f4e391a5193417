/*
 * Works together with CommentContract in the same package, in both directions: this View2 extends
 * CommentContract.View2, while CommentContract.Presenter extends this Presenter. The three
 * defaults below route presenter-facing names to the page's on... methods. showLoadFailed has no
 * default, so a page must still implement it directly, and onPageReady is a separate data-less
 * hook.
 */
package com.telnoro.children.ui.MyFragment.Children.AddChils;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.UpdatePhotoEntity;

import java.util.Map;

/**
 * 添加孩子页面的视图和接口。Presenter 回调的是 {@link CommentContract.View2} 的方法，这里转给页面的方法。
 */
public class AddChilsContract {

    public interface View2 extends CommentContract.View2 {
        void onUploadResult(GetMessage getMessage);

        void onPhotoUploaded(UpdatePhotoEntity entity, String path);

        void onPhotoFailed(String path);

        void onPageReady();

        @Override
        default void showResult(GetMessage getMessage) {
            onUploadResult(getMessage);
        }

        @Override
        default void showUploadSuccess(UpdatePhotoEntity entity, String path) {
            onPhotoUploaded(entity, path);
        }

        @Override
        default void showUploadFailed(String path) {
            onPhotoFailed(path);
        }
    }

    public interface Presenter extends BasePresenter2 {
        void submitChild(Map<String, Object> map);

        void uploadPhoto(String path);
    }
}
