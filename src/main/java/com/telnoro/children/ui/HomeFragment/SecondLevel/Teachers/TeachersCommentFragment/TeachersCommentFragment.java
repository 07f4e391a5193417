/*
 * Shows a paged list of comments for one teacher inside a pull-to-refresh layout. The teacher id
 * comes from the fragment arguments. The first request fires on the container's first pre-draw,
 * and each load-more gesture requests the page held in pageIndex. The presenter answers with
 * showComments or showEmpty: page 1 builds the adapter over the comments list, later pages append
 * to that list and notify the adapter, and pageIndex advances only when a page brings data. The
 * black drawable background marks every empty, missing-argument or failed state, while white marks
 * a loaded first page.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeachersCommentFragment;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.Entity.GetScrollView;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CommentListAdapter;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.utils.ListViewHelper;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TeachersCommentFragment extends BaseFragment<TeachersCommentContract.Presenter> implements TeachersCommentContract.View {

    private ListView commentList;
    private Context context;
    private LinearLayout commentContainer;
    private NormalPullToRefreshLayout refreshLayout;
    private String teacherId;
    /**
     * Next page to request, starting at 1. It is raised only after a non-empty page, so an empty
     * page is asked for again on the next load more; after pages 1 and 2 load, it is 3.
     */
    private int pageIndex;
    /**
     * Holds every loaded comment. It is set from page 1 and grown by later pages, so it stays null
     * until a first page with data arrives.
     */
    private List<DetailsGetCommentByCourseId.Data> comments;
    private CommentListAdapter commentAdapter;
    private int containerHeight;
    private LoadingDialog.Builder dialogBuilder;

    /**
     * Stays null if initLoadingDialog throws, which is why showLoading and hideLoading check it
     * before use.
     */
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teachers_commnet;
    }

    @Override
    public void initView() {
        context = getActivity();
        // The presenter is set before the listeners below are registered, because both listeners
        // call it.
        setPresenter(new TeachersCommentPresenter(this));
        commentList = (ListView) rootView.findViewById(R.id.comment_list);
        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.comment_recycler);
        commentContainer = (LinearLayout) rootView.findViewById(R.id.lin_comment);
        // Runs only after the views are found, because it may set the container background.
        loadArguments();
        pageIndex = 1;
        // Load more stays off until a response reaches showComments, so no page request can start
        // before the first one has answered.
        refreshLayout.setCanLoadMore(false);
        // Starts in the black state; only a non-empty first page switches it to white.
        commentContainer.setBackground(getResources().getDrawable(R.drawable.black));
        initLoadingDialog();

        commentContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this run once, so the first page is requested
                // a single time; returning false skips the current draw pass.
                commentContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                containerHeight = commentContainer.getHeight();
                presenter.loadComments(ApiUrls.getTeacherCommentUrl(teacherId,pageIndex));
                return false;
            }
        });

        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                // Requests whatever page pageIndex holds; the index only moves forward inside
                // showComments.
                presenter.loadComments(ApiUrls.getTeacherCommentUrl(teacherId,pageIndex));
            }
            @Override
            public void onRefresh() {
            }
        });
    }

    /**
     * Reads the teacher id only when the isSuccess argument is "true"; otherwise teacherId stays
     * null. A missing bundle or a missing isSuccess key makes the equals call throw inside the
     * try, and the catch sets the black background and reports the error to analytics.
     */
    private void loadArguments(){
        try {
            String isSuccess = getArguments().getString("isSuccess");
            if(isSuccess.equals("false")){
                commentContainer.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
            } else if(isSuccess.equals("true")){
                teacherId = getArguments().getString("teacherId");
                if (StringUtils.isEmpty(teacherId)) {
                    commentContainer.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
                }
            }
        }catch (Exception e){
            commentContainer.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
            MobclickAgent.reportError(Application.getInstance(), "CatalogFragment： " + e.toString());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNoDoubleClick(View view) {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void showComments(DetailsGetCommentByCourseId response) {
        // Scroll binding happens only when the shared scroll view instance exists.
        if(GetScrollView.getInstance()!=null){
            ListViewHelper.bindScrollView(commentList, refreshLayout,GetScrollView.getInstance());
        }
        refreshLayout.stopRefresh();
        refreshLayout.setCanLoadMore(true);

        // Page 1 decides the background and creates the adapter. With no data it falls back to
        // black and pageIndex stays 1, so the next load more asks for page 1 again.
        if(pageIndex == 1){
            commentContainer.setBackground(getResources().getDrawable(R.color.white));

            if(response.getData().size() != 0) {
                comments = response.getData();
                commentList.areFooterDividersEnabled();
                commentAdapter = new CommentListAdapter(context, comments);
                commentList.setAdapter(commentAdapter);

                ++pageIndex;
            }else{
                commentContainer.setBackground(getResources().getDrawable(R.drawable.black));
            }
        }else{
            if(response.getData().size() != 0) {
                // Later pages append to the list given to the adapter on page 1 and then notify
                // the adapter.
                final List<DetailsGetCommentByCourseId.Data> datas = response.getData();
                comments.addAll(datas);
                commentAdapter.notifyDataSetChanged();
                ++pageIndex;
            }else{
                ToastUtils.show("暂无数据");
            }
        }

    }

    @Override
    public void showEmpty() {
        refreshLayout.stopRefresh();
        if (pageIndex !=1){
            ToastUtils.show("暂无数据");
        }else{
            commentContainer.setBackground(getResources().getDrawable(R.drawable.black));
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
    /**
     * Creates the builder and the dialog lazily, each at most once. Any exception is only logged
     * and can leave loadingDialog null.
     */
    private void initLoadingDialog() {
        try {
            if (dialogBuilder == null)
                dialogBuilder = new LoadingDialog.Builder(activity)
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            if (loadingDialog == null)
                loadingDialog = dialogBuilder.create();
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }
}
