/*
 * Shows a pull-to-refresh list of info items that OnePresenter fills page by page. initList builds
 * the loading dialog and requests page 1. Refresh and a click on the empty view reset page to 1,
 * while load-more requests the current page. The presenter answers with showInfoList or
 * onLoadFailed, which replace the adapter on page 1, append to the shared infoList on later pages,
 * or show the empty view.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.One;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.adapter.InfoTypeAdapter;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.InfoTypeList;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OneFragment extends BaseFragment<OneContract.Presenter> implements OneContract.View {
	private String title;
	private String categoryId;
	/**
	 * Next page number to request; when it is 1, the next response replaces the list instead of
	 * being appended to it.
	 */
	private int page;
	private ListView listView;
	private NormalPullToRefreshLayout refreshLayout;
	private LinearLayout emptyView;
	//初始化网络请求loading
	public LoadingDialog loadingDialog;
	private LoadingDialog.Builder dialogBuilder;

	private List<InfoTypeList.Data> infoList;
	private InfoTypeAdapter adapter;

	@Override
	public void initView() {

		context = getActivity();
		setPresenter(new OnePresenter(this));
		listView = rootView.findViewById(R.id.grid_list);
		refreshLayout = rootView.findViewById(R.id.ref_layout);
		emptyView = rootView.findViewById(R.id.list_not_content);
		title = getArguments().getString("title");
		initList();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_info_new_tab4_list;
	}

	private void initList() {
		page=1;
		categoryId="35";
		createLoadingDialog();
		refreshLayout.setCanLoadMore(true);
		refreshLayout.setCanRefresh(true);
		// The first page is requested before the refresh listener is set, with "10" as the number
		// argument and the fixed categoryId.
		presenter.loadInfoList(page,"10",categoryId);
		refreshLayout.setRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				presenter.loadInfoList(page,"10",categoryId);
			}

			@Override
			public void onLoadMore() {
				// page is left as it is because showInfoList already advanced it: once page 1
				// arrives with data, page is 2, so load-more asks for page 2.
				presenter.loadInfoList(page,"10",categoryId);
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void showInfoList(InfoTypeList infoTypeList) {

		// Both animations are stopped whichever gesture started the request, since this callback
		// doesn't know which one did.
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();
		if (infoTypeList.getResult().equals("0")) {
			if (infoTypeList.getData() != null && infoTypeList.getData().size() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				// On page 1 a new adapter wraps the response list itself, so later pages appended
				// to infoList show up after notifyDataSetChanged.
				if (page==1){
					infoList=infoTypeList.getData();
					adapter = new InfoTypeAdapter(context, infoList);
					listView.setAdapter(adapter);
				}else {
					infoList.addAll(infoTypeList.getData());
					adapter.notifyDataSetChanged();
				}
				page++;
			} else {
				// An empty later page leaves the items and page unchanged, so the next load-more
				// asks for the same page number again.
				if (page==1){
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}

			}
		}else {
			// The failure toast uses the server message, or a fixed fallback text when that
			// message is empty.
			if (page==1){
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isEmpty(infoTypeList.getMassage())) {
				ToastUtils.show(infoTypeList.getMassage());
			} else {
				ToastUtils.show("获取数据失败！");
			}
		}
		// This toast is separate from the result check above. Any message that
		// MessageUtils.shouldShow accepts is shown on success; the failure branch shows its own.
		String msg = infoTypeList.getMassage();
		if (!StringUtils.isEmpty(msg)) {
			if (MessageUtils.shouldShow(msg) && infoTypeList.getResult().equals("0")) {
				ToastUtils.show(msg);
			}
		}
	}

	@Override
	public void onLoadFailed() {
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();
		// Only a failed first page brings in the empty view; a failed later page keeps the items
		// already shown.
		if (page==1){
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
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

	@Override
	public void bindEvent() {
		emptyView.setOnClickListener(this);
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()){
			case R.id.list_not_content:
				page = 1;
				presenter.loadInfoList(page,"10",categoryId);
				break;
		}
	}

	//创建网络请求提示框
	private void createLoadingDialog() {
		// The builder and the dialog are made only once. If making them throws, the error is
		// logged and loadingDialog stays null, which showLoading and hideLoading check for.
		try {
			if (dialogBuilder == null) {
				dialogBuilder = new LoadingDialog.Builder(getActivity())
						.setMessage(getResources().getString(R.string.loading))
						.setCancelable(true)
						.setCancelOutside(false);
			}
			if (loadingDialog == null) {
				loadingDialog = dialogBuilder.create();
			}
		} catch (Exception e) {
			LogUtils.log("BaseFragment,Load错误：" + e.toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Tab4OneFragment");
	}
	@Override

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Tab4OneFragment");
	}

}
