/*
 * Declares the contract between the home screen and its presenter: the presenter starts one
 * request per home section and reports each reply through a show method, or a hide method when the
 * request fails, after which the view hands the received data back to a bind or setup method that
 * fills the matching grid or banner.
 */
package com.telnoro.children.ui.HomeFragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetAppEdition;
import com.telnoro.children.reponse.HomeGetBanner;
import com.telnoro.children.reponse.HomeRecommendList;
import com.telnoro.children.reponse.HomeTypeList;
import com.telnoro.children.reponse.HotOrderEntity;
import com.telnoro.children.view.CustomGridView;

import java.util.List;

public class HomeContract {
    public interface View extends BaseView {
        void showTypeList(HomeTypeList list);
        void showBanner(HomeGetBanner homeGetBanner);
        void showRecommendList(HomeRecommendList recommendList);
        void showHotOrderList(HotOrderEntity orderEntity);
        void setSearchHint(String hint);
        void checkVersion(GetAppEdition edition);
        void hideTypeGrid();
        void hideBanner();
        void hideRecommendList();
        void hideHotOrderList();
        void onNetworkError();
    }

    public interface Presenter extends BasePresenter2 {
        void loadCity(Context context);
        void loadTypeList();
        void loadBanner();
        void loadRecommendList();
        void loadHotOrderList();
        void bindGridPreDraw(CustomGridView grid);

        /**
         * Expects the ViewPager, the banner entries, and the layout that will hold one indicator
         * dot per entry.
         */
        void setupBanner(ViewPager view, List<HomeGetBanner.Data> data, LinearLayout layout, Context context);

        void checkAppVersion(Context context);

        void bindTypeGrid(List<HomeTypeList.Data> data, CustomGridView grid, Context context);
        void bindRecommendGrid(List<HomeRecommendList.Data> data, CustomGridView grid, Context context);
        void bindHotOrderGrid(List<HotOrderEntity.Data> data, CustomGridView grid, Context context);
        /**
         * Called when the screen is released, to stop work the presenter keeps running between
         * calls.
         */
        void onDestroy();
    }
}
