/*
 * Shows a paged list of listening items for one type, with pull-to-refresh and load-more. The type
 * id and title come from the launching intent. loadData asks for page 1 on refresh and the next
 * page on load-more, replaces or appends the adapter data, and stores the server's page number in
 * PageHelper. Tapping an item opens ListenBookActivity with the tapped position and the ids of all
 * loaded items.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.AudioListAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.ListenBookTypeListResponse;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;

import java.util.List;

public class AudioListActivity extends BaseActivity {
	private TextView tvBack;
	private TextView tvTitle;
	private AudioListAdapter audioListAdapter;
	private ListView lv;
	private RelativeLayout rlEmpty;
	private PageHelper pageHelper;
	private CusRefreshLayout cusRefreshLayout;
	private int typeId;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Defaults to 0 when the intent has no typeId.
		typeId = intent.getIntExtra("typeId", 0);
		tvTitle.setText(intent.getStringExtra("title"));
		pageHelper = new PageHelper();
		audioListAdapter = new AudioListAdapter(this);
		lv.setAdapter(audioListAdapter);

		cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				loadData(true);
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				loadData(false);
			}
		});

		// The first load runs as a refresh, asking for page 1.
		loadData(false);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(application, ListenBookActivity.class);
				intent.putExtra("index", position);
				List<ListenBookTypeListResponse.DataBean.ListBean> data = audioListAdapter.getmList();
				// The ids keep adapter order, so "index" points at the tapped item inside this
				// array; e.g. tapping the third of 20 loaded items sends index 2 with 20 ids.
				int[] ids = new int[data.size()];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = data.get(i).getId();
				}
				intent.putExtra("ids", ids);
				startActivity(intent);
			}
		});
	}

	/**
	 * 设置空视图
	 */
	private void setEmpty() {
		// The empty view is attached only once a response has come back, so before the first load
		// the list shows no empty placeholder; later calls keep the first one.
		if (lv.getEmptyView() == null) {
			lv.setEmptyView(rlEmpty);
		}
	}

	private void loadData(final boolean isLoadMore) {
		int pageNum = 1;
		if (isLoadMore) {
			// Counts on from the last page the server returned, e.g. page 2 becomes a request for
			// page 3.
			pageNum = pageHelper.getCurPage() + 1;
		}
		ApiService.apiService(application).listenBookTypeList(pageNum, pageHelper.getPageSize(), typeId, application.locationCityId, new ApiListener<ListenBookTypeListResponse>() {
			@Override
			public void onSuccess(ListenBookTypeListResponse response) {
				ListenBookTypeListResponse.DataBean data = response.getData();
				setEmpty();
				if (data != null) {
					if (isLoadMore) {
						audioListAdapter.addDataList(data.getList());
					} else {
						audioListAdapter.setDataList(data.getList());
					}
					audioListAdapter.notifyDataSetChanged();

					// The page number from the response, not the one requested, becomes the base
					// for the next load-more.
					pageHelper.setCurPage(data.getPageNum());
				}
				// Both indicators are finished whichever kind of load ran.
				cusRefreshLayout.finishLoadMore();
				cusRefreshLayout.finishRefresh();
			}

			@Override
			public void onFailure(ListenBookTypeListResponse response, String message) {
				cusRefreshLayout.finishLoadMore();
				cusRefreshLayout.finishRefresh();
				setEmpty();
				// On failure the adapter keeps the data it already had.
				audioListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void noDoubleClick(View view) {
		switch (view.getId()) {
			case R.id.tvBack:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void initUI() {
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lv = (ListView) findViewById(R.id.lv);
		rlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
		cusRefreshLayout = (CusRefreshLayout) findViewById(R.id.cusRefreshLayout);
	}

	@Override
	public void setOnClickListener() {
		tvBack.setOnClickListener(this);
	}

	@Override
	public int layoutId() {
		return R.layout.audio_list_activity;
	}
}
