package com.telnoro.children.base;

/**
 * Presenter接口
 */
public interface BasePresenter2 {
    /**
     * 解除与视图的关联，页面销毁时调用
     */
    void detachView();
}
