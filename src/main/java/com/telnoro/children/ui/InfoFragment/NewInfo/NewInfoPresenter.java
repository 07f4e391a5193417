/*
 * Presenter with no members of its own, built with a null view.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo;

import com.telnoro.children.base.BasePresenter;

//资讯
public class NewInfoPresenter extends BasePresenter<Object> implements NewInfoContract{

    protected NewInfoPresenter() {
        super(null);
    }
}
