/*
 * Draws a scrolling bar visualizer. While playing, each frame appends one vertical bar of random
 * height centered on the view's middle, and the list keeps only as many bars as fit across the
 * width. Colors come from a six-entry palette that advances every fifth bar and wraps around.
 * onDraw schedules itself again after 500 ms, so once drawn the view keeps redrawing. With play on
 * it keeps adding bars; with play off the existing bars stay in place.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.telnoro.children.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicChartView extends View {
    /**
     * Gap between bars; each bar slot is lineWidth plus vPadding, which is 20 px wide.
     */
    final private int vPadding = 15;
    final private int lineWidth = 5;
    private Paint paint;
    private int width;
    private int height;
    private boolean isPlay;
    private int maxLineHeight;
    /**
     * Number of bars drawn in one color before switching to the next palette entry.
     */
    final private int changeColorNum = 5;
    private int colorIndex = 0;
    private int colorDrawCount;

    private int[] colorArr;

    private Random random;

    private List<Line> lineList;

    class Line{
        public int top;
        public int bottom;
        public int color;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public MusicChartView(Context context) {
        super(context);
        init(context);
    }

    public MusicChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        colorArr = new int[]{
                ContextCompat.getColor(context, R.color.line01),
                ContextCompat.getColor(context, R.color.line02),
                ContextCompat.getColor(context, R.color.line03),
                ContextCompat.getColor(context, R.color.line04),
                ContextCompat.getColor(context, R.color.line05),
                ContextCompat.getColor(context, R.color.line06),
        };
        random  = new Random();
        lineList = new ArrayList<>();
        paint = new Paint();
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5f);
        paint.setColor(ContextCompat.getColor(context,R.color.home_org_type_select));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // The random.nextInt call in onDraw needs this bound to be positive, which takes a view
        // height of at least 2 px.
        maxLineHeight = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineWidth = this.lineWidth + vPadding;
        // For example, a 300 px wide view holds 300 / 20 = 15 bars.
        int maxLine = width / lineWidth;
        if (isPlay) {
            // With changeColorNum at 5, bars 1 to 5 use colorArr[0] and bars 6 to 10 use
            // colorArr[1]; after the sixth color the index wraps back to 0.
            if (colorDrawCount >= changeColorNum) {
                colorIndex ++ ;
                if (colorIndex >= colorArr.length) {
                    colorIndex = 0;
                }
                colorDrawCount = 0;
            }
            Line line = new Line();
            // Height falls in the range from 0 up to but not including maxLineHeight, and top and
            // bottom are symmetric about the center, so a height of 100 with lineHeight 40 gives
            // 30 to 70.
            int lineHeight = random.nextInt(maxLineHeight);
            line.top = (height - lineHeight) / 2;
            line.bottom = (height + lineHeight) / 2;
            line.color = colorArr[colorIndex];
            lineList.add(line);
            colorDrawCount ++;
        }

        // Dropping the oldest bar shifts the whole chart left by one slot.
        if (lineList.size() > maxLine) lineList.remove(0);
        for (int i = 0; i < lineList.size(); i ++ ){
            Line line = lineList.get(i);
            paint.setColor(line.color);
            // Bar i is drawn at i * 20 + 7 px (vPadding / 2 uses integer division), so the oldest
            // bar sits at the left.
            int x = lineWidth * i + vPadding / 2;
            canvas.drawLine(x, line.top, x, line.bottom, paint);
        }
        // Schedules the next frame in 500 ms, giving roughly two new bars per second while
        // playing.
        postInvalidateDelayed(500);
    }


}
