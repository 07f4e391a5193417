package com.telnoro.children.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

/**
 * Uploads a local file with a server-issued token. The key is left to the token's save rule and comes
 * back in the handler. The upload host is the system property children.upload ("host[:port]", or
 * with an http:// or https:// prefix) when set, else the SDK's own default.
 */
public class QiniuUtils {

    private final UploadManager uploadManager;

    public QiniuUtils() {
        String host = System.getProperty("children.upload");
        if (host == null || host.trim().isEmpty()) {
            uploadManager = new UploadManager();
        } else {
            host = host.trim();
            boolean https = !host.startsWith("http://");
            host = host.replaceFirst("^https?://", "").replaceAll("/+$", "");
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps(https)
                    .build();
            uploadManager = new UploadManager(config);
        }
    }

    public void upload(String path, String token, UpCompletionHandler handler) {
        upload(path, token, handler, null);
    }

    public void upload(String path, String token, final UpCompletionHandler handler, UploadOptions options) {
        // The SDK hands back the requested key (null here); the stored key is in the host's reply.
        uploadManager.put(path, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                handler.complete(key == null && response != null ? response.optString("key", null) : key, info, response);
            }
        }, options);
    }
}
