package com.telnoro.children.ProUtils;

import android.content.Context;
import android.net.Uri;

import com.telnoro.children.base.Application;
import com.telnoro.children.utils.StringUtils;

import java.io.File;

/**
 * Temporary photo files for capture/crop before an upload, and their removal once the upload ended.
 */
public class PhotoUtils {

    /** A new, not yet existing file in the app's cache folder, as a file:// URI. */
    public static Uri createImageUri() {
        Context context = Application.appContext;
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getCacheDir();
        File photoDir = new File(dir, "photos");
        if (!photoDir.exists()) photoDir.mkdirs();
        return Uri.fromFile(new File(photoDir, "photo_" + System.currentTimeMillis() + ".jpg"));
    }

    public static Uri createPhotoUri() {
        return createImageUri();
    }

    /** Deletes the local file at path (a plain path or a file:// URI); blank paths are ignored. */
    public static void deleteFile(String path) {
        if (StringUtils.isEmpty(path)) return;
        String p = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        File file = new File(p);
        if (file.isFile()) file.delete();
    }

    public static void deletePhoto(String path) {
        deleteFile(path);
    }

    public static void clearPhoto(String path) {
        deleteFile(path);
    }

    public static void onUploadFinished(String path) {
        deleteFile(path);
    }
}
