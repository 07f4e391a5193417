/*
 * A presenter tied to no view: its base gets null.
 */
package com.telnoro.children.ui;

import com.telnoro.children.base.BasePresenter;

public class MainPresenter extends BasePresenter<Object> implements CommentContract{
    protected MainPresenter() {
        super(null);
    }

}
