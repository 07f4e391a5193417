package com.telnoro.children.ui;

import com.telnoro.children.base.BasePresenter2;

/**
 * 主页Presenter的接口
 */
public interface CommentContract extends BasePresenter2 {
}
