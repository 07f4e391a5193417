/*
 * Uploads a local file in two network steps and reports the outcome through the abstract
 * uploadSuccess and uploadFail methods that a subclass supplies. First, ApiService requests an
 * upload token; if that fails, an error toast is shown and uploadFail runs. On success, the token
 * from response.getData() and the file path go to QiniuUtils.upload. Its completion handler calls
 * uploadSuccess with the returned key when info.isOK(), and otherwise shows the toast and calls
 * uploadFail. The second overload differs only by passing UploadOptions that carry a progress
 * handler.
 */
package com.telnoro.children.utils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.response.UploadFileTokenResponse;

import org.json.JSONObject;

public abstract class UploadUtils {

    /**
     * Has no progress reporting; every path that reaches a callback ends in either uploadSuccess
     * or uploadFail.
     */
    public void upload(final Application application, final String filePath) {
        ApiService.apiService(application).fileToken(new ApiListener<UploadFileTokenResponse>() {
            @Override
            public void onFailure(UploadFileTokenResponse response, String error) {
                ToastUtils.showError(application, "图片上传失败");
                uploadFail();
            }

            @Override
            public void onSuccess(UploadFileTokenResponse response) {
                new QiniuUtils().upload(filePath, response.getData(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A token success can still end in failure here, so uploadFail must cope
                        // with being reached from either step.
                        if (info.isOK()) {
                            uploadSuccess(key, filePath);
                        } else {
                            ToastUtils.showError(application, "图片上传失败");
                            uploadFail();
                        }
                    }
                });
            }
        });
    }

    public void upload(final Application application, final String filePath, final UpProgressHandler progressHandler) {
        // Only the progress handler is supplied; every other constructor argument is null or
        // false.
        final UploadOptions options = new UploadOptions(null, null, false, progressHandler, null);
        ApiService.apiService(application).fileToken(new ApiListener<UploadFileTokenResponse>() {
            @Override
            public void onFailure(UploadFileTokenResponse response, String error) {
                ToastUtils.showError(application, "图片上传失败");
                uploadFail();
            }

            @Override
            public void onSuccess(UploadFileTokenResponse response) {
                new QiniuUtils().upload(filePath, response.getData(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            uploadSuccess(key, filePath);
                        } else {
                            ToastUtils.showError(application, "图片上传失败");
                            uploadFail();
                        }
                    }
                }, options);
            }
        });
    }

    /**
     * Receives the key returned by the storage service together with the original local path, so a
     * subclass can match each result to its file.
     */
    public abstract void uploadSuccess(String key, String filePath);

    public abstract void uploadFail();

}
