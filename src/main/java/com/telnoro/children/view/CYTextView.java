/*
 * Text view that wraps and paints its text itself with its own Paint. The constructor reads size,
 * color, line spacing, wrap width and a typeface code from the CYTextView styleable. onDraw splits
 * the text into lines by summed character widths and draws them, while computeContentHeight
 * repeats the same splitting to size the view in onMeasure. The two loops must keep identical
 * break rules, or the measured height will not match the drawn lines.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnoro.children.R;

import java.util.Vector;

public class CYTextView extends AppCompatTextView {

    private Paint paint = null;

    private String text = "";
    /**
     * Static, so these are shared by every CYTextView: each constructor overwrites maxLineWidth,
     * and each draw or measure overwrites contentHeight.
     */
    public static int maxLineWidth;
    public static int contentHeight;
    private float lineSpacing = 0F;

    public CYTextView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CYTextView);
        // Attributes are read by index within the styleable array, with defaults of 24 for size,
        // 15 for spacing and 320 for wrap width.
        float textSize = typedArray.getDimension(2, 24F);
        int textColor = typedArray.getColor(3, 0xaa000000);
        float spacing= typedArray.getDimension(4, 15F);
        maxLineWidth = typedArray.getInt(0, 320);
        // The typeface code is read with getColor; 0 to 3 pick default, sans serif, serif and
        // monospace, and any other value falls back to default.
        int type = typedArray.getColor(1, 0x00000000);
        typedArray.recycle();

        lineSpacing = spacing;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        switch (type) {
            case 0x00000000: {
                paint.setTypeface(android.graphics.Typeface.DEFAULT);
                break;
            }
            case 0x00000001: {
                paint.setTypeface(android.graphics.Typeface.SANS_SERIF);
                break;
            }
            case 0x00000002: {
                paint.setTypeface(android.graphics.Typeface.SERIF);
                break;
            }
            case 0x00000003: {
                paint.setTypeface(android.graphics.Typeface.MONOSPACE);
                break;
            }
            default: {
                paint.setTypeface(android.graphics.Typeface.DEFAULT);
                break;
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        text = getText().toString();

        Vector<String> vector = new Vector<>();

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Row height is the font's top-to-descent span rounded up, plus the spacing; e.g. top -28
        // and descent 7 with spacing 15 give 35 + 15 = 50.
        int eachLineHeight = (int)Math.ceil(fontMetrics.descent - fontMetrics.top) + (int) lineSpacing;

        int tempLineWidth = 0, sp = 0, lineHeight = 0;
        for(int i = 0; i < text.length(); i ++) {
            char ch = text.charAt(i);
            float[] width = new float[1];
            String sstr = String.valueOf(ch);
            paint.getTextWidths(sstr, width);

            // A newline ends the current line without including itself; a trailing newline adds no
            // empty last line.
            if(ch == '\n') {
                ++ lineHeight;
                vector.addElement(text.substring(sp, i));

                sp = i + 1;
                tempLineWidth = 0;
            } else {
                tempLineWidth += (int)Math.ceil(width[0]);

                // Going over the width closes the line before this character and steps i back so
                // it starts the next line; with 20px characters and width 320, 16 fit and the 17th
                // wraps.
                if(tempLineWidth > maxLineWidth) {
                    ++ lineHeight;
                    vector.addElement(text.substring(sp, i));

                    sp = i;
                    tempLineWidth = 0;
                    -- i;
                } else {
                    // The last character closes the final line, since no newline follows it.
                    if(i == text.length() - 1) {
                        ++ lineHeight;
                        vector.addElement(text.substring(sp, text.length()));
                    }
                }
            }
        }

        // The extra 2 pixels match the padding computeContentHeight adds.
        contentHeight = lineHeight * eachLineHeight + 2;

        for(int i = 0, row = 0; i < lineHeight; ++ i) {
            // Rows start at x 2 with the first baseline at y 30, and each following row sits one
            // row height lower.
            canvas.drawText(vector.elementAt(i), 2, 30 + eachLineHeight * row, paint);
            ++ row;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measureHeight(heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        // super.onMeasure runs after this and sets the measured size again, so the values that
        // stay measured are TextView's own; the computed ones are also written into the layout
        // params.
        setMeasuredDimension(width, height);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result = 0;

        computeContentHeight();
        result = contentHeight;

        // Under AT_MOST or EXACTLY the given size wins; only UNSPECIFIED uses the content height.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size;
        }

        return result;
    }

    private void computeContentHeight() {
        text = getText().toString();
        int tempLineWidth = 0, lineHeight = 0;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int eachLineHeight = (int)Math.ceil(fontMetrics.descent - fontMetrics.top) + (int) lineSpacing;

        // Counts lines with the same rules as onDraw but keeps no strings.
        contentHeight = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            float[] width = new float[1];
            String sstr = String.valueOf(ch);

            paint.getTextWidths(sstr, width);

            if(ch == '\n') {
                ++ lineHeight;
                tempLineWidth = 0;
            } else {
                tempLineWidth += (int) Math.ceil(width[0]);

                if (tempLineWidth > maxLineWidth) {
                    ++ lineHeight;
                    tempLineWidth = 0;

                    -- i;
                } else if (i == text.length() - 1) {
                    ++ lineHeight;
                }
            }
        }

        contentHeight = lineHeight * eachLineHeight + 2;
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // 500 is used only when the parent leaves the width UNSPECIFIED.
        int result = 500;

        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            result = size;
        }

        return result;
    }
}
