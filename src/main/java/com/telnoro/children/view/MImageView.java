/*
 * Lets the user drag and pinch-zoom a bitmap beneath a fixed circular window, then crop that
 * circle out. The bitmap is drawn through srcMatrix, which touch handling changes via trans and
 * setScale; setRotate, setMatrixValues and getMatrixValues let callers apply or restore the same
 * transform. Each draw paints a colored mask over a screen-sized cache bitmap, with a clear circle
 * at the screen center whose radius is one third of the screen width. save redraws the bitmap with
 * the same matrix into a fresh cache and returns the square just inside that circle.
 */
package com.telnoro.children.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;

import com.telnoro.children.R;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class MImageView extends AppCompatImageView {

    private float x;
    private float y;
    private float midX;
    private float midY;
    private float oldDis;
    private float preX;
    private float preY;
    private int width;
    private int height;
    /**
     * Set once to a third of the screen width; for example, 1080 px wide gives 360.
     */
    private int radius;
    private Paint paint;
    private Paint eraserPaint;
    private Activity context;
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    private boolean isHide;
    public Bitmap bitmap;

    /**
     * Maps bitmap coordinates to view coordinates. It is created lazily by setMatrixValues, trans
     * or onDraw, so setRotate and setScale do nothing before then.
     */
    public Matrix srcMatrix;

    public String viewCode;

    public boolean isHide() {
        return isHide;
    }

    /**
     * While hidden, onDraw returns before drawing either the image or the mask.
     */
    public void setHide(boolean isHide) {
        this.isHide = isHide;
        invalidate();
    }

    public MImageView(Activity context){
        super(context);
        this.context = context;
        // Sizes come from the screen, not from this view's measured size, so the mask and the crop
        // are placed in screen coordinates.
        this.width  = ScreenUtils.getScreenWidth(context);
        this.height = ScreenUtils.getScreenHeight(context);

        radius = width / 3;


        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.subs));

        eraserPaint = new Paint();
        eraserPaint.setAlpha(0);
        //设置会之在"被引用的地方"画的模式
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setStyle(Paint.Style.FILL);
        eraserPaint.setStrokeWidth(1);


        // No bitmap is attached yet; save and onDraw each attach a fresh target before drawing on
        // it.
        cacheCanvas = new Canvas();
        cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Applies only when no matrix exists yet; once one exists, later values are ignored, and null
     * input is ignored too.
     */
    public void setMatrixValues(float[] ms) {
        if (ms != null) {
            if (srcMatrix == null) {
                srcMatrix = new Matrix();
                srcMatrix.setValues(ms);
            }
        }
    }

    public int getRadius(){
        return radius;
    }

    /**
     * Requires the bitmap field to be set. Only the image is drawn into this cache, not the mask,
     * so the returned square holds image pixels alone; the crop is 2 px narrower than the circle's
     * diameter.
     */
    public Bitmap save() {
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
        }
        cacheBitmap  = Bitmap.createBitmap(width, height+200, Bitmap.Config.ARGB_8888);
        cacheBitmap.setHasAlpha(true);
        cacheCanvas.setBitmap(cacheBitmap);
        cacheCanvas.drawBitmap(bitmap, srcMatrix,null);
        // Example for a 1080x1920 screen: crop from x 180, y 600, 718x718 pixels.
        Bitmap returnBitmap = Bitmap.createBitmap(cacheBitmap,width/2 - radius, height/2 - radius, radius*2 - 2, radius*2 - 2);
        // The cropped result is a separate bitmap, so the full cache can be recycled here.
        cacheBitmap.recycle();
        return returnBitmap;
    }

    /**
     * Creates the matrix if needed, so a drag works even before the first draw; offsets are in
     * view pixels and are applied after the existing transform.
     */
    public void trans(int dx,int dy){
        if(srcMatrix == null){
            srcMatrix = new Matrix();

        }
        Log.error(dx + "---------" + dy);
        srcMatrix.postTranslate(dx,dy);
        invalidate();
    }

    /**
     * Each call rotates by at most 5 degrees either way around (px, py); for example, a request of
     * 12 becomes 5 and -8 becomes -5.
     */
    public void setRotate(float a,float px,float py){
        float max = 5;
        if(a>max){
            a =max;
        }
        if(a < -max){
            a = -max;
        }
        if(srcMatrix != null){
            srcMatrix.postRotate(a,px,py);
        }
        invalidate();
    }

    /**
     * s is a relative factor applied on top of the current transform around (px, py); 1.1 grows
     * the image by 10 percent.
     */
    public void setScale(float s,float px,float py){
        if(srcMatrix != null){
            srcMatrix.postScale(s,s,px,py);
        }
        invalidate();
    }

    /**
     * Returns the nine matrix entries, or nine zeros when no matrix exists yet.
     */
    public float[] getMatrixValues(){
        float[] f = new float[9];
        if(srcMatrix != null){

            srcMatrix.getValues(f);
        }
        return f;
    }

    /**
     * 计算两个触点距离
     */
    private float calDis(MotionEvent event){

        // Only called with two pointers down, since pointer index 1 must exist.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);

    }

    /**
     * 计算两个触点事件间的中点坐标
     */
    private void midPoint(MotionEvent event){
        float mx = event.getX(0) + event.getX(1);
        float my = event.getY(0) + event.getY(1);
        midX = mx / 2f;
        midY = my / 2f;
    }

    private float calRotation(MotionEvent event) {
        double dx = (event.getX(1) - event.getX(0));
        double dy = (event.getY(1) - event.getY(0));
        double radians = Math.atan2(dy, dx);
        return (float) Math.toDegrees(radians);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int pointCount = event.getPointerCount();

        // getAction() is compared unmasked, so pointer-down and pointer-up events fall through
        // this switch untouched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                preX = x;
                preY = y;
                // Resets the pinch baseline so that a new gesture's first two-finger move starts
                // fresh.
                oldDis = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                if (pointCount == 2) {
                    midPoint(event);
                    float dis = calDis(event);
                    // The first two-finger move stores the distance, so that step scales by
                    // dis/dis = 1; later moves scale by the ratio to the previous move, so 200
                    // then 220 px gives 1.1.
                    if (oldDis == 0) {
                        oldDis = dis;
                     }
                    if(oldDis != 0) {
                        setScale(dis/oldDis,midX,midY);
                        invalidate();
                    }
                    oldDis = dis;
                }
                else {
                    // With one finger, the change since the last event, truncated to whole pixels,
                    // becomes the drag offset.
                    trans((int)(x - preX),(int)(y - preY));
                }
                preX = x;
                preY = y;
        }
        // Returns false for every event, so this method never claims a touch stream for itself.
        return false;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if(isHide){
            return;
        }

        // A new identity matrix draws the bitmap untransformed at the top-left.
        if(srcMatrix == null){
            srcMatrix = new Matrix();
        }
        if(bitmap != null) {
            canvas.drawBitmap(bitmap,srcMatrix,null);
        }

        if (cacheBitmap != null) {
            cacheBitmap.recycle();
        }

        // A new screen-sized mask bitmap is allocated on every frame, 200 px taller than the
        // screen, after the previous one is recycled.
        cacheBitmap = Bitmap.createBitmap(width, height+200, Bitmap.Config.ARGB_8888);
        cacheBitmap.setHasAlpha(true);
        cacheCanvas.setBitmap(cacheBitmap);
        // Fills the whole cache with the subs color; the eraser paint then clears a circle at the
        // screen center, leaving a see-through window over the image.
        cacheCanvas.drawRect(0, 0, width, height+200, paint);
        cacheCanvas.drawCircle(width/2, height/2, radius, eraserPaint);
        canvas.drawBitmap(cacheBitmap, 0, 0,null);
    }
}
