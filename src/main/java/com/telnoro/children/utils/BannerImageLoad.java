package com.telnoro.children.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner page images (String URLs). The (int,int,int) form insets each page by a left and a right
 * padding in px and rounds the picture's corners with the given radius in px.
 */
public class BannerImageLoad extends ImageLoader {

    private final int paddingLeft;
    private final int paddingRight;
    private final int radius;

    public BannerImageLoad() {
        this(0, 0, 0);
    }

    public BannerImageLoad(int paddingLeft, int paddingRight, int radius) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.radius = radius;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(paddingLeft, 0, paddingRight, 0);
        String url = path == null ? null : String.valueOf(path);
        if (radius > 0) ImageLoad.loadNetCorner(context, url, imageView, radius);
        else ImageLoad.loadNet(context, url, imageView);
    }
}
