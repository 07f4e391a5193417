/*
 * Contract for the first info tab: the presenter fetches banners and a paged recommend list. It
 * also builds the banner pager itself from a ViewPager, the banner data list, a LinearLayout for
 * the dots and a Context. pageNum is an int, while pageSize and category are strings.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.MdhGetBanner;
import com.telnoro.children.reponse.MdhGetRecommendList;
import java.util.List;

public class NewInfoTabOneContract {

    public interface View2 extends BaseView {
        void showBanner(MdhGetBanner banner);
        void showBannerError();
        void showRecommendList(MdhGetRecommendList list);
        void showLoadError();
    }

    public interface Presenter extends BasePresenter2 {
        void loadBanner();
        void setupBanner(ViewPager viewPager, List<MdhGetBanner.Data> bd, LinearLayout dotLayout, Context context);
        void loadRecommendList(int pageNum, String pageSize, String category);
    }
}
