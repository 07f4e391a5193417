/*
 * Contract for the audio player page. The presenter submits and loads listen data, checks
 * collection, loads the book list, and builds an image pager from an image string and a content
 * string. Presenter code calls the show... names, and the view interface maps them to the page's
 * on... callbacks with default methods. A page therefore implements the on... methods and inherits
 * the bridges.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.MusicPlayer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetListenBookList;

public class MusicPlayerContract {

    public interface MusicPlayerViewContract extends BaseView {
        void onCollectResult(GetMessage messageBean);
        void onCollectFailed();
        void onCheckCollection(MdhCheckCollection messageBean);
        void onUncollectResult(GetMessage messageBean);
        void onListenBookResult(MdhGetListenBookList messageBean);
        void onGetInfoFailed();
        /**
         * No default method below forwards to onPlayStarted or onPlayStopped.
         */
        void onPlayStarted();
        void onPlayStopped();

        // Presenter 回调的方法，转给页面实现的方法

        default void showSubmitResult(GetMessage data) {
            onCollectResult(data);
        }

        default void showSubmitError() {
            onCollectFailed();
        }

        /**
         * showListen forwards to onUncollectResult, not onCollectResult.
         */
        default void showListen(GetMessage data) {
            onUncollectResult(data);
        }

        /**
         * Empty by default, so this error is dropped unless a page overrides it.
         */
        default void showLoadListenError() {
        }

        default void showBookList(MdhGetListenBookList data) {
            onListenBookResult(data);
        }

        default void showBookListError() {
            onGetInfoFailed();
        }

        default void showCollection(MdhCheckCollection data) {
            onCheckCollection(data);
        }

        /**
         * Also empty by default, so a failed collection check shows nothing unless a page
         * overrides it.
         */
        default void showCollectionError() {
        }
    }

    public interface MusicPlayerPresenterContract extends BasePresenter2 {
        void setupViewPager(ViewPager viewPager, LinearLayout indicatorLayout, Context context, String img, String content);
        void submitListen(String uid, String ent, String commentterm);
        void loadListen(String id);
        void loadListenBookList(String uid, String ent);
        void checkCollection(String uid, String ent);
    }
}
