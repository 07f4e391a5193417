package com.telnoro.children.base;

/**
 * Presenter接口
 */
public interface IPresenter extends BasePresenter2 {
}
