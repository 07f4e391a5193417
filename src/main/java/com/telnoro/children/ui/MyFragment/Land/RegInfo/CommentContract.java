/*
 * Contract for the registration info step: submitRegInfo sends a field map and is answered by a
 * LandEntity or a network error. uploadPhoto takes a photo path, and onPhotoUploaded passes a path
 * back. onEmptyCallback carries no data.
 */
package com.telnoro.children.ui.MyFragment.Land.RegInfo;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.LandEntity;
import com.telnoro.children.reponse.UpdatePhotoEntity;
import java.util.Map;

public class CommentContract {

    public interface View2 extends BaseView {
        void onLandResult(LandEntity result);
        void onNetworkError();
        void onPhotoUploaded(UpdatePhotoEntity result, String path);
        void onPhotoUploadFailed(String title);
        void onEmptyCallback();
    }

    public interface Presenter extends BasePresenter2 {
        void submitRegInfo(Map<String, Object> params);
        void uploadPhoto(String photoPath);
    }
}
