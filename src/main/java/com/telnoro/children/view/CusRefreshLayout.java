/*
 * A SmartRefreshLayout that installs its own pull-to-refresh header, plus the library's classic
 * footer, from both constructors. The header inflates refresh_head and expects that layout's
 * ImageView drawable to be an AnimationDrawable. It starts that animation when the library calls
 * onStartAnimator and stops it in onFinish. The remaining RefreshHeader callbacks are empty, so
 * drag progress, primary colors and state changes have no visual effect on the header.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.telnoro.children.R;

public class CusRefreshLayout extends SmartRefreshLayout {

    public CusRefreshLayout(Context context) {
        super(context);
        initSet(context);
    }

    public CusRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSet(context);
    }

    /**
     * Called from both constructors so that either creation path gets the same header and footer.
     */
    private void initSet(Context context) {
        setRefreshHeader(new CusHead(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    class CusHead implements RefreshHeader {
        private View view;
        private ImageView iv;
        private AnimationDrawable animationDrawable;

        public CusHead(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.refresh_head, null);
            iv = (ImageView) view.findViewById(R.id.iv);
            // This cast throws ClassCastException at construction if the layout's image is not an
            // animation-list drawable.
            animationDrawable = (AnimationDrawable) iv.getDrawable();
        }

        @NonNull
        @Override
        public View getView() {
            return view;
        }

        @NonNull
        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(@ColorInt int... colors) {
        }

        @Override
        public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        }

        @Override
        public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
            // Made visible on every start; nothing in this class hides it again.
            iv.setVisibility(VISIBLE);
            animationDrawable.start();
        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            animationDrawable.stop();
            // The return value is the delay in milliseconds before the header closes; 0 closes it
            // immediately.
            return 0;
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            // Horizontal drag is declined, which is why onHorizontalDrag below stays empty.
            return false;
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        }
    }

}
