/*
 * Callback pair that reports either a loaded Bitmap or a failed image load.
 */
package com.telnoro.children.listener;

import android.graphics.Bitmap;

public interface ImageListener {
    void imageLoadComplete(Bitmap b);

    void imageLoadError();
}
