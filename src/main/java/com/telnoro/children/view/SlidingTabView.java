/*
 * Builds one TextView tab per page of the ViewPager's adapter and draws an underline that slides
 * with the pager. setViewPager must come after the pager has its adapter, because populate reads
 * the adapter only there and a later change is not picked up. The pager listener feeds position
 * and offset to onDraw for the moving underline. Selecting a page recolours the tabs and scrolls
 * the chosen one toward the centre.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs named by the pager's page titles, with an underline that follows the pager.
 */
public class SlidingTabView extends HorizontalScrollView {

    private static final int SELECTED = 0xFFFF8A00;

    private final LinearLayout strip;
    private final Paint indicator = new Paint();
    private ViewPager viewPager;
    /**
     * Page at the left edge of the current scroll, and the fraction from 0 to 1 scrolled toward
     * the next page, as the pager reports them; onDraw reads both.
     */
    private int position;
    private float offset;

    public SlidingTabView(Context context) {
        this(context, null);
    }

    public SlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width when the tabs fit, so the weight-1 tabs share
        // that width equally.
        setFillViewport(true);
        // Lets onDraw run so the underline is painted.
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(SELECTED);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float off, int px) {
                position = pos;
                offset = off;
                invalidate();
            }

            @Override
            public void onPageSelected(int pos) {
                updateTabs(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        populate();
    }

    private void populate() {
        strip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the strip stays empty and onDraw finds no tab to underline.
        if (adapter == null) return;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts the underline and the colours on the pager's current page.
        position = viewPager.getCurrentItem();
        updateTabs(position);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == selected ? SELECTED : Color.DKGRAY);
        }
        View tab = strip.getChildAt(selected);
        // Scrolls so the tab's centre sits at the view's centre: tab left 300, width 100 and view
        // 360 give 300 − 130 = 170.
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = strip.getChildAt(position);
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = strip.getChildAt(position + 1);
        // Moves both edges toward the next tab by the offset: tab 0..100, next tab 100..250 and
        // offset 0.5 give an underline from 50 to 175.
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // The bar is 2 dp thick, along the bottom edge.
        float h = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - h, right, getHeight(), indicator);
    }
}
