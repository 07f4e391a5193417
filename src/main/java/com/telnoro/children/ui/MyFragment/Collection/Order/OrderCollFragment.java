/*
 * Shows a paged list of saved collection entries of type "3", and lets the user select and delete
 * them in an edit mode. On every onResume the fragment goes back to page 1 and asks the presenter
 * to load. The presenter calls back onLoadResult or onLoadError, which fill the list and advance
 * the page counter; pulling up for more requests the next page. MyCollectionActivity drives edit
 * mode, select-all and delete through the OrgListener registered in initView. The static
 * selectedItems list holds the chosen entries, and a successful delete is reported to whatever
 * DeleteCallback was set statically.
 */
package com.telnoro.children.ui.MyFragment.Collection.Order;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.adapter.CollectionAdapter;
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

public class OrderCollFragment extends BaseFragment<OrderCollContract.Presenter> implements OrderCollContract.View2 {

    private Context context;
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;

    /**
     * Next page to request. It is reset to 1 in onResume and incremented only after a successful
     * page that has rows.
     */
    private int page;
    /**
     * These flags are passed to every new CollectionAdapter, so a rebuilt adapter keeps the
     * current checkbox and select-all state.
     */
    private boolean showCheckbox = false, selectAll = false;
    private CollectionAdapter adapter;
    private ListView listView;
    private LinearLayout emptyLayout;
    private List<CollEntity.Data.Result> results;
    /**
     * Static and public, so other classes can read the current selection. It is recreated empty in
     * initView and refilled from scratch on select-all.
     */
    public static List<CollEntity.Data.Result> selectedItems;
    private NormalPullToRefreshLayout refreshLayout;

    /**
     * Static, so a callback that is set stays in place across fragment instances; onDeleteResult
     * fires it only when a delete succeeds.
     */
    private static DeleteCallback deleteCallback;


    public static Fragment newInstance() {
        return new OrderCollFragment();
    }

    public static void setDeleteCallback(DeleteCallback callback) {
        deleteCallback = callback;
    }

    @Override
    public void initView() {
        setPresenter(new OrderCollPresenter(this));
        context = getActivity();
        emptyLayout = rootView.findViewById(R.id.lin_colll_order);
        listView = rootView.findViewById(R.id.ordercoll_list);
        refreshLayout = rootView.findViewById(R.id.ordercoll_recycler);

        initLoadingDialog();
        results = new ArrayList<>();
        selectedItems = new ArrayList<>();
        // Load-more stays off until the first page returns rows, so an empty list cannot trigger
        // requests for further pages.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Requests whatever page the counter holds; after page 1 has loaded this is 2.
                loadData(page);
            }
        });
        MyCollectionActivity.setOrgListener(new MyCollectionActivity.OrgListener() {
            @Override
            public void onEditModeChanged(boolean isEditMode) {
                // Ignored while nothing is loaded. The adapter is rebuilt rather than updated
                // because the checkbox and select-all flags are constructor arguments.
                if (results.size() > 0) {
                    showCheckbox = isEditMode;
                    adapter = new CollectionAdapter(context, results, showCheckbox, selectAll);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSelectAllChanged(boolean isSelectAll) {
                if (results.size() > 0) {
                    selectAll = isSelectAll;
                    int size = results.size();
                    // The selection is rebuilt from scratch: all current rows when select-all is
                    // on, none otherwise. The adapter's count listener gets the matching count, so
                    // 12 loaded rows report 12.
                    selectedItems.clear();
                    if (isSelectAll) {
                        selectedItems.addAll(results);
                        adapter.countListener.onCountChanged(size, "个机构");
                    } else {
                        adapter.countListener.onCountChanged(0, "个机构");
                    }
                    adapter = new CollectionAdapter(context, results, showCheckbox, selectAll);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDelete() {
                Map<String, Object> map = new HashMap<>();
                String str = "";
                // Joins the selected ids with commas and no trailing comma, so ids 5, 8 and 12
                // become "5,8,12". This is sent as idStr with the same type code used for loading;
                // an empty selection only shows a prompt.
                if (selectedItems.size() > 0) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (i == selectedItems.size() - 1) {
                            str += selectedItems.get(i).getId();
                        } else {
                            str += selectedItems.get(i).getId() + ",";
                        }
                    }
                    map.put("idStr", str);
                    map.put("type", "3");
                    presenter.deleteCollections(map);
                } else {
                    ToastUtils.show("请选择！");
                }
            }
        });
    }

    private void loadData(int page) {
        presenter.loadCollections("3", page);
    }

    /**
     * Builder and dialog are created lazily. An exception is only logged and leaves loadingDialog
     * null, which showLoading and hideLoading both check for.
     */
    private void initLoadingDialog() {
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(activity).setMessage(getResources().getString(R.string.loading)).setShowMessage(true).setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void onDeleteResult(GetMessage bean) {
        String code = bean.getCode();
        String msg = bean.getMassage();
        // Only code "200" counts as success. This method does not reload the list itself; it only
        // notifies the DeleteCallback, if one is set.
        if (code.equals("200")) {
            if (deleteCallback != null) {
                deleteCallback.onDelete();
            }
            ToastUtils.show("删除成功！");
        } else if (!StringUtils.isEmpty(msg)) {
            ToastUtils.show("删除失败！");
            MessageUtils.handleMessage(msg);
        } else {
            ToastUtils.show("删除失败！");
        }
    }

    @Override
    public void onDeleteError() {
        ToastUtils.show("删除失败！");
    }

    @Override
    public void onLoadResult(CollEntity bean) {
        // Called first so the pull indicator stops whatever the response contains.
        refreshLayout.finishLoading();
        listView.setVisibility(View.VISIBLE);
        String code = bean.getCode();
        if (code.equals("200")) {
            emptyLayout.setBackground(getResources().getDrawable(R.color.white));
            // Page 1 replaces results with the response list and creates a new adapter; later
            // pages append into the same list and notify. For example, a first page with 10 rows
            // enables load-more and moves page to 2. An empty first page hides the list and shows
            // the empty background.
            if (page == 1) {
                if (bean.getData().getResult() != null && bean.getData().getResult().size() > 0) {
                    refreshLayout.setLoadMoreEnabled(true);
                    results = bean.getData().getResult();
                    listView.areFooterDividersEnabled();
                    adapter = new CollectionAdapter(context, results, showCheckbox, selectAll);
                    listView.setAdapter(adapter);
                    page++;
                } else {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setBackground(getResources().getDrawable(R.drawable.black));
                }
            } else {
                // An empty later page leaves page unchanged, so the next pull asks for the same
                // page again.
                if (bean.getData().getResult() != null && bean.getData().getResult().size() > 0) {
                    List<CollEntity.Data.Result> ss = bean.getData().getResult();
                    results.addAll(ss);
                    adapter.notifyDataSetChanged();
                    page++;
                } else {
                    ToastUtils.show("暂无数据");
                }

            }
        } else {
            // Any non-200 code shows the empty background and hands the server message to
            // MessageUtils.
            emptyLayout.setBackground(getResources().getDrawable(R.drawable.black));
            ToastUtils.show("网络故障");
            MessageUtils.handleMessage(bean.getMassage());
        }
    }

    @Override
    public void onLoadError() {
        refreshLayout.finishLoading();
        // A failure on the first page shows the empty background. On later pages it only toasts
        // and keeps the page counter, so the same page is retried.
        if (page != 1) {
            ToastUtils.show("暂无数据");
        } else {
            emptyLayout.setBackground(getResources().getDrawable(R.drawable.black));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coll_order;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void showLoading() {
        // The isShowing check keeps back-to-back requests from showing the dialog twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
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
    public void onNoDoubleClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1. Clearing results and notifying the adapter empties the
        // visible list before the new response arrives.
        page = 1;
        results.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData(page);
        MobclickAgent.onPageStart("OrderCollFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderCollFragment");
    }

    /**
     * Implemented by whatever registers through setDeleteCallback; it is invoked once per
     * successful delete response.
     */
    public interface DeleteCallback {
        void onDelete();
    }
}
