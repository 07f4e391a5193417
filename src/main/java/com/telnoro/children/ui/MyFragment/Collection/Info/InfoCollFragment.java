/*
 * Shows collected items of type "1" in a pull-to-refresh ListView, page by page, and lets the user
 * select and delete them. onResume resets the page to 1, clears the list and asks
 * InfoCollSubPresenter for the first page. The presenter answers through showCollections, which
 * swaps between the list and the emptyView layout, replaces the data on page 1 and appends to it
 * later. Edit mode, select-all and delete commands come from MyCollectionActivity through an
 * InfoListener that initView registers. The presenter reports delete outcomes through
 * showDeleteResult or showDeleteError.
 */
package com.telnoro.children.ui.MyFragment.Collection.Info;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.RequestParamete.CanleCollEntity;
import com.telnoro.children.adapter.InfoCollAdapter;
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

public class InfoCollFragment extends BaseFragment<InfoCollSubContract.Presenter> implements InfoCollSubContract.View {
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder dialogBuilder;
    /**
     * Static, so every instance shares one list; each initView replaces it, onSelectAllChanged
     * fills it and onDelete reads it.
     */
    public static List<CollEntity.Data.Result> selectedItems;
    private NormalPullToRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private ListView listView;
    /**
     * Next page to request. It starts at 1, onResume resets it to 1, and it advances only when a
     * page returns items.
     */
    private int page = 1;
    private InfoCollAdapter adapter;
    private boolean editMode = false;
    private boolean allSelected = false;
    /**
     * On page 1 this field is replaced by the response's list, and later pages are appended to it.
     */
    private List<CollEntity.Data.Result> results;
    /**
     * Static callback stored by setDeleteListener, called only when a delete response carries code
     * "200".
     */
    private static DeleteListener deleteListener;
    public static Fragment newInstance() {
        return new InfoCollFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coll_info;
    }

    @Override
    public void initView() {
        // The presenter must exist before onResume calls loadList on it.
        setPresenter(new InfoCollSubPresenter(this));

        listView = (ListView) rootView.findViewById(R.id.infocoll_list);

        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.infocoll_recycler);

        emptyView = (LinearLayout) rootView.findViewById(R.id.no_content);

        initBaseView();


        createLoadingDialog();

        // These lists must exist before onResume, which calls results.clear().
        results = new ArrayList<>();
        selectedItems = new ArrayList<>();

        listView.areFooterDividersEnabled();

        // Load more stays off until a first page with items arrives.
        refreshLayout.setLoadMoreEnabled(false);

        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Type "1" selects this fragment's collection list; page already points past the
                // last page that returned items.
                presenter.loadList("1", page);
            }
        });

        // MyCollectionActivity keeps one info listener through a static setter, so each initView
        // replaces the previous one.
        MyCollectionActivity.setInfoListener(new MyCollectionActivity.InfoListener() {
            @Override
            public void onEditModeChanged(boolean mode) {
                // Ignored while the list is empty; otherwise the adapter is rebuilt, since
                // InfoCollAdapter takes the mode flags only through its constructor.
                if (results.size() > 0) {
                    editMode = mode;
                    adapter = new InfoCollAdapter(getActivity(), results, editMode, allSelected);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSelectAllChanged(boolean selectAll) {
                if (results.size() > 0) {
                    allSelected = selectAll;
                    int size = results.size();
                    // Selection is rebuilt: with 8 loaded items, select-all copies all 8 and
                    // reports 8, while deselect reports 0. Both go through the current adapter's
                    // countListener before the adapter is replaced.
                    selectedItems.clear();
                    if (selectAll) {
                        selectedItems.addAll(results);
                        adapter.countListener.onCountChanged(size,"个资讯");
                    } else {
                        adapter.countListener.onCountChanged(0,"个资讯");
                    }
                    adapter = new InfoCollAdapter(getActivity(), results, editMode, allSelected);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDelete() {
                CanleCollEntity canleCollEntity = new CanleCollEntity();
                // Builds a comma-joined id string with no trailing comma; ids 4 and 11 give
                // "4,11".
                String idStr = "";
                Map<String, Object> Ids = new HashMap<String, Object>();

                if (selectedItems.size() > 0) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (i == selectedItems.size() - 1) {
                            idStr = idStr + selectedItems.get(i).getId();
                        } else {
                            idStr = idStr + selectedItems.get(i).getId() + ",";
                        }
                    }
                    Ids.put("idStr",idStr);
                    // Same type value that loadList uses for this list.
                    Ids.put("type", "1");
                    presenter.deleteCollections(Ids);
                } else {
                    // When nothing is selected, no request is sent.
                    ToastUtils.show("请选择！");
                }
            }
        });

    }
    /**
     * Creates the builder and the dialog once. A failure is only logged and leaves loadingDialog
     * null, which showLoading and hideLoading check.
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

    @Override
    public void showCollections(CollEntity collections) {
        // Any exception while applying the response still stops the refresh indicator in the catch
        // block and is reported to analytics.
        try {
            listView.setVisibility(View.VISIBLE);

            refreshLayout.finishLoad();

            if (collections.getCode().equals("200")) {
                // A "200" code hides emptyView and shows the refresh layout before the branch
                // below may reverse that for an empty first page.
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // A first page with items enables load more, replaces results and installs a new
                // adapter. A null or empty first page hides the list and the refresh layout and
                // shows emptyView.
                if (page == 1) {
                    if (collections.getData().getResult() != null && collections.getData().getResult().size() > 0) {
                        refreshLayout.setLoadMoreEnabled(true);
                        results = collections.getData().getResult();
                        adapter = new InfoCollAdapter(getActivity(), results,editMode,allSelected);
                        listView.setAdapter(adapter);
                        page++;
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A later page with items is appended and advances page, so page 3 with 5
                    // items leaves page at 4; an empty or null page only shows a toast.
                    if (collections.getData().getResult() != null && collections.getData().getResult().size() > 0) {
                        List<CollEntity.Data.Result> t1 = collections.getData().getResult();
                        results.addAll(t1);
                        adapter.notifyDataSetChanged();
                        page++;
                    }else{
                        ToastUtils.show("暂无数据");
                    }
                }
            } else {
                // A non-"200" code leaves page and results untouched, so the same page is fetched
                // again.
                ToastUtils.show("网络故障");
                MessageUtils.handle(collections.getMassage());
            }
        }catch(Exception ex){
            refreshLayout.finishLoad();
            MobclickAgent.reportError(Application.getInstance(),"CollInfoCollFragment:"+ex.toString());
        }
    }

    @Override
    public void showEmpty() {
        if(page != 1){
            ToastUtils.show("暂无数据");
        }
        refreshLayout.finishLoad();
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
        ToastUtils.show( "删除失败！");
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


    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        results.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        presenter.loadList("1", page);
        MobclickAgent.onPageStart("CollInfoCollFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollInfoCollFragment");
    }

    @Override
    public void initData() {

    }

    /**
     * Stores the callback in a static field, so it applies to every instance of this fragment.
     */
    public static void setDeleteListener(DeleteListener mDeleteListener){
        deleteListener = mDeleteListener;
    }

    @Override
    public void onNoDoubleClick(View v) {

    }

    @Override
    public void bindEvent() {

    }

    public interface DeleteListener {
        /**
         * 删除资讯成功时回调
         */
        void onDeleteSuccess();
    }
}
