/*
 * Shows paged course search results for the keyword that the hosting screen puts in the fragment's
 * "content" argument. initViews attaches a ClassPresenter, builds the loading dialog and requests
 * page 1, and pull-up load-more requests whatever page pageNum holds. The presenter answers
 * through showClasses or onNoData. pageNum moves forward only when a page arrives with an empty
 * message, so after a failed page the next load-more asks for the same page again.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Search.ClassFragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.ClassListAdapter2;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.SearchClassEntity;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassFragment extends BaseFragment<ClassContract.Presenter> implements ClassContract.View2 {

    private Context context;
    /**
     * Next page to request, starting at 1. The callbacks also use it to tell a first-page
     * response, which replaces the list, from a later one, which is appended.
     */
    private int pageNum;
    private String keyword;
    private ListView classListView;
    private NormalPullToRefreshLayout refreshLayout;
    private ClassListAdapter2 adapter;
    private LinearLayout classLayout;
    /**
     * Backing list shared with the adapter; later pages are added to this same list so
     * notifyDataSetChanged shows them.
     */
    private List<SearchClassEntity.Data.CourseList> courseList;
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingDialogBuilder;
    public static Fragment newInstance() {

        return new ClassFragment();
    }

    @Override
    public void initViews() {
        context = getActivity();
        setPresenter(new ClassPresenter(this));
        classListView = rootView.findViewById(R.id.search_class_list);
        refreshLayout = rootView.findViewById(R.id.search_class_recycler);
        classLayout = rootView.findViewById(R.id.lin_class);
        pageNum = 1;
        initLoadingDialog();
        loadData(pageNum);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadData(pageNum);
            }
        });
    }

    /**
     * Rebuilds the request on each call and re-reads the keyword argument each time. Every value
     * is sent as a string, for example pageNum "2" and pageSize "10" on the second load.
     */
    private void loadData(int pageIndex) {

        keyword = getArguments().getString("content");
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", "" + pageIndex);
        params.put("pageSize", "10");
        // An empty keyword, or one equal to the fixed literal compared here, is sent as an empty
        // searchKey.
        if (!StringUtils.isEmpty(keyword) && !keyword.equals("课程")) {
            params.put("searchKey", keyword);
        } else {
            keyword = "";
            params.put("searchKey", keyword);
        }
        presenter.requestClasses(params);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service_class;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNoDoubleClick(View v) {

    }
    /**
     * Builds the builder and the dialog at most once each. If anything throws, the error is only
     * logged and loadingDialog stays null, which is why showLoading and hideLoading check for
     * null.
     */
    private void initLoadingDialog() {
        try {
            if (loadingDialogBuilder == null) {
                loadingDialogBuilder = new LoadingDialog.Builder(activity)
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingDialogBuilder.create();
            }

        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }

    }

    @Override
    public void showClasses(SearchClassEntity entity) {

        // Ends the pull-to-refresh animation before any branch, so it stops on both data and
        // message responses.
        refreshLayout.finishRefresh();

        if (pageNum == 1) {
            // An empty message marks usable data; otherwise the first page shows the empty-state
            // background instead of a list.
            if(StringUtils.isEmpty(entity.getMassage())) {
                courseList = entity.getData().getCourseList();

                classListView.areFooterDividersEnabled();
                adapter = new ClassListAdapter2(context, courseList);
                classListView.setAdapter(adapter);
                pageNum++;
            }else {
                classLayout.setBackground(getResources().getDrawable(R.drawable.black));
            }
        } else {
            if(StringUtils.isEmpty(entity.getMassage())) {
                List<SearchClassEntity.Data.CourseList> list = entity.getData().getCourseList();
                // Appends in place to the list the adapter was created with on page 1.
                courseList.addAll(list);
                adapter.notifyDataSetChanged();

                pageNum++;
            }else{
                ToastUtils.show(entity.getMassage());
            }
        }
    }

    @Override
    public void onNoData() {

        refreshLayout.finishRefresh();
        // With nothing shown yet, the empty-state background is used; once page 1 has loaded, the
        // list stays and only a toast appears.
        if (pageNum != 1) {
            ToastUtils.show("暂无数据");
        } else {
            classLayout.setBackground(getResources().getDrawable(R.drawable.black));
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog!=null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog!=null) {
            loadingDialog.cancel();
        }
    }
}
