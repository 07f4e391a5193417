/*
 * Pairs a view that renders a list of Home.HomeData items with a presenter that has a single
 * loadHome call, both built on the shared base interfaces.
 */
package com.telnoro.children.ui.DemoCeShi;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.Home;
import java.util.List;

public class DemoContract {

    public interface View extends BaseView {
        void showHomeData(List<Home.HomeData> datas);
    }

    public interface Presenter extends BasePresenter2 {
        void loadHome();
    }
}
