/*
 * Contract for posting an answer with a photo: uploadPhoto takes a local path, and both upload
 * callbacks pass a path back so the page can tell which photo succeeded or failed. submitAnswer
 * sends the field map.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.PutAnswer;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.UpdatePhotoEntity;
import java.util.Map;

public class CommentContract {

    public interface View2 extends BaseView {
        void showCommentResult(GetMessage getMessage);
        void showCommentFailed();
        void showUploadResult(UpdatePhotoEntity photoEntity, String path);
        void showUploadFailed(String path);
    }

    public interface Presenter extends BasePresenter2 {
        void submitAnswer(Map<String, Object> map);
        void uploadPhoto(String photo);
    }
}
