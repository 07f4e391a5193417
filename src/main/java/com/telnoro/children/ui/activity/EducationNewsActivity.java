/*
 * Shows news as a horizontal tab strip with one swipeable page per news type. The tabs and pages
 * are built from a newsTypes request. Each page's list view, refresh layout, adapter and
 * PageHelper are kept in four parallel lists indexed by the type's position, and newsList looks
 * them all up by that index. A type with subtypes gets a header row of subtype buttons. The chosen
 * subtype is stored in its PageHelper's other value, which newsList reads to decide which type id
 * to request. Swiping pages updates the checked tab and scrolls the strip so the tab stays
 * visible.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.telnoro.children.R;
import com.telnoro.children.adapter.NewsAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.listener.CommonOnClickListener;
import com.telnoro.children.listener.OnRefreshLoadmoreListener;
import com.telnoro.children.response.GetNewsListResponse;
import com.telnoro.children.response.NewsTypesResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.view.CusRefreshLayout;
import com.telnoro.children.view.CusViewPager;

import java.util.ArrayList;
import java.util.List;

public class EducationNewsActivity extends BaseActivity {
	private TextView tvBack;
	private RadioGroup rgItemContainer;
	private HorizontalScrollView sv;
	private ViewPager vp;
	/**
	 * The news types as returned, in tab order. newsList reads it by page index, so it must be set
	 * before any page loads.
	 */
	private List<NewsTypesResponse.DataBean> data;
	private CusViewPager cusViewPager;
	/**
	 * These four lists are filled together, one entry per type, so the same index refers to the
	 * same page in each.
	 */
	private List<CusRefreshLayout> cusRefreshLayoutList;
	private List<ListView> listViews;
	private List<PageHelper> pageHelperList;
	private List<NewsAdapter> adapterList;
	private LayoutInflater layoutInflater;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutInflater = LayoutInflater.from(this);
		cusViewPager = new CusViewPager(vp);
		listViews = new ArrayList<>();
		cusRefreshLayoutList = new ArrayList<>();
		pageHelperList = new ArrayList<>();
		adapterList = new ArrayList<>();
		newsTypes();
	}

	/**
	 * Checks the tab at position and scrolls the strip so that the tab's right edge, offset by the
	 * back button's width, lines up with the right edge of the screen. For example, if the tab's
	 * right edge is at 1500, the back button is 120 wide and the screen is 1080, the strip scrolls
	 * to 540. A position with no tab is ignored.
	 */
	private void checkItem(int position) {
		int childCount = rgItemContainer.getChildCount();
		if(childCount>position){
			rgItemContainer.clearCheck();
			RadioButton radioButton = (RadioButton) rgItemContainer.getChildAt(position);
			radioButton.setChecked(true);
			int right = radioButton.getRight();
			int width = tvBack.getWidth();
			int scorll = right+width;
			int screenWidth = ScreenUtils.getScreenWidth(application);
			int realPosition = scorll-screenWidth;
			sv.smoothScrollTo(realPosition, 0);
		}
	}

	private void newsTypes() {
		ApiService.apiService(application).newsTypes(new ApiListener<NewsTypesResponse>() {
			@Override
			public void onSuccess(NewsTypesResponse t) {
				data = t.getData();
				if(data!=null){
					rgItemContainer.removeAllViews();
					// index is the page position shared by the tab, the page, and the entries in
					// all four lists.
					int index = 0;
					for (final NewsTypesResponse.DataBean bean: data) {
						RadioButton radioButton = ((RadioButton) layoutInflater.inflate(R.layout.news_item, null));
						radioButton.setText(bean.getName());
						// Tapping a tab jumps to the page at that position without animation.
						radioButton.setOnClickListener(new CommonOnClickListener(index) {
							@Override
							protected void commonOnClick(View v, Object object) {
								vp.setCurrentItem((Integer) object,false);

							}
						});
						rgItemContainer.addView(radioButton);

						View view = layoutInflater.inflate(R.layout.news_list_view, null);
						final ListView lv = view.findViewById(R.id.lv);
						listViews.add(lv);
						final CusRefreshLayout cusRefreshLayout = view.findViewById(R.id.cusRefreshLayout);
						cusRefreshLayoutList.add(cusRefreshLayout);
						// The listener is built with this page's index, and its callbacks pass
						// their other argument to newsList as that page index. Pull-to-refresh
						// reloads page 1, and load-more appends the next page.
						cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener(index) {
							@Override
							public void refreshFinish(RefreshLayout finish, int other) {
								newsList(other,false);
							}

							@Override
							public void loadmoreFinish(RefreshLayout finish, int other) {
								newsList(other,true);
							}
						});

						final NewsAdapter adapter = new NewsAdapter(application);
						lv.setAdapter(adapter);
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> viewParent, View view, int position, long id) {
								// Taps on the subtype header are ignored. Other positions are
								// shifted by the header count to get the adapter row.
								if (position < lv.getHeaderViewsCount()) return;
								GetNewsListResponse.DataBean.ListBean listBean = (GetNewsListResponse.DataBean.ListBean) adapter.getItem(position-lv.getHeaderViewsCount());
								Intent intent = new Intent(application, NewsDetailActivity.class);
								intent.putExtra("id",listBean.getId());
								intent.putExtra("title",listBean.getTitle());
								startActivity(intent);
							}
						});
						// The adapter and page helper are added before newsList is called below,
						// because newsList reads both lists at this index.
						adapterList.add(adapter);

						PageHelper pageHelper = new PageHelper();
						pageHelperList.add(pageHelper);
						List<NewsTypesResponse.DataBean.NewsTypeDTOSBean> newsTypeDTOS = bean.getNewsTypeDTOS();
						if(!CollectionUtils.isEmpty(newsTypeDTOS)){
							View headView = layoutInflater.inflate(R.layout.edu_news_head, null);
							RadioGroup radioGroup = headView.findViewById(R.id.rgTypeContainer);
							lv.addHeaderView(headView);

							int newsTypeIndex = 0;
							for (NewsTypesResponse.DataBean.NewsTypeDTOSBean childrenBean:newsTypeDTOS) {
								final RadioButton rb = ((RadioButton) layoutInflater.inflate(R.layout.news_type_item, null));
								rb.setText(childrenBean.getName());
								// The button's tag holds its subtype position, which the click
								// handler saves as the page's other value. autoRefresh then starts
								// a refresh, which goes through the refresh listener into
								// newsList.
								rb.setTag(newsTypeIndex);
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
								layoutParams.setMargins(5,0,5,0);
								rb.setLayoutParams(layoutParams);
								radioGroup.addView(rb);
								rb.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										int tag = (int) v.getTag();
										pageHelper.setOther(tag);
										cusRefreshLayout.autoRefresh();
									}
								});
								newsTypeIndex++;
							}

							// The first subtype is selected before the first load, because
							// newsList reads other as the subtype index.
							pageHelper.setOther(0);
							View childAt = radioGroup.getChildAt(0);
							RadioButton rb = (RadioButton) childAt;
							rb.setChecked(true);
						}

						cusViewPager.addView(view);
						// Each page starts loading its first page as soon as it is built.
						newsList(index,false);
						index++;
					}
					// The pager adapter is notified once, after all pages are added, and then the
					// first tab is checked.
					cusViewPager.notifyDataSetChanged();// 加载完所有视图后
					checkItem(0);
				}
			}

			@Override
			public void onFailure(NewsTypesResponse t, String message) {

			}
		});
	}

	/**
	 * Loads one page of news for the page at index. A refresh asks for page 1, and load-more asks
	 * for the current page plus 1. The request uses the type's own id, or the selected subtype's
	 * id when the type has subtypes. A refresh replaces the adapter's rows and load-more appends
	 * to them, and the page number sent back by the server becomes the current page. Both outcomes
	 * stop both the refresh and the load-more indicators, so neither keeps spinning.
	 */
	private void newsList(final int index, final boolean isLoadMore) {
		final PageHelper pageHelper = pageHelperList.get(index);
		final int pageNum = isLoadMore ? pageHelper.getCurPage()+1 : 1;
		NewsTypesResponse.DataBean dataBean = data.get(index);
		int newsTypeId = dataBean.getId();
		List<NewsTypesResponse.DataBean.NewsTypeDTOSBean> newsTypeDTOS = dataBean.getNewsTypeDTOS();
		if(!CollectionUtils.isEmpty(newsTypeDTOS)){
			Object other = pageHelper.getOther();
			NewsTypesResponse.DataBean.NewsTypeDTOSBean dto = newsTypeDTOS.get((int) other);
			int id = dto.getId();
			newsTypeId = id;
		}
		ApiService.apiService(application).getNewsList(pageNum, pageHelper.getPageSize(),
				application.locationCityId, newsTypeId, new ApiListener<GetNewsListResponse>() {
			@Override
			public void onSuccess(GetNewsListResponse t) {
				GetNewsListResponse.DataBean data = t.getData();
				if(data!=null){
					NewsAdapter newsAdapter = adapterList.get(index);
					if(isLoadMore){
						newsAdapter.addDataList(data.getList());
					}else{
						newsAdapter.setDataList(data.getList());
					}
					newsAdapter.notifyDataSetChanged();
					pageHelper.setCurPage(data.getPageNum());
				}

				CusRefreshLayout cusRefreshLayout = cusRefreshLayoutList.get(index);
				cusRefreshLayout.finishRefresh();
				cusRefreshLayout.finishLoadMore();
			}

			@Override
			public void onFailure(GetNewsListResponse t, String message) {
				CusRefreshLayout cusRefreshLayout = cusRefreshLayoutList.get(index);
				cusRefreshLayout.finishRefresh();
				cusRefreshLayout.finishLoadMore();
			}
		});
	}

	@Override
	public void noDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.tvBack:
				finish();
				break;
		}

	}

	@Override
	public void initUI() {
		tvBack = findViewById(R.id.tvBack);
		rgItemContainer = findViewById(R.id.rgItemContainer);
		sv = findViewById(R.id.sv);
		vp = findViewById(R.id.vp);
		// onPageScrolled passes the page on the left during a swipe, so the checked tab follows
		// that page while the pager moves.
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				checkItem(position);
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void setOnClickListener() {
		tvBack.setOnClickListener(this);

	}

	@Override
	public int layoutId() {
		return R.layout.education_news_activity;
	}
}
