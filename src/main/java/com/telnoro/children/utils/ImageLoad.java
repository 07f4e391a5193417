package com.telnoro.children.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.telnoro.children.listener.ImageListener;

/**
 * Image loading through Universal Image Loader: network URLs and local file paths, plain, with
 * rounded corners or cropped to a circle.
 */
public class ImageLoad {

    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    private static DisplayImageOptions.Builder options() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
    }

    /** A bare file path becomes a file:// URI; URIs pass unchanged. */
    private static String localUri(String path) {
        if (path == null) return null;
        return path.contains("://") ? path : "file://" + path;
    }

    /** A bare file path (a picture just picked) shows as loadLocal shows it. */
    public static void loadNet(Context context, String url, ImageView iv) {
        if (url != null && url.startsWith("/")) loadLocal(context, url, iv);
        else loader(context).displayImage(url, iv, options().build());
    }

    /** Shows the image turned by the given degrees (e.g. -90 for a quarter turn to the left). */
    public static void loadNet(Context context, String url, ImageView iv, final int rotateDegrees) {
        loader(context).displayImage(url, iv, options().postProcessor(new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap) {
                Matrix m = new Matrix();
                m.postRotate(rotateDegrees);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
        }).build());
    }

    public static void loadNetCorner(Context context, String url, ImageView iv, int radiusPx) {
        loader(context).displayImage(url, iv, options().displayer(new RoundedBitmapDisplayer(radiusPx)).build());
    }

    public static void loadNetCircleCrop(Context context, String url, ImageView iv) {
        loader(context).displayImage(url, iv, options().displayer(new CircleBitmapDisplayer()).build());
    }

    public static void loadLocal(Context context, String path, ImageView iv) {
        loader(context).displayImage(localUri(path), iv, options().cacheOnDisk(false).build());
    }

    public static void loadLocalCircleCrop(Context context, String path, ImageView iv) {
        loader(context).displayImage(localUri(path), iv,
                options().cacheOnDisk(false).displayer(new CircleBitmapDisplayer()).build());
    }

    /** Loads the image as a bitmap and hands it to the listener on the main thread. */
    public static void loadBitmap(Context context, String url, final ImageListener listener) {
        loader(context).loadImage(url, options().build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.imageLoadComplete(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.imageLoadError();
            }
        });
    }
}
