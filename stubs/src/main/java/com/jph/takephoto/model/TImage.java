// Stand-in for TakePhoto's TImage: one picked image file.
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** The one file this stand-in writes is already cropped and compressed. */
    public String getCompressPath() {
        return originalPath;
    }
}
