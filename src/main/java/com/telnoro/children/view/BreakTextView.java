/*
 * Text view that inserts its own line breaks, so text wraps by measured character width. Once the
 * view has a size and autoSplit is on, onMeasure rebuilds the text through splitText and sets it
 * back before normal measuring. splitText breaks each too-wide line character by character,
 * hyphenating between two ASCII letters. copySpansMapped then carries any styling spans over to
 * the rewritten text.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文本自动换行的TextView
 */
public class BreakTextView extends AppCompatTextView {

    /**
     * Turned off through setAutoSplit to keep the text exactly as set.
     */
    private boolean autoSplit = true;

    public BreakTextView(Context context) {
        super(context);
    }

    public BreakTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreakTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAutoSplit(boolean autoSplit) {
        this.autoSplit = autoSplit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs getWidth and getHeight from an earlier layout, so the first measure pass leaves
        // the text untouched.
        if(getWidth() > 0 && getHeight() > 0 && autoSplit) {
            CharSequence splitedText = splitText(this);
            // An empty result is not set, so empty text is never replaced.
            if(!TextUtils.isEmpty(splitedText)) {
                setText(splitedText);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 处理换行的方法
    private CharSequence splitText(TextView textView) {
        // 原始文本（需要判断原始文本是否带有Span，如果是则需要将原始的Span样式效果应用到新的SpannableString上）
        CharSequence text = textView.getText();
        String rawText = text.toString();

        // Text的画笔
        Paint textPaint = textView.getPaint();

        // TextView可用于显示文本的宽度
        float textViewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // 如果原始文本中含有\r\n或\r指定换行符，则会导致换行错位，必须去除
        String[] lines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder result = new StringBuilder();

        for (String line : lines) {
            // 如果当前行的宽度不超过TextView的宽度，则直接换行即可，否则需要进行内部换行
            if(textPaint.measureText(line) <= textViewWidth) {
                result.append(line);
            } else {
                // 行内换行，只需要在需要换行的地方插入\n即可
                float lineWidth  = 0;
                // Widths add up one character at a time; a character that overflows starts the
                // next line instead of being appended.
                for (int cnt = 0; cnt != line.length(); ++cnt) {
                    char ch = line.charAt(cnt);
                    lineWidth += textPaint.measureText(String.valueOf(ch));

                    // 当前行的文本宽度大于TextView的宽度，再换行
                    if(lineWidth <= textViewWidth) {
                        result.append(ch);
                    } else {
                        // 换行处前两个字符都是字母时，用连字符断开单词
                        if(cnt - 2 >= 0) {
                            // Hyphen case: the last appended letter is removed and retyped after
                            // "-\n". With "abcdef" overflowing at 'e' (cnt 4) the output so far is
                            // "abc-\n", and cnt drops to 2 so the loop's ++cnt resumes at 'd'.
                            if(isAsciiLetter(line.charAt(cnt - 1)) && isAsciiLetter(line.charAt(cnt - 2))) {
                                result.deleteCharAt(result.length() - 1);
                                result.append("-\n");
                                --cnt;              // 因为正常处理完成后还需要++cnt，所以需要多退一个字符
                                --cnt;              // 因为正常处理完成后还需要++cnt，所以需要多退一个字符
                            } else {
                                // Plain break: cnt steps back once so the overflowing character is
                                // handled again on the new line.
                                result.append("\n");
                                --cnt;              // 因为正常处理完成后还需要++cnt，所以需要多退一个字符
                            }
                        } else {
                            result.append("\n");
                            --cnt;              // 因为正常处理完成后还需要++cnt，所以需要多退一个字符
                        }

                        // 换行后，重新定位起点
                        lineWidth  = 0;
                    }
                }
            }
            // 添加换行符
            result.append("\n");
        }

        // Every line received a trailing "\n"; the last one is dropped unless the raw text ended
        // with one, e.g. "ab" stays "ab" while "ab\n" keeps its break.
        if(!rawText.endsWith("\n")) {
            result.deleteCharAt(result.length() - 1);
        }

        SpannableString sp = new SpannableString(result.toString());
        // 原始文本可能带有Span样式，需要把原始的样式复制到新的文本中
        if(text instanceof Spanned) {
            copySpansMapped((Spanned)text, sp);
        }

        return sp;
    }

    /**
     * Only A-Z and a-z count, so breaks after digits or CJK characters never get a hyphen.
     */
    private static boolean isAsciiLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    // Copies spans from src to dest, moving each offset to where that character ended up in dest
    private static void copySpansMapped(Spanned src, SpannableString dest) {
        // map[i] is dest's index for src's i-th character; the extra slot lets a span ending at
        // src's end map to dest's end.
        int[] map = new int[src.length() + 1];
        int j = 0;
        for (int i = 0; i < src.length(); ++i) {
            char ch = src.charAt(i);
            // Walks dest past the inserted "\n" and "-" until it meets the same character, e.g.
            // src "abcd" against dest "ab\ncd" maps c to 3 and d to 4. '\r' was removed from dest,
            // so it maps to the current position without advancing.
            while (ch != '\r' && j < dest.length() && dest.charAt(j) != ch) {
                ++j;
            }
            map[i] = j;
            if (ch != '\r' && j < dest.length()) {
                ++j;
            }
        }
        map[src.length()] = dest.length();
        // Each span keeps its flags and is re-attached over the mapped range, e.g. [2,4) in "abcd"
        // becomes [3,5) in "ab\ncd".
        for (Object span : src.getSpans(0, src.length(), Object.class)) {
            dest.setSpan(span, map[src.getSpanStart(span)], map[src.getSpanEnd(span)], src.getSpanFlags(span));
        }
    }
}
