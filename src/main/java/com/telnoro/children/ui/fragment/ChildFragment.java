/*
 * Drives a three-page children's screen: a recommended growth-news list with a banner and three
 * category shortcuts, a listen-book section with up to two typed lists, and a news section with up
 * to three typed lists. onActivityCreated inflates the three pages into vpChild through
 * CusViewPager, links the radio tabs and inner tab labels to their pagers in both directions, and
 * then fires the banner, category and first-page requests; refreshData fires the same requests
 * again. Each list has a PageHelper whose current page is taken from the server's reply. Each list
 * loader closes its refresh layout's refresh and load-more states on success, on failure and on
 * its early return. The per-section lists of refresh layouts, page helpers and type items are
 * filled in matching order, so one index addresses all of them.
 */
package com.telnoro.children.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.ChildRecommendAdapter;
import com.telnoro.children.adapter.ListenBookAdapter;
import com.telnoro.children.adapter.NewsListAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.bean.ItemBean;
import com.telnoro.children.bean.ItemListBean;
import com.telnoro.children.listener.OnRefreshLoadmoreListener;
import com.telnoro.children.response.BannerResponse;
import com.telnoro.children.response.GrowthNewsListResponse;
import com.telnoro.children.response.GrowthNewsTypeListResponse;
import com.telnoro.children.response.ListenBookIndexListResponse;
import com.telnoro.children.response.ListenBookTypeListResponse;
import com.telnoro.children.response.NewsListResponse;
import com.telnoro.children.response.NewsTypeResponse;
import com.telnoro.children.ui.activity.GrowthNewsDetailActivity;
import com.telnoro.children.ui.activity.ListenBookActivity;
import com.telnoro.children.ui.activity.NewsDetailActivity;
import com.telnoro.children.ui.activity.NewsListActivity;
import com.telnoro.children.ui.activity.QuestionAnswerActivity;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;
import com.telnoro.children.view.CusViewPager;
import com.telnoro.children.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment's views come from BaseFragment hooks: layoutId supplies the layout, initUI binds
 * the tab views, and setOnClickListener makes the fragment the radio buttons' listener, with their
 * ids handled in noDoubleClick. onActivityCreated dereferences those bound views, so it needs them
 * to exist before it runs.
 */
public class ChildFragment extends BaseFragment {
    private ImageView ivBanner;
    private RadioButton rbRecommend, rbListenBook, rbNews;
    private RadioGroup rgTitle;
    private ViewPager vpChild;
    private ListView lv;
    private WheelView wheelViewBanner;
    private LayoutInflater layoutInflater;
    /**
     * Category id that, when matched by ItemListBean.getId() in the shortcut click listener, opens
     * QuestionAnswerActivity instead of NewsListActivity.
     */
    private final int QUESTION_ITEM_ID = 11;
    /**
     * Paging state for the recommend list. onActivityCreated replaces it with page 1 and size 10
     * before the first load, and each successful reply then overwrites its current page.
     */
    PageHelper recommendPageHelper = new PageHelper();
    private ViewPager vpBanner;
    private TextView tvRecommend01, tvRecommend02, tvRecommend03;
    private ImageView ivRecommend01, ivRecommend02, ivRecommend03;
    /**
     * Shortcut views in slot order. Slot i shows category i of recommendTypeList, so these arrays,
     * the click switch and that list must stay index-aligned.
     */
    private ImageView[] recommendItemIvArr;
    private TextView[] recommendItemTvArr;
    private ViewPager vpListenBook;
    private CusViewPager cusViewPagerListenBook, cusViewPager;
    private ViewPager vpNews;
    private ListView lvListenBook01, lvListenBook02;
    private TextView tvListenBookItem01, tvListenBookItem02;
    private View tvListenBookItemLine01, tvListenBookItemLine02;
    private TextView tvNewsItem01, tvNewsItem02, tvNewsItem03;
    private ListenBookAdapter listenBookAdapter01;
    private ListenBookAdapter listenBookAdapter02;
    /**
     * One PageHelper per listen-book tab, in tab order, each carrying its type id through
     * setOther. A new list is built on every non-null listen-book type reply.
     */
    private List<PageHelper> listenBookPageHelperList;
    private View newsLine01, newsLine02, newsLine03;
    private ListView lvNews01, lvNews02, lvNews03;
    private NewsListAdapter childNews01Adapter, childNews02Adapter, childNews03Adapter;
    /**
     * Refresh layouts of the news tabs in tab order. A tab's refresh listener looks its own layout
     * up here by index.
     */
    private List<CusRefreshLayout> newsRefreshLayoutoutList;
    private List<CusRefreshLayout> bookCusRefreshLayoutoutList;
    private ChildRecommendAdapter childRecommendAdapter;
    private CusRefreshLayout cusRefreshLayoutRecommend;
    private CusViewPager cusViewPagerNews;

    /**
     * Top-level growth categories, slot-aligned with the three shortcut views. Until
     * loadGrowthNewsType succeeds the list is empty, and shortcut clicks do nothing.
     */
    private List<ItemListBean> recommendTypeList = new ArrayList<>();
    /**
     * News types and their paging state. loadNewsType fills both lists together, so position i in
     * each of them, in newsRefreshLayoutoutList and in the news pager refers to the same tab.
     */
    private List<ItemBean> newsItemList = new ArrayList<>();
    private List<PageHelper> newsItemPageHelperList = new ArrayList<>();

    /**
     * Builds all three pages and then starts the initial loads. The two refresh-layout lists are
     * created before any loader runs, because the type loaders clear them when their replies
     * arrive.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen starts with the recommend tab checked.
        rbRecommend.setChecked(true);
        bookCusRefreshLayoutoutList = new ArrayList<>();
        newsRefreshLayoutoutList = new ArrayList<>();
        // Wraps vpChild. Pages are added below in the order recommend, listen book, news, which is
        // the order noDoubleClick and the page listener rely on.
        cusViewPager = new CusViewPager(vpChild);
        vpChild.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the radio group in step with swipes: page i checks the i-th child of
                // rgTitle, so the group's children must be in the same order as the pages.
                rgTitle.check(rgTitle.getChildAt(i).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Kept as a field because the listen-book and news type loaders inflate their tab pages
        // with it later, when their replies arrive.
        layoutInflater = LayoutInflater.from(mainActivity);
        // Header of the recommend list, holding the banner and the three category shortcuts. It is
        // attached to lv further down.
        View headView = layoutInflater.inflate(R.layout.child_recommend_head, null);
        ivBanner = headView.findViewById(R.id.ivBanner);
        vpBanner = headView.findViewById(R.id.vpBanner);
        tvRecommend01 = headView.findViewById(R.id.tv01);
        ivRecommend01 = headView.findViewById(R.id.iv01);
        tvRecommend02 = headView.findViewById(R.id.tv02);
        ivRecommend02 = headView.findViewById(R.id.iv02);
        tvRecommend03 = headView.findViewById(R.id.tv03);
        ivRecommend03 = headView.findViewById(R.id.iv03);
        recommendItemIvArr = new ImageView[]{ivRecommend01, ivRecommend02, ivRecommend03};
        recommendItemTvArr = new TextView[]{tvRecommend01, tvRecommend02, tvRecommend03};

        // Maps either view of a shortcut slot to the category at the same index. If fewer
        // categories have loaded than the slot needs, itemListBean stays null and the click is
        // ignored. For example, with two categories loaded, tapping tv03 checks size() > 2, finds
        // 2, and returns.
        View.OnClickListener recommendClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                ItemListBean itemListBean = null;
                switch (i) {
                    case R.id.tv01:
                    case R.id.iv01:
                        if (recommendTypeList.size() > 0) itemListBean = recommendTypeList.get(0);
                        break;
                    case R.id.tv02:
                    case R.id.iv02:
                        if (recommendTypeList.size() > 1) itemListBean = recommendTypeList.get(1);
                        break;
                    case R.id.tv03:
                    case R.id.iv03:
                        if (recommendTypeList.size() > 2) itemListBean = recommendTypeList.get(2);
                        break;
                }
                if (itemListBean == null) return;
                // The question category opens its own screen without extras. Every other category
                // passes its whole ItemListBean, sub-items included, to NewsListActivity under the
                // key itemList.
                if (itemListBean.getId() == QUESTION_ITEM_ID) {//问题解答
                    Intent intent = new Intent(mainActivity, QuestionAnswerActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mainActivity, NewsListActivity.class);
                    intent.putExtra("itemList", itemListBean);
                    startActivity(intent);
                }
            }
        };
        ivRecommend01.setOnClickListener(recommendClickListener);
        tvRecommend01.setOnClickListener(recommendClickListener);
        ivRecommend02.setOnClickListener(recommendClickListener);
        tvRecommend02.setOnClickListener(recommendClickListener);
        ivRecommend03.setOnClickListener(recommendClickListener);
        tvRecommend03.setOnClickListener(recommendClickListener);

        View recommendListView = layoutInflater.inflate(R.layout.child_fragment_recommend_view, null);
        lv = recommendListView.findViewById(R.id.lv);
        cusRefreshLayoutRecommend = recommendListView.findViewById(R.id.cusRefreshLayoutRecommend);
        childRecommendAdapter = new ChildRecommendAdapter(mainActivity);
        lv.setAdapter(childRecommendAdapter);
        // Pull-to-refresh reloads page 1 and replaces the list. Load-more requests the page after
        // the current one and appends it.
        cusRefreshLayoutRecommend.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRecommend(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRecommend(true);
            }
        });
        // The header becomes position 0 of the ListView, which shifts every adapter item down by
        // one position in item clicks.
        lv.addHeaderView(headView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps on the header are ignored. For other rows the adapter index is the ListView
                // position minus one, matching the single header added above; for example,
                // position 1 maps to adapter item 0.
                if (i < lv.getHeaderViewsCount()) return;
                GrowthNewsListResponse.DataBean.ListBean item = (GrowthNewsListResponse.DataBean.ListBean) childRecommendAdapter.getItem(i - 1);
                Intent intent = new Intent(mainActivity, GrowthNewsDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("title", item.getTitle());
                startActivity(intent);

            }
        });

        // Listen-book page: a two-label tab bar over vpListenBook. Its tab pages are created only
        // when the listen-book type reply arrives.
        View listenBookListView = layoutInflater.inflate(R.layout.child_fragment_listenbook_view, null);
        vpListenBook = listenBookListView.findViewById(R.id.vpListenBook);
        tvListenBookItem01 = listenBookListView.findViewById(R.id.tvListenBookItem01);
        tvListenBookItem02 = listenBookListView.findViewById(R.id.tvListenBookItem02);
        tvListenBookItemLine01 = listenBookListView.findViewById(R.id.line01);
        tvListenBookItemLine02 = listenBookListView.findViewById(R.id.line02);
        // Tapping a listen-book label moves the inner pager. The pager's page listener then
        // restyles the labels, so labels and pager stay in sync whichever side the change starts
        // from.
        View.OnClickListener listenBookOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.tvListenBookItem01:
                        vpListenBook.setCurrentItem(0);
                        break;
                    case R.id.tvListenBookItem02:
                        vpListenBook.setCurrentItem(1);
                        break;
                }
            }
        };
        tvListenBookItem01.setOnClickListener(listenBookOnClickListener);
        tvListenBookItem02.setOnClickListener(listenBookOnClickListener);
        vpListenBook.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                toggleListenBookCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        // News page: a three-label tab bar with underlines over vpNews. Its tab pages are built
        // when the news type reply arrives.
        View newsListView = layoutInflater.inflate(R.layout.child_fragment_news_view, null);
        tvNewsItem01 = newsListView.findViewById(R.id.tvNewsItem01);
        tvNewsItem02 = newsListView.findViewById(R.id.tvNewsItem02);
        tvNewsItem03 = newsListView.findViewById(R.id.tvNewsItem03);
        newsLine01 = newsListView.findViewById(R.id.line01);
        newsLine02 = newsListView.findViewById(R.id.line02);
        newsLine03 = newsListView.findViewById(R.id.line03);
        vpNews = newsListView.findViewById(R.id.vpNews);
        // Both swipes and label taps end here, restyling the label at the selected index.
        vpNews.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                toggleNewsCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        View.OnClickListener itemOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                switch (i) {
                    case R.id.tvNewsItem01:
                        vpNews.setCurrentItem(0);
                        break;
                    case R.id.tvNewsItem02:
                        vpNews.setCurrentItem(1);
                        break;
                    case R.id.tvNewsItem03:
                        vpNews.setCurrentItem(2);
                        break;
                }
            }
        };
        tvNewsItem01.setOnClickListener(itemOnclickListener);
        tvNewsItem02.setOnClickListener(itemOnclickListener);
        tvNewsItem03.setOnClickListener(itemOnclickListener);
        tvNewsItem03.setOnClickListener(itemOnclickListener);

        // The page order fixes the tab indices used by noDoubleClick and the radio sync: 0 is
        // recommend, 1 is listen book, 2 is news.
        cusViewPager.addView(recommendListView);
        cusViewPager.addView(listenBookListView);
        cusViewPager.addView(newsListView);
        cusViewPager.notifyDataSetChanged();

        // Recommend paging restarts at page 1 with 10 items per page. loadRecommend(false) below
        // requests page 1 regardless of the stored page.
        recommendPageHelper = new PageHelper();
        recommendPageHelper.setCurPage(1);
        recommendPageHelper.setPageSize(10);
        // Each request fills only its own section in its callback, so none of them depends on
        // another having finished first.
        loadBanner();

        //加载推荐的类型
        loadGrowthNewsType();
        loadRecommend(false);

        //加载资讯的类型
        loadNewsType();

        //加载听书的类型
        loadListBookType();
    }

    @Override
    public void initStatus() {
        initStatus = false;
    }

    /**
     * Fires the same requests as the end of onActivityCreated without rebuilding the top-level
     * pages. Each time they reply, the listen-book and news type loaders inflate new tab pages,
     * adapters and page helpers, and each new tab loads its first page.
     */
    public void refreshData() {
        loadBanner();
        //加载推荐的类型
        loadGrowthNewsType();
        loadRecommend(false);

        //加载资讯的类型
        loadNewsType();

        //加载听书的类型
        loadListBookType();
    }

    /**
     * 加载听书类型
     */
    private void loadListBookType() {
        // Fetches the listen-book types for the current city. On a non-null reply it builds new
        // page helpers and a new tab holder, resets the styling to tab 0, and creates one list
        // page per type, up to the two labels available. A failure leaves the existing tabs as
        // they are.
        ApiService.apiService(application).listenBookIndexList(application.locationCityId, new ApiListener<ListenBookIndexListResponse>() {
            @Override
            public void onSuccess(ListenBookIndexListResponse baseResponse) {
                ListenBookIndexListResponse.DataBean data = baseResponse.getData();
                if (data != null) {
                    listenBookPageHelperList = new ArrayList<>();
                    final List<ListenBookIndexListResponse.DataBean.ListBean> list = data.getList();
                    TextView[] tvArr = new TextView[]{tvListenBookItem01, tvListenBookItem02};
                    // A new CusViewPager is wrapped around vpListenBook on each reply, and the tab
                    // pages from this reply are added to it.
                    cusViewPagerListenBook = new CusViewPager(vpListenBook);
                    toggleListenBookCurrentItem(0);
                    bookCusRefreshLayoutoutList.clear();
                    // Stops at the shorter of the type list and the two labels. For example, four
                    // types yield two tabs and the last two types are dropped.
                    for (int i = 0; i < list.size() && i < tvArr.length; i++) {
                        final ListenBookIndexListResponse.DataBean.ListBean listBean = list.get(i);
                        TextView tvName = tvArr[i];
                        tvName.setText(listBean.getName());
                        if (i == 0) {
                            View listView = layoutInflater.inflate(R.layout.child_fragment_listenbook_listview_view, null);
                            final CusRefreshLayout cusRefreshLayout = listView.findViewById(R.id.cusRefreshLayout);
                            bookCusRefreshLayoutoutList.add(cusRefreshLayout);
                            // The listener is built with this tab's index 0, and its callbacks use
                            // index to pick the layout to close. The data index comes from the
                            // pager's current item, which is the same tab when the user pulls on
                            // the visible page.
                            cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener(0) {
                                @Override
                                public void refreshFinish(RefreshLayout refreshLayout, int index) {
                                    loadListenBookTypeList(false, vpListenBook.getCurrentItem(), bookCusRefreshLayoutoutList.get(index));
                                }

                                @Override
                                public void loadmoreFinish(RefreshLayout refreshLayout, int index) {
                                    loadListenBookTypeList(true, vpListenBook.getCurrentItem(), bookCusRefreshLayoutoutList.get(index));
                                }
                            });
                            lvListenBook01 = listView.findViewById(R.id.lvListenBook);
                            View emptyView = listView.findViewById(R.id.rlEmpty);
                            // The empty view is shown while the adapter has no items, including
                            // before the first page arrives.
                            lvListenBook01.setEmptyView(emptyView);
                            listenBookAdapter01 = new ListenBookAdapter(mainActivity);
                            lvListenBook01.setAdapter(listenBookAdapter01);
                            cusViewPagerListenBook.addView(listView);
                            cusViewPagerListenBook.notifyDataSetChanged();
                            // Tab 0's PageHelper goes in at position 0, so loadListenBookTypeList
                            // can find the type id by tab index. It has to be added before the
                            // load on the next lines reads it.
                            PageHelper pageHelper = new PageHelper();
                            pageHelper.setOther(listBean.getId());
                            listenBookPageHelperList.add(pageHelper);
                            loadListenBookTypeList(false, 0, cusRefreshLayout);

                            // Opens ListenBookActivity at the tapped position and passes the ids
                            // of every item now in this tab's adapter, in adapter order. This list
                            // has no header, so position i is also the index into the ids array.
                            lvListenBook01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent = new Intent(mainActivity, ListenBookActivity.class);
                                    intent.putExtra("index", i);
                                    List<ListenBookTypeListResponse.DataBean.ListBean> mList = listenBookAdapter01.getmList();
                                    int[] arr = new int[mList.size()];
                                    for (int organ = 0; organ < arr.length; organ++) {
                                        ListenBookTypeListResponse.DataBean.ListBean listBean = mList.get(organ);
                                        arr[organ] = listBean.getId();
                                    }
                                    intent.putExtra("ids", arr);
                                    startActivity(intent);
                                }
                            });
                        } else if (i == 1) {
                            // Same setup as tab 0, for the second type, using index 1,
                            // lvListenBook02 and listenBookAdapter02.
                            View listView = layoutInflater.inflate(R.layout.child_fragment_listenbook_listview_view, null);
                            final CusRefreshLayout cusRefreshLayout = listView.findViewById(R.id.cusRefreshLayout);
                            bookCusRefreshLayoutoutList.add(cusRefreshLayout);
                            cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener(1) {
                                @Override
                                public void refreshFinish(RefreshLayout refreshLayout, int index) {
                                    loadListenBookTypeList(false, vpListenBook.getCurrentItem(), bookCusRefreshLayoutoutList.get(index));
                                }

                                @Override
                                public void loadmoreFinish(RefreshLayout refreshLayout, int index) {
                                    loadListenBookTypeList(true, vpListenBook.getCurrentItem(), bookCusRefreshLayoutoutList.get(index));
                                }
                            });
                            lvListenBook02 = listView.findViewById(R.id.lvListenBook);
                            View emptyView = listView.findViewById(R.id.rlEmpty);
                            lvListenBook02.setEmptyView(emptyView);
                            listenBookAdapter02 = new ListenBookAdapter(mainActivity);
                            lvListenBook02.setAdapter(listenBookAdapter02);
                            cusViewPagerListenBook.addView(listView);
                            cusViewPagerListenBook.notifyDataSetChanged();
                            PageHelper pageHelper = new PageHelper();
                            pageHelper.setOther(listBean.getId());
                            listenBookPageHelperList.add(pageHelper);
                            loadListenBookTypeList(false, 1, cusRefreshLayout);
                            lvListenBook02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent = new Intent(mainActivity, ListenBookActivity.class);
                                    intent.putExtra("index", i);
                                    List<ListenBookTypeListResponse.DataBean.ListBean> mList = listenBookAdapter02.getmList();
                                    int[] arr = new int[mList.size()];
                                    for (int organ = 0; organ < arr.length; organ++) {
                                        ListenBookTypeListResponse.DataBean.ListBean listBean = mList.get(organ);
                                        arr[organ] = listBean.getId();
                                    }
                                    intent.putExtra("ids", arr);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(ListenBookIndexListResponse baseResponse, String msg) {

            }
        });
    }

    /**
     * Loads one page of albums for the listen-book tab at index. With no page helpers yet, it only
     * closes the layout's spinners. Otherwise it requests page 1, or the helper's page plus one,
     * with the helper's page size and stored type id, then replaces or appends the data in that
     * tab's adapter. Only indices 0 and 1 have adapters.
     */
    private void loadListenBookTypeList(boolean isLoadMore, final int index, final CusRefreshLayout cusRefreshLayout) {
        if (CollectionUtils.isEmpty(listenBookPageHelperList)) {
            cusRefreshLayout.finishRefresh();
            cusRefreshLayout.finishLoadMore();
            return;
        }
        final PageHelper pageHelper = listenBookPageHelperList.get(index);
        // The type id was stored as the helper's other value when the tab was built, so the cast
        // expects an Integer.
        Integer albumTypId = (Integer) pageHelper.getOther();
        int pageNum = 1;
        // For example, if the helper's current page is 2, load-more requests page 3. A refresh
        // always requests page 1.
        if (isLoadMore) {
            pageNum = pageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).listenBookTypeList(pageNum, pageHelper.getPageSize(), albumTypId, application.locationCityId, new ApiListener<ListenBookTypeListResponse>() {
            @Override
            public void onSuccess(ListenBookTypeListResponse baseResponse) {
                ListenBookTypeListResponse.DataBean data = baseResponse.getData();
                if (data != null) {
                    if (isLoadMore) {
                        if (index == 0) {
                            listenBookAdapter01.addDataList(data.getList());
                            listenBookAdapter01.notifyDataSetChanged();
                        } else if (index == 1) {
                            listenBookAdapter02.addDataList(data.getList());
                            listenBookAdapter02.notifyDataSetChanged();
                        }
                    } else {
                        if (index == 0) {
                            listenBookAdapter01.setDataList(data.getList());
                            listenBookAdapter01.notifyDataSetChanged();
                        } else if (index == 1) {
                            listenBookAdapter02.setDataList(data.getList());
                            listenBookAdapter02.notifyDataSetChanged();
                        }
                    }
                    // The page is taken from the reply rather than from pageNum, so the next
                    // load-more continues from what the server returned. A null data block leaves
                    // the page unchanged.
                    int curPage = data.getPageNum();
                    pageHelper.setCurPage(curPage);
                }
                // Both states are closed whichever gesture started the load, and also when data is
                // null.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(ListenBookTypeListResponse baseResponse, String msg) {
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * News counterpart of loadListenBookTypeList for up to three tabs. The page helper and the
     * news type id both come from the lists at index, and the reply's page number is stored before
     * that tab's adapter is replaced or appended.
     */
    private void loadNewsList(final int index, boolean isLoadMore, final CusRefreshLayout cusRefreshLayout) {
        // The list is empty until the first news type reply; in that case the method closes the
        // spinners and returns.
        if (CollectionUtils.isEmpty(newsItemPageHelperList)) {
            cusRefreshLayout.finishLoadMore();
            cusRefreshLayout.finishRefresh();
            return;
        }
        final PageHelper pageHelper = newsItemPageHelperList.get(index);
        ItemBean itemBean = newsItemList.get(index);
        int pageNum = 1;
        if (isLoadMore) {
            pageNum = pageHelper.getCurPage() + 1;
        }
        // The type id is read from newsItemList at index, so both that list and
        // newsItemPageHelperList must already hold an entry for this tab.
        ApiService.apiService(application).newsList(pageNum, pageHelper.getPageSize(), application.locationCityId, itemBean.getId(), new ApiListener<NewsListResponse>() {
            @Override
            public void onSuccess(NewsListResponse baseResponse) {
                NewsListResponse.DataBean data = baseResponse.getData();
                if (data != null) {
                    int curPage = data.getPageNum();
                    pageHelper.setCurPage(curPage);
                    if (isLoadMore) {
                        if (index == 0) {
                            childNews01Adapter.addDataList(data.getList());
                            childNews01Adapter.notifyDataSetChanged();
                        } else if (index == 1) {
                            childNews02Adapter.addDataList(data.getList());
                            childNews02Adapter.notifyDataSetChanged();
                        } else if (index == 2) {
                            childNews03Adapter.addDataList(data.getList());
                            childNews03Adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (index == 0) {
                            childNews01Adapter.setDataList(data.getList());
                            childNews01Adapter.notifyDataSetChanged();
                        } else if (index == 1) {
                            childNews02Adapter.setDataList(data.getList());
                            childNews02Adapter.notifyDataSetChanged();
                        } else if (index == 2) {
                            childNews03Adapter.setDataList(data.getList());
                            childNews03Adapter.notifyDataSetChanged();
                        }
                    }
                }
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(NewsListResponse baseResponse, String msg) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Clears all three underlines and label colors, then marks the one at index. The index must be
     * 0 to 2, as the pager listener supplies.
     */
    private void toggleNewsCurrentItem(int index) {
        View[] tempLineArr = new View[]{newsLine01, newsLine02, newsLine03};
        TextView[] textViewArr = new TextView[]{tvNewsItem01, tvNewsItem02, tvNewsItem03};
        for (int i = 0; i < tempLineArr.length; i++) {
            tempLineArr[i].setVisibility(View.INVISIBLE);
            textViewArr[i].setTextColor(ContextCompat.getColor(mainActivity, R.color.home_org_type));
        }
        tempLineArr[index].setVisibility(View.VISIBLE);
        textViewArr[index].setTextColor(ContextCompat.getColor(mainActivity, R.color.home_org_type_select));
    }

    /**
     * Same restyling for the two listen-book labels. The index must be 0 or 1.
     */
    private void toggleListenBookCurrentItem(int index) {
        View[] tempLineArr = new View[]{tvListenBookItemLine01, tvListenBookItemLine02};
        TextView[] textViewArr = new TextView[]{tvListenBookItem01, tvListenBookItem02};
        for (int i = 0; i < tempLineArr.length; i++) {
            tempLineArr[i].setVisibility(View.INVISIBLE);
            textViewArr[i].setTextColor(ContextCompat.getColor(mainActivity, R.color.home_org_type));
        }
        tempLineArr[index].setVisibility(View.VISIBLE);
        textViewArr[index].setTextColor(ContextCompat.getColor(mainActivity, R.color.home_org_type_select));
    }

    /**
     * Rebuilds the news tabs from the type reply. It resets the styling to tab 0, clears the three
     * index-aligned lists and wraps vpNews in a new CusViewPager. For each of the first three
     * types it inflates a list page with its own refresh listener, adapter and item click, then
     * records the type and a PageHelper and loads page 1.
     */
    private void loadNewsType() {
        ApiService.apiService(application).newsTypeList(new ApiListener<NewsTypeResponse>() {
            @Override
            public void onSuccess(NewsTypeResponse baseResponse) {

                TextView[] tvArr = new TextView[]{tvNewsItem01, tvNewsItem02, tvNewsItem03};
                List<NewsTypeResponse.DataBean> data = baseResponse.getData();
                toggleNewsCurrentItem(0);
                // These lists are cleared together so they stay index-aligned with the tabs
                // created below.
                newsRefreshLayoutoutList.clear();
                newsItemPageHelperList.clear();
                newsItemList.clear();
                cusViewPagerNews = new CusViewPager(vpNews);
                for (int i = 0; i < data.size() && i < tvArr.length; i++) {
                    NewsTypeResponse.DataBean typeBean = data.get(i);
                    TextView tvName = tvArr[i];
                    tvName.setText(typeBean.getName());
                    if (i == 0) {
                        View listView = layoutInflater.inflate(R.layout.child_fragment_news_gridview_view, null);
                        final CusRefreshLayout cusRefreshLayout = listView.findViewById(R.id.cusRefreshLayout);
                        newsRefreshLayoutoutList.add(cusRefreshLayout);
                        // The listener is given index 0. Unlike the listen-book tabs, both the
                        // data and the layout are looked up by that same index.
                        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener(0) {
                            @Override
                            public void refreshFinish(RefreshLayout refreshLayout, int index) {
                                loadNewsList(index, false, newsRefreshLayoutoutList.get(index));
                            }

                            @Override
                            public void loadmoreFinish(RefreshLayout refreshLayout, int index) {
                                loadNewsList(index, true, newsRefreshLayoutoutList.get(index));
                            }
                        });
                        lvNews01 = (ListView) listView.findViewById(R.id.lv);
                        childNews01Adapter = new NewsListAdapter(mainActivity);
                        lvNews01.setAdapter(childNews01Adapter);
                        cusViewPagerNews.addView(listView);
                        lvNews01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // News lists have no header, so the ListView position is the
                                // adapter index.
                                NewsListResponse.DataBean.ListBean item = (NewsListResponse.DataBean.ListBean) childNews01Adapter.getItem(i);
                                Intent intent = new Intent(mainActivity, NewsDetailActivity.class);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("title", item.getTitle());
                                startActivity(intent);
                            }
                        });
                    } else if (i == 1) {
                        // Same setup as tab 0, for the second news type, with index 1 and
                        // childNews02Adapter.
                        View listView = layoutInflater.inflate(R.layout.child_fragment_news_gridview_view, null);
                        final CusRefreshLayout cusRefreshLayout = listView.findViewById(R.id.cusRefreshLayout);
                        newsRefreshLayoutoutList.add(cusRefreshLayout);
                        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener(1) {
                            @Override
                            public void refreshFinish(RefreshLayout refreshLayout, int index) {
                                loadNewsList(index, false, newsRefreshLayoutoutList.get(index));
                            }

                            @Override
                            public void loadmoreFinish(RefreshLayout refreshLayout, int index) {
                                loadNewsList(index, true, newsRefreshLayoutoutList.get(index));
                            }
                        });
                        lvNews02 = (ListView) listView.findViewById(R.id.lv);
                        childNews02Adapter = new NewsListAdapter(mainActivity);
                        lvNews02.setAdapter(childNews02Adapter);
                        cusViewPagerNews.addView(listView);
                        lvNews02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                NewsListResponse.DataBean.ListBean item = (NewsListResponse.DataBean.ListBean) childNews02Adapter.getItem(i);
                                Intent intent = new Intent(mainActivity, NewsDetailActivity.class);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("title", item.getTitle());
                                startActivity(intent);
                            }
                        });
                    } else if (i == 2) {
                        // Same setup for the third news type, with index 2 and childNews03Adapter.
                        View listView = layoutInflater.inflate(R.layout.child_fragment_news_gridview_view, null);
                        final CusRefreshLayout cusRefreshLayout = listView.findViewById(R.id.cusRefreshLayout);
                        newsRefreshLayoutoutList.add(cusRefreshLayout);
                        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener(2) {
                            @Override
                            public void refreshFinish(RefreshLayout refreshLayout, int index) {
                                loadNewsList(index, false, newsRefreshLayoutoutList.get(index));
                            }

                            @Override
                            public void loadmoreFinish(RefreshLayout refreshLayout, int index) {
                                loadNewsList(index, true, newsRefreshLayoutoutList.get(index));
                            }
                        });
                        lvNews03 = (ListView) listView.findViewById(R.id.lv);
                        childNews03Adapter = new NewsListAdapter(mainActivity);
                        lvNews03.setAdapter(childNews03Adapter);
                        cusViewPagerNews.addView(listView);
                        lvNews03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                NewsListResponse.DataBean.ListBean item = (NewsListResponse.DataBean.ListBean) childNews03Adapter.getItem(i);
                                Intent intent = new Intent(mainActivity, NewsDetailActivity.class);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("title", item.getTitle());
                                startActivity(intent);
                            }
                        });
                    }

                    // Runs for every tab after its branch. The type and a fresh PageHelper are
                    // appended at position i, next to the refresh layout just added, before
                    // loadNewsList(i) reads them.
                    ItemBean itemBean = new ItemBean();
                    itemBean.setId(typeBean.getId());
                    itemBean.setName(typeBean.getName());

                    PageHelper pageHelper = new PageHelper();
                    newsItemPageHelperList.add(pageHelper);

                    newsItemList.add(itemBean);
                    cusViewPagerNews.notifyDataSetChanged();
                    loadNewsList(i, false, newsRefreshLayoutoutList.get(i));
                }
            }

            @Override
            public void onFailure(NewsTypeResponse baseResponse, String msg) {

            }
        });
    }

    /**
     * Fills the three recommend shortcuts from the growth-category reply and rebuilds
     * recommendTypeList. For each of the first three categories it loads the icon and name into
     * slot i and stores an ItemListBean with the category's id, its name and its sub-types as
     * ItemBeans. Null data leaves the earlier categories and shortcuts untouched.
     */
    private void loadGrowthNewsType() {
        ApiService.apiService(application).growthNewsTypeList(new ApiListener<GrowthNewsTypeListResponse>() {
            @Override
            public void onSuccess(GrowthNewsTypeListResponse baseResponse) {
                List<GrowthNewsTypeListResponse.DataBean> data = baseResponse.getData();
                if (data == null) return;
                recommendTypeList.clear();
                // For example, five categories fill slots 0 to 2 and the rest are dropped. With
                // two categories, slot 2's views are left unchanged and its clicks are ignored.
                for (int i = 0; i < data.size() && i < recommendItemIvArr.length; i++) {
                    GrowthNewsTypeListResponse.DataBean dataBean = data.get(i);
                    ImageLoad.loadNet(mainActivity, dataBean.getIcon(), recommendItemIvArr[i]);
                    String name = dataBean.getName();
                    recommendItemTvArr[i].setText(name);

                    List<GrowthNewsTypeListResponse.DataBean.GrowthTypeDTOSBean> growthTypeDTOS = dataBean.getGrowthTypeDTOS();
                    ItemListBean itemList = new ItemListBean();
                    // The sub-types become the category's items in reply order.
                    for (GrowthNewsTypeListResponse.DataBean.GrowthTypeDTOSBean growthTypeDTOSBean : growthTypeDTOS) {
                        ItemBean itemBean = new ItemBean();
                        itemBean.setId(growthTypeDTOSBean.getId());
                        itemBean.setName(growthTypeDTOSBean.getName());
                        itemList.addItemBean(itemBean);
                    }
                    itemList.setId(dataBean.getId());
                    itemList.setName(dataBean.getName());
                    recommendTypeList.add(itemList);

                }
            }

            @Override
            public void onFailure(GrowthNewsTypeListResponse baseResponse, String msg) {
            }
        });
    }

    private void loadBanner() {
        // Requests banners, passing 3 and the city id, and hands a successful reply to showBanner.
        // A failure leaves the current banner as it is.
        ApiService.apiService(application).getBanner(3, application.locationCityId, new ApiListener<BannerResponse>() {
            @Override
            public void onSuccess(final BannerResponse baseResponse) {
                showBanner(baseResponse);
            }

            @Override
            public void onFailure(BannerResponse baseResponse, String msg) {
            }
        });
    }

    /**
     * 显示banner
     *
     * @param baseResponse
     */
    private void showBanner(BannerResponse baseResponse) {
        List<BannerResponse.DataBean> list = baseResponse.getData();
        // A null or empty list returns before the current banner is touched.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        if (wheelViewBanner != null) {
            wheelViewBanner.cancel();
        }
        wheelViewBanner = new WheelView(vpBanner);
        LayoutInflater from = LayoutInflater.from(mainActivity);
        // Adds one page per banner. The first load in each pass targets the header's ivBanner
        // field, because the local ivBanner declared a few lines below is not yet in scope.
        for (BannerResponse.DataBean dataBean : list) {
            ImageLoad.loadNet(application, dataBean.getPhoto(), ivBanner);
            View bannerView = from.inflate(R.layout.banner_view, null);
            ImageView ivBanner = bannerView.findViewById(R.id.ivBanner);
            ImageLoad.loadNet(mainActivity, dataBean.getPhoto(), ivBanner);
            wheelViewBanner.addView(bannerView);
        }
        // After the real pages, a copy of the first banner is appended and a copy of the last is
        // put in front. With banners A, B, C the pages become C, A, B, C, A; with a single banner
        // A they become A, A, A.
        BannerResponse.DataBean firstData = list.get(0);
        BannerResponse.DataBean lastData = list.get(list.size() - 1);
        View bannerView = from.inflate(R.layout.banner_view, null);
        ImageView ivBanner = bannerView.findViewById(R.id.ivBanner);
        ImageLoad.loadNet(mainActivity, firstData.getPhoto(), ivBanner);
        wheelViewBanner.addView(bannerView);
        View bannerView2 = from.inflate(R.layout.banner_view, null);
        ImageView ivBanner2 = bannerView2.findViewById(R.id.ivBanner);
        ImageLoad.loadNet(mainActivity, lastData.getPhoto(), ivBanner2);
        wheelViewBanner.addViewToFirst(bannerView2);
        wheelViewBanner.start();
    }

    /**
     * Requests a page of recommended growth news. For example, after page 2 has loaded, load-more
     * requests page 3 and a refresh requests page 1. The helper's page is then set from the reply,
     * and the adapter's list is replaced on refresh or extended item by item on load-more.
     */
    private void loadRecommend(boolean isLoadMore) {
        int pageNum = recommendPageHelper.getCurPage();
        if (isLoadMore) {
            pageNum++;
        } else {
            pageNum = 1;
        }
        ApiService.apiService(application).growthNewsList(pageNum, recommendPageHelper.getPageSize(), application.locationCityId, null, new ApiListener<GrowthNewsListResponse>() {
            @Override
            public void onSuccess(GrowthNewsListResponse baseResponse) {
                GrowthNewsListResponse.DataBean data = baseResponse.getData();
                if (data != null) {
                    recommendPageHelper.setCurPage(data.getPageNum());
                    if (!isLoadMore) {
                        childRecommendAdapter.setDataList(data.getList());
                    } else {
                        List<GrowthNewsListResponse.DataBean.ListBean> list = data.getList();
                        for (GrowthNewsListResponse.DataBean.ListBean bean : list) {
                            childRecommendAdapter.addData(bean);
                        }
                    }
                    childRecommendAdapter.notifyDataSetChanged();
                }
                // Both spinner states end here on success, including when data is null.
                cusRefreshLayoutRecommend.finishRefresh();
                cusRefreshLayoutRecommend.finishLoadMore();

            }

            @Override
            public void onFailure(GrowthNewsListResponse baseResponse, String msg) {
                cusRefreshLayoutRecommend.finishRefresh();
                cusRefreshLayoutRecommend.finishLoadMore();
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        // Radio taps move vpChild to the matching page. The page listener then checks the same
        // radio, keeping both sides consistent.
        int id = v.getId();
        switch (id) {
            case R.id.rbRecommend:
                vpChild.setCurrentItem(0);
                break;
            case R.id.rbListenBook:
                vpChild.setCurrentItem(1);
                break;
            case R.id.rbNews:
                vpChild.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void initUI(View view) {
        // Binds the tab views that onActivityCreated and setOnClickListener dereference, so this
        // has to run before either of them.
        rgTitle = view.findViewById(R.id.rgTitle);
        rbRecommend = view.findViewById(R.id.rbRecommend);
        rbListenBook = view.findViewById(R.id.rbListenBook);
        rbNews = view.findViewById(R.id.rbNews);
        vpChild = view.findViewById(R.id.vpChild);
    }

    @Override
    public void setOnClickListener() {
        rbRecommend.setOnClickListener(this);
        rbListenBook.setOnClickListener(this);
        rbNews.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.child_fragment;
    }


}
