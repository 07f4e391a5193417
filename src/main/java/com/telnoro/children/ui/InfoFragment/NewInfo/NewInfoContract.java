package com.telnoro.children.ui.InfoFragment.NewInfo;

import com.telnoro.children.base.BasePresenter2;

/**
 * 资讯页Presenter的接口
 */
public interface NewInfoContract extends BasePresenter2 {
}
