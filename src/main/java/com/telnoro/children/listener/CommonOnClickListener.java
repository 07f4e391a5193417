/*
 * Click listener that stores one value at construction and passes it, with the clicked view, to
 * the subclass's commonOnClick on every click.
 */
package com.telnoro.children.listener;

import android.view.View;

public abstract class CommonOnClickListener implements View.OnClickListener{
    private Object mParam;

    public CommonOnClickListener(Object param) {
        this.mParam = param;
    }
    protected abstract void commonOnClick(View view, Object param);
    @Override
    public void onClick(View v) {
        commonOnClick(v, mParam);
    }
}
