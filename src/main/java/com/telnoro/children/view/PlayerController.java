package com.telnoro.children.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.xiao.nicevideoplayer.TxVideoPlayerController;

/**
 * Controller of the full-page video feed: a black background and a cover cropped to fill the page.
 */
public class PlayerController extends TxVideoPlayerController {

    public PlayerController(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        imageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /** The cover picture shown until the video plays. */
    @Override
    public ImageView imageView() {
        return super.imageView();
    }

    /** Toggles full screen; the feed page may override it to stay in its page. */
    @Override
    public void fullScreen() {
        super.fullScreen();
    }
}
