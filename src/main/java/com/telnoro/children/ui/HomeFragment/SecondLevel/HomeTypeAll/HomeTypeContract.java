/*
 * Defines the calls between the home type screen and its presenter: the presenter loads the list,
 * binds it to a grid and releases, while the view shows the list or an error.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.HomeTypeAll;

import android.content.Context;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.HomeTypeList;
import com.telnoro.children.view.CustomGridView;

import java.util.List;

public class HomeTypeContract {

    public interface Presenter extends BasePresenter2 {
        void bindGridAdapter(List<HomeTypeList.Data> mData, CustomGridView listView, Context mContext);
        void release();
        void loadHomeTypes();//获取课程分类
    }

    public interface View extends BaseView {

        void showHomeTypes(HomeTypeList mData);

        void showListError();
    }
}
