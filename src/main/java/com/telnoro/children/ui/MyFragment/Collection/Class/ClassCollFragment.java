/*
 * Shows collected items of type "0" in a pull-to-refresh ListView, page by page, and lets the user
 * select and delete them. onResume resets the page to 1, clears the list and asks
 * ClassCollPresenter for the first page. The presenter answers through showCollections, which
 * replaces the list on page 1 and appends to it on later pages. Edit mode, select-all and delete
 * commands come from MyCollectionActivity through a ClassListener that initView registers, so
 * initView must run before those commands arrive. The presenter reports delete outcomes back
 * through showDeleteResult or showDeleteError.
 */
package com.telnoro.children.ui.MyFragment.Collection.Class;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.adapter.ClassCollAdapter;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.ui.MyFragment.Collection.MyCollectionActivity;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassCollFragment extends BaseFragment<CommentContract.Presenter> implements CommentContract.View2 {
    public LoadingDialog loadingDialog;
    /**
     * Next page number to request. onResume sets it to 1, and showCollections increments it only
     * when a page returns items, so a page that comes back empty is asked for again on the next
     * load more.
     */
    private int page;//加载更多的页
    private LoadingDialog.Builder dialogBuilder;
    private ListView listView;
    private ClassCollAdapter adapter;
    private NormalPullToRefreshLayout refreshLayout;
    /**
     * Items backing the adapter. On page 1 this field is replaced by the response's own list, and
     * later pages are appended to that list.
     */
    private List<CollEntity.Data.Result> results;
    private boolean editMode = false;
    private boolean allSelected = false;
    /**
     * Static, so every instance shares one list; each initView replaces it with a new empty list,
     * onSelectAllChanged refills it and onDelete reads it.
     */
    public static List<CollEntity.Data.Result> selectedItems;
    private Context context;
    private LinearLayout contentLayout;
    /**
     * 删除课程的监听事件
     */
    private static DeleteListener deleteListener;

    public interface DeleteListener {
        /**
         * 删除课程成功时回调
         */
        void onDeleteSuccess();
    }

    public static Fragment newInstance() {
        return new ClassCollFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_coll_class;
    }

    @Override
    public void initView() {
        try {
            context = getActivity();
            // The presenter must be set here, before onResume calls loadData, which dereferences
            // it.
            setPresenter(new ClassCollPresenter(this));
            refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.classcoll_recycler);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.lin_colll_class);

            listView = (ListView) rootView.findViewById(R.id.classcoll_list);

            results = new ArrayList<>();
            selectedItems = new ArrayList<>();


            createLoadingDialog();

            // Load more stays off until showCollections receives a first-page response with code
            // "200".
            refreshLayout.setLoadMoreEnabled(false);

            refreshLayout.setRefreshListener(new RefreshListener() {

                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    // page already points one past the last page that returned items, so this
                    // fetches the next one.
                    loadData(page);
                }
            });

            // MyCollectionActivity keeps one class listener through a static setter, so each
            // initView replaces the previous registration.
            MyCollectionActivity.setClassListener(new MyCollectionActivity.ClassListener() {
                @Override
                public void onEditModeChanged(boolean mode) {
                    // Ignored while nothing is loaded; otherwise the adapter is rebuilt, because
                    // ClassCollAdapter takes editMode and allSelected only through its
                    // constructor.
                    if (results.size() > 0) {
                        editMode = mode;
                        adapter = new ClassCollAdapter(context, results, editMode, allSelected);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSelectAllChanged( boolean selectAll) {
                    if (results.size() > 0) {
                        allSelected = selectAll;
                        int size = results.size();
                        // The selection is rebuilt from scratch: with 12 loaded items, select-all
                        // copies all 12 and reports a count of 12, while deselect reports 0. The
                        // count goes through the current adapter's countListener before that
                        // adapter is replaced.
                        selectedItems.clear();
                        if (selectAll) {
                            selectedItems.addAll(results);
                            adapter.countListener.onCountChanged(size,"个课程");
                        } else {
                            adapter.countListener.onCountChanged(0,"个课程");
                        }
                        adapter = new ClassCollAdapter(context, results, editMode, allSelected);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onDelete() {
                    // Joins the selected ids with commas and no trailing comma; ids 3, 7 and 9
                    // give "3,7,9".
                    String idStr = "";
                    Map<String, Object> maps = new HashMap<String, Object>();

                        if (selectedItems.size() > 0) {
                            for (int i = 0; i < selectedItems.size(); i++) {
                                if (i == selectedItems.size() - 1) {
                                    idStr = idStr + selectedItems.get(i).getId();
                                } else {
                                    idStr = idStr + selectedItems.get(i).getId() + ",";
                                }
                            }
                            maps.put("idStr",idStr);
                            // Same type value that loadData passes to loadList for this list.
                            maps.put("type", "0");
                            presenter.deleteCollections(maps);
                        } else {
                            // When nothing is selected, no request is sent.
                            ToastUtils.show("请选择！");
                        }
                    }
            });
        } catch (Exception ex) {
            // An exception anywhere in setup is reported to analytics and swallowed, so the fields
            // assigned after the failing step stay null.
            MobclickAgent.reportError(Application.getInstance(), "ClassCollFragment： " + ex.toString());
        }
    }

    /**
     * Creates the builder and the dialog once and reuses them on later calls. A failure is only
     * logged and leaves loadingDialog null, which showLoading and hideLoading check for.
     */
    private void createLoadingDialog() {
        try {
            if (dialogBuilder == null) {
                dialogBuilder = new LoadingDialog.Builder(activity)
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = dialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

    private void loadData(int page) {
        // Type "0" selects this fragment's collection list in ApiUrls.getCollectionUrl.
        presenter.loadList("0", page);
    }

    @Override
    public void showDeleteResult(GetMessage getMessage) {
        String resultCode = getMessage.getCode();
        String resultMassage = getMessage.getMassage();
        if (resultCode.equals("200")) {
            if (deleteListener != null){
                deleteListener.onDeleteSuccess();
            }
            ToastUtils.show( "删除成功！");
        } else {
            if (!StringUtils.isEmpty(resultMassage)) {
                ToastUtils.show( "删除失败！");
                MessageUtils.handle(resultMassage);
            }else{
                ToastUtils.show( "删除失败！");
            }
        }
    }

    @Override
    public void showDeleteError() {
        ToastUtils.show("删除失败！");
    }

    @Override
    public void showCollections(CollEntity collEntity) {
        // Stops the pull-to-refresh indicator first, whatever the response holds.
        refreshLayout.finishLoad();
        listView.setVisibility(View.VISIBLE);
        if (collEntity.getCode().equals("200")) {
            // A first page with items replaces results and installs a new adapter. An empty or
            // null first page hides the list and shows the empty background.
            if (page == 1) {
                refreshLayout.setLoadMoreEnabled(true);
                if (collEntity.getData().getResult() != null && collEntity.getData().getResult().size() > 0) {
                    contentLayout.setBackground(getResources().getDrawable(R.color.white));
                    results = collEntity.getData().getResult();
                    listView.areFooterDividersEnabled();
                    adapter = new ClassCollAdapter(context, results,editMode,allSelected);
                    listView.setAdapter(adapter);
                    // Moves to 2 so the next load more asks for the second page.
                    page++;
                } else {
                    listView.setVisibility(View.GONE);
                    contentLayout.setBackground(getResources().getDrawable(R.drawable.black));
                }
            } else {
                // A later page with items is appended and advances page, so page 2 with 10 items
                // leaves page at 3; an empty page only shows a toast.
                if (collEntity.getData().getResult().size() != 0) {
                    List<CollEntity.Data.Result> t1 = collEntity.getData().getResult();
                    results.addAll(t1);
                    adapter.notifyDataSetChanged();
                    page++;
                }else{
                    ToastUtils.show("暂无数据");
                }
            }
        } else {
            // A non-"200" code leaves page and results untouched, so the same page is requested
            // again.
            ToastUtils.show("网络故障");
            MessageUtils.handle(collEntity.getMassage());
        }

    }

    @Override
    public void showEmpty() {
        refreshLayout.finishLoad();
        if(page != 1){
            ToastUtils.show("暂无数据");
        }else{
            contentLayout.setBackground(getResources().getDrawable(R.drawable.black));
        }
    }

    @Override
    public void showLoading() {
        // createLoadingDialog may have failed and left this null.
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

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        results.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData(page);
        MobclickAgent.onPageStart("ClassCollFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClassCollFragment");
    }
    /**
     * Stores the callback in a static field, so it applies to every instance of this fragment.
     */
    public static void setDeleteListener(DeleteListener mDeleteListener){
        deleteListener = mDeleteListener;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNoDoubleClick(View v) {

    }

    @Override
    public void bindEvent() {

    }
}
