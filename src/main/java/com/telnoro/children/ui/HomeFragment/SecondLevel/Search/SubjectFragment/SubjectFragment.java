/*
 * Shows a paged list of subject search results. initView sets up SubjectPresenter and requests
 * page 1 at once. The presenter calls back showSubjects or showNoData, which use pageNum to decide
 * whether to build the list or append to it. Pull-to-refresh sends the current pageNum, so after
 * the first successful page each refresh loads the next page and appends it. The search key comes
 * from the fragment's "content" argument.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Search.SubjectFragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.SubjectListAdapter;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.SearchSubjectEntity;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectFragment extends BaseFragment<SubjectContract.Presenter> implements SubjectContract.View {


    private Context context;

    private LoadingDialog.Builder loadingBuilder;
    public LoadingDialog loadingDialog;

    /**
     * Starts at 1 and advances only when a page with an empty message is shown, so after a failure
     * the same page is requested again.
     */
    private int pageNum;

    /**
     * Shared with the adapter; later pages are added to this same list.
     */
    private List<SearchSubjectEntity.Data> subjects;
    private NormalPullToRefreshLayout refreshLayout;
    private ListView listView;
    private SubjectListAdapter adapter;
    private LinearLayout emptyView;
    private String argContent;

    public static Fragment newInstance() {
        return new SubjectFragment();
    }

    @Override
    public void onNoDoubleClick(View v) {
    }

    @Override
    public void initView() {

        setPresenter(new SubjectPresenter(this));
        context = getActivity();
        emptyView = rootView.findViewById(R.id.lin_subject);
        listView = rootView.findViewById(R.id.search_subject_list);
        refreshLayout = rootView.findViewById(R.id.search_subject_recycler);
        pageNum = 1;
        // The dialog is created before the first request, so showLoading has a dialog to show.
        initLoadingDialog();
        // Sent before the refresh listener is attached; showSubjects handles the first response
        // while pageNum is still 1.
        requestSubjects(pageNum);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                requestSubjects(pageNum);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * The page size is fixed at 10. getArguments() is dereferenced, so an arguments Bundle must be
     * set on the fragment before initView runs.
     */
    private void requestSubjects(int pageNum) {


        argContent = getArguments().getString("content");
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "10");
        // An empty argument and the fixed literal label both send an empty search key.
        if (StringUtils.isEmpty(argContent) || argContent.equals("科目")) {
            params.put("searchKey", "");
        } else {
            params.put("searchKey", argContent);
        }
        presenter.requestSubjects(params);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service_subject;
    }

    @Override
    public void initData() {


    }

    private void initLoadingDialog() {
        try {
            if (null == loadingBuilder) {
                loadingBuilder = new LoadingDialog.Builder(baseContext)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (null == loadingDialog) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void showSubjects(SearchSubjectEntity entity) {

        // Stops the pull indicator before the result is handled, on every response.
        refreshLayout.finishRefresh();
        // Page 1 installs a new adapter; later pages change the existing list and notify the
        // adapter, which needs an earlier page-1 success to have set subjects and adapter. For
        // example, the first success moves pageNum from 1 to 2, and the next refresh requests "2"
        // and appends it.
        if (pageNum == 1) {
            if (StringUtils.isEmpty(entity.getMassage())) {
                subjects = entity.getData();
                listView.areFooterDividersEnabled();
                adapter = new SubjectListAdapter(context, subjects);
                listView.setAdapter(adapter);
                pageNum++;
            } else {
                // On page 1 a non-empty message means failure, and only the empty view's
                // background changes.
                emptyView.setBackground(getResources().getDrawable(R.drawable.black));
            }


        } else {
            if (StringUtils.isEmpty(entity.getMassage())) {
                List<SearchSubjectEntity.Data> subjects2 = entity.getData();
                subjects.addAll(subjects2);
                adapter.notifyDataSetChanged();
                pageNum++;
            } else {
                ToastUtils.showShort(entity.getMassage());
            }
        }
    }

    @Override
    public void showNoData() {

        refreshLayout.finishRefresh();
        // A failure on page 1 shows the empty view; failures on later pages keep the list and show
        // a toast.
        if (pageNum != 1) {
            ToastUtils.showShort("暂无数据");
        } else {
            emptyView.setBackground(getResources().getDrawable(R.drawable.black));
        }
    }

    @Override
    public void showLoading() {
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.cancel();
        }
    }
}
