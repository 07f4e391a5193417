// Stand-in for BigImageViewer's ImagePreview: opens a full-screen, swipeable preview of image URLs or paths.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cc.shinichi.library.view.ImagePreviewActivity;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<String> images = new ArrayList<>();
    private int index;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        images = imageList == null ? new ArrayList<String>() : new ArrayList<>(imageList);
        return this;
    }

    public ImagePreview setImage(String image) {
        images = new ArrayList<>(Collections.singletonList(image));
        index = 0;
        return this;
    }

    /** Starts the preview and clears the settings (the context is not kept after start). */
    public void start() {
        // A null context or an empty list makes start return silently here, whereas the library's
        // start throws IllegalArgumentException in these cases.
        if (context == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(images));
        intent.putExtra(ImagePreviewActivity.EXTRA_INDEX, Math.max(0, Math.min(index, images.size() - 1)));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        context = null;
        images = new ArrayList<>();
        index = 0;
    }
}
