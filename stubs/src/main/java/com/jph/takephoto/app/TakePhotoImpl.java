// Stand-in for TakePhoto's TakePhotoImpl: camera/gallery intents, then an in-app centre crop and JPEG compression to a file.
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    /** FileProvider authority suffix; the manifest declares the provider as ${applicationId} + this. */
    private static final String AUTHORITY_SUFFIX = ".takephoto.fileprovider";
    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_GALLERY = 1002;
    private static final int DEFAULT_MAX_PIXEL = 2048;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private File captureFile;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        try {
            captureFile = new File(workDir(), "capture_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + AUTHORITY_SUFFIX, captureFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException | IllegalArgumentException | IOException e) {
            listener.takeFail(TResult.of(null), "no camera available: " + e.getMessage());
        }
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), "no gallery available");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final Uri source = requestCode == REQUEST_CAPTURE ? Uri.fromFile(captureFile) : (data == null ? null : data.getData());
        if (source == null) {
            listener.takeFail(TResult.of(null), "no image returned");
            return;
        }
        final ProgressDialog dialog = showCompressDialog ? ProgressDialog.show(activity, null, "…", true, false) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                String error = null;
                try {
                    path = process(source);
                } catch (IOException | RuntimeException e) {
                    error = e.toString();
                }
                final String resultPath = path;
                final String message = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (resultPath != null) {
                            listener.takeSuccess(TResult.of(TImage.of(resultPath)));
                        } else {
                            listener.takeFail(TResult.of(null), message);
                        }
                    }
                });
            }
        }).start();
    }

    /** The pending pick lives in fields only; a pick is not resumed after the process is killed. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Saves nothing here, whereas the library writes its pending pick state into the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private File workDir() throws IOException {
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        return in;
    }

    private String process(Uri source) throws IOException {
        // Without onEnableCompress the image is still re-encoded here at quality 90 and capped at
        // 2048 pixels, where the library returns it uncompressed.
        int maxPixel = compressConfig != null ? compressConfig.getMaxPixel() : DEFAULT_MAX_PIXEL;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image");
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while (longest / (decode.inSampleSize * 2) >= maxPixel) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode image");
        }
        bitmap = transform(bitmap, rotation(source), maxPixel);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig != null && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();

        File out = outPutUri != null && "file".equals(outPutUri.getScheme())
                ? new File(outPutUri.getPath())
                : new File(workDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        File parent = out.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            out = new File(workDir(), out.getName());
        }
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out.getAbsolutePath();
    }

    private int rotation(Uri source) {
        try {
            ExifInterface exif;
            if ("file".equals(source.getScheme())) {
                exif = new ExifInterface(source.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try (InputStream in = open(source)) {
                    exif = new ExifInterface(in);
                }
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Rotates upright, crops the centre to the asked aspect ratio and scales the longest side down to maxPixel. */
    private Bitmap transform(Bitmap bitmap, int degrees, int maxPixel) {
        Matrix rotate = new Matrix();
        rotate.postRotate(degrees);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
        int w = upright.getWidth();
        int h = upright.getHeight();
        int cropW = w;
        int cropH = h;
        // Only the aspect ratio of CropOptions is used here, while the library also lets the user
        // crop by hand and honours an output width and height.
        if (cropOptions != null && cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            if ((long) w * cropOptions.getAspectY() > (long) h * cropOptions.getAspectX()) {
                cropW = h * cropOptions.getAspectX() / cropOptions.getAspectY();
            } else {
                cropH = w * cropOptions.getAspectY() / cropOptions.getAspectX();
            }
        }
        float scale = Math.min(1f, (float) maxPixel / Math.max(cropW, cropH));
        Matrix resize = new Matrix();
        resize.postScale(scale, scale);
        return Bitmap.createBitmap(upright, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH, resize, true);
    }
}
