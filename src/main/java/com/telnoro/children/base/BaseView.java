/*
 * Screens implementing it let callers show and hide loading progress.
 */
package com.telnoro.children.base;

/**
 * 视图接口
 */
public interface BaseView {
    void showLoading();

    void hideLoading();
}
