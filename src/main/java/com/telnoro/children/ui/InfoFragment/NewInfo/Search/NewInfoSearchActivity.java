/*
 * Searches one of three content kinds, chosen by the int extra "cusIndex": 1 for recommend (type
 * "0"), 2 for listen books (type "1") and 3 for courses (type "2"). Typing shows a row that echoes
 * the text. The IME search action, or a tap on that row, runs doSearch, which stores keyword,
 * resets pageNum to 1, asks the presenter for 10 items and shows the pull-to-refresh list. The
 * presenter answers through one onXLoaded or onXFailed pair per kind. These share pageNum as
 * paging state: page 1 replaces the list and adapter, later pages are appended, and each non-empty
 * page moves pageNum forward.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.adapter.CourseAdapter;
import com.telnoro.children.adapter.ListenBookListAdapter;
import com.telnoro.children.adapter.RecommendAdapter;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.reponse.MdhGetListenBookList;
import com.telnoro.children.reponse.MdhGetRecommendList;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewInfoSearchActivity extends BaseActivity<NewInfoSearchContract.Presenter> implements NewInfoSearchContract.View2
{
    private TextView cancelText;

    private LinearLayout searchResultLayout;

    private EditText searchInput;

    private TextView searchInfoText;

    /**
     * Set to this activity in initView and passed to each adapter on first-page loads.
     */
    private Context context;

    public LoadingDialog loadingDialog;

    private LoadingDialog.Builder loadingDialogBuilder;

    private View statusBarView;

    private NormalPullToRefreshLayout refreshLayout;

    private ListView listView;

    /**
     * Only one of the three list and adapter pairs is used, chosen by searchType. Each list is the
     * reference from that kind's first-page response, and later pages are added to it in place.
     */
    private RecommendAdapter recommendAdapter;

    private List<MdhGetRecommendList.Data.RecommendList> recommendList;

    private List<MdhGetListenBookList.Data.ListenBookList> listenBookList;

    private ListenBookListAdapter listenBookAdapter;

    private List<MdhGetCourseDetail.Data.CourseList> courseList;

    private CourseAdapter courseAdapter;

    /**
     * Holds the page the next load-more asks for. It starts at 1 and grows only after a successful
     * non-empty page. For example, once pages 1 and 2 have both returned items it is 3. Refresh, a
     * new search and a tap on the empty view reset it to 1.
     */
    private int pageNum;

    private LinearLayout emptyView;

    /**
     * Holds the last submitted search text, not the live input. Refresh, load-more and empty-view
     * taps reuse it, so it is null if they fire before the first search.
     */
    private String keyword;

    /**
     * Selects the content kind. With any value other than 1, 2 or 3, every request block is
     * skipped and no request is sent.
     */
    private int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_search);
    }

    @Override
    public void initView()
    {
        initBaseView();
        setPresenter(new NewInfoSearchPresenter(this));
        context = this;
        // Set before any request can be built, so the first search asks for page 1.
        pageNum = 1;
        statusBarView = rootView.findViewById(R.id.statusBarView);
        cancelText = (TextView) rootView.findViewById(R.id.cancle_txt);
        searchInput = (EditText) rootView.findViewById(R.id.et_search_main);
        searchResultLayout = (LinearLayout) rootView.findViewById(R.id.lin_search_info);
        searchInfoText = (TextView) rootView.findViewById(R.id.search_info);
        emptyView = (LinearLayout) rootView.findViewById(R.id.list_not_content);
        refreshLayout = (NormalPullToRefreshLayout) findViewById(R.id.ref_layout);
        listView = (ListView) findViewById(R.id.list_more);
        setStatusBarColor(statusBarView);
        initLoadingDialog();
        initSearchListeners();
        // Reads searchType after the listeners are attached but before any user action, which is
        // when the first request can happen.
        loadIntentExtras();
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setRefreshListener(new RefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Resetting to 1 makes the response replace the list in the onXLoaded methods
                // rather than being appended to it.
                pageNum = 1;
                if (searchType == 1)
                {
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("keyWord", keyword);
                    params1.put("pageSize", 10);
                    params1.put("pageNum", pageNum);
                    // The type string is one less than searchType: 1 sends "0", 2 sends "1" and 3
                    // sends "2". The same mapping appears in every request block.
                    params1.put("type", "0");
                    presenter.loadRecommend(params1);
                }
                else if (searchType == 2)
                {
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("keyWord", keyword);
                    params1.put("pageSize", 10);
                    params1.put("pageNum", pageNum);
                    params1.put("type", "1");
                    presenter.loadListenBooks(params1);
                }
                else if (searchType == 3)
                {
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("keyWord", keyword);
                    params1.put("pageSize", 10);
                    params1.put("pageNum", pageNum);
                    params1.put("type", "2");
                    presenter.loadCourses(params1);
                }
            }

            @Override
            public void onLoadMore()
            {
                // Load-more leaves pageNum unchanged and sends whatever value the last successful
                // non-empty page left in it.
                if (searchType == 1)
                {
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("keyWord", keyword);
                    params1.put("pageSize", 10);
                    params1.put("pageNum", pageNum);
                    params1.put("type", "0");
                    presenter.loadRecommend(params1);
                }
                else if (searchType == 2)
                {
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("keyWord", keyword);
                    params1.put("pageSize", 10);
                    params1.put("pageNum", pageNum);
                    params1.put("type", "1");
                    presenter.loadListenBooks(params1);
                }
                else if (searchType == 3)
                {
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("keyWord", keyword);
                    params1.put("pageSize", 10);
                    params1.put("pageNum", pageNum);
                    params1.put("type", "2");
                    presenter.loadCourses(params1);
                }
            }
        });
    }

    private void loadIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        {
            if (extras != null)
            {
                // Bundle.getInt returns 0 for a missing key, which matches none of the three
                // kinds.
                searchType = extras.getInt("cusIndex");
            }
        }
    }

    private void initSearchListeners()
    {
        searchInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Clearing the input hides the echo row but leaves the results list as it was.
                // Non-empty input shows the row and hides the results until a search runs.
                if (StringUtils.isEmpty(s.toString()))
                {
                    searchResultLayout.setVisibility(View.GONE);
                    searchInfoText.setText("");
                }
                else
                {
                    searchResultLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    searchInfoText.setText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the IME search action triggers a search. Returning false lets the editor go
                // on with its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    doSearch();
                }
                return false;
            }
        });
    }

    @Override
    public void onRecommendLoaded(MdhGetRecommendList obj)
    {
        /* 关闭掉刷新 */
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // A result of "0" counts as success. Any other value takes the error branch with its
        // toast.
        if (obj.getResult().equals("0"))
        {
            // Only a non-null, non-empty page updates the list and advances pageNum.
            if (obj.getData().getRecommendList() != null && obj.getData().getRecommendList().size() > 0)
            {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // The first page binds a new adapter to the response's own list. Later pages
                // addAll into that list and notify the adapter, so rows accumulate.
                if (pageNum == 1)
                {
                    recommendList = obj.getData().getRecommendList();
                    recommendAdapter = new RecommendAdapter(context, null, null, recommendList);
                    listView.setAdapter(recommendAdapter);
                }
                else
                {
                    recommendList.addAll(obj.getData().getRecommendList());
                    recommendAdapter.notifyDataSetChanged();
                }
                // Advanced only here, so an empty or failed page leaves load-more asking for the
                // same page again.
                pageNum++;
            }
            else
            {
                // An empty later page changes nothing, and the items already loaded stay visible.
                if (pageNum == 1)
                {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            // On a server-side failure the empty view replaces the list only on page 1. The toast
            // falls back to a fixed text when the message is empty.
            if (pageNum == 1)
            {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(obj.getMassage()))
            {
                ToastUtils.show(obj.getMassage());
            }
            else
            {
                ToastUtils.show("获取数据失败！");
            }
        }
        // This runs whatever the result, so in the error branch the same non-empty message can
        // appear in a second toast when MessageUtils.shouldShow accepts it.
        String massage = obj.getMassage();
        if (!StringUtils.isEmpty(massage))
        {
            if (MessageUtils.shouldShow(massage))
            {
                ToastUtils.show(massage);
            }
        }
    }

    /**
     * Called after a request error. pageNum is not changed, so the next load-more asks for the
     * same page again.
     */
    @Override
    public void onRecommendFailed()
    {
        /* 关闭掉刷新 */
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (pageNum == 1)
        {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same paging and empty-view rules as onRecommendLoaded, using the listen-book
     * list and its adapter.
     */
    @Override
    public void onListenBookLoaded(MdhGetListenBookList obj)
    {
        /* 关闭掉刷新 */
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (obj.getResult().equals("0"))
        {
            if (obj.getData().getListenBookList() != null && obj.getData().getListenBookList().size() > 0)
            {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                if (pageNum == 1)
                {
                    listenBookList = obj.getData().getListenBookList();
                    listenBookAdapter = new ListenBookListAdapter(context, listenBookList, false, 0);
                    listView.setAdapter(listenBookAdapter);
                }
                else
                {
                    listenBookList.addAll(obj.getData().getListenBookList());
                    listenBookAdapter.notifyDataSetChanged();
                }
                pageNum++;
            }
            else
            {
                if (pageNum == 1)
                {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            if (pageNum == 1)
            {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(obj.getMassage()))
            {
                ToastUtils.show(obj.getMassage());
            }
            else
            {
                ToastUtils.show("获取数据失败！");
            }
        }
        String massage = obj.getMassage();
        if (!StringUtils.isEmpty(massage))
        {
            if (MessageUtils.shouldShow(massage))
            {
                ToastUtils.show(massage);
            }
        }
    }

    @Override
    public void onListenBookFailed()
    {
        /* 关闭掉刷新 */
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (pageNum == 1)
        {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same paging and empty-view rules as onRecommendLoaded, using the course list and
     * its adapter.
     */
    @Override
    public void onCourseLoaded(MdhGetCourseDetail obj)
    {
        /* 关闭掉刷新 */
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (obj.getResult().equals("0"))
        {
            if (obj.getData().getCourseList() != null && obj.getData().getCourseList().size() > 0)
            {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                if (pageNum == 1)
                {
                    courseList = obj.getData().getCourseList();
                    courseAdapter = new CourseAdapter(context, courseList, false, false, 0);
                    listView.setAdapter(courseAdapter);
                }
                else
                {
                    courseList.addAll(obj.getData().getCourseList());
                    courseAdapter.notifyDataSetChanged();
                }
                pageNum++;
            }
            else
            {
                if (pageNum == 1)
                {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            if (pageNum == 1)
            {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(obj.getMassage()))
            {
                ToastUtils.show(obj.getMassage());
            }
            else
            {
                ToastUtils.show("获取数据失败！");
            }
        }
        String massage = obj.getMassage();
        if (!StringUtils.isEmpty(massage))
        {
            if (MessageUtils.shouldShow(massage))
            {
                ToastUtils.show(massage);
            }
        }
    }

    @Override
    public void onCourseFailed()
    {
        /* 关闭掉刷新 */
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (pageNum == 1)
        {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the live input text. For empty text it shows a toast, sends no request and leaves
     * keyword unchanged.
     */
    private void doSearch()
    {
        String keyWord = searchInput.getText().toString();
        if (!StringUtils.isEmpty(keyWord))
        {
            keyword = keyWord;
            // a new search always starts from the first page
            pageNum = 1;
            if (searchType == 1)
            {
                Map<String, Object> params = new HashMap<>();
                params.put("keyWord", keyword);
                params.put("pageSize", 10);
                params.put("pageNum", pageNum);
                params.put("type", "0");
                presenter.loadRecommend(params);
            }
            else if (searchType == 2)
            {
                Map<String, Object> params = new HashMap<>();
                params.put("keyWord", keyword);
                params.put("pageSize", 10);
                params.put("pageNum", pageNum);
                params.put("type", "1");
                presenter.loadListenBooks(params);
            }
            else if (searchType == 3)
            {
                Map<String, Object> params = new HashMap<>();
                params.put("keyWord", keyword);
                params.put("pageSize", 10);
                params.put("pageNum", pageNum);
                params.put("type", "2");
                presenter.loadCourses(params);
            }
            // Switches from the echo row to the results list straight away, before the response
            // arrives.
            searchResultLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            ToastUtils.show("搜索不为空！");
        }
    }

    @Override
    public void bindEvent()
    {
        // The input, the echo row and the empty view become clickable here, and onNoDoubleClick
        // dispatches them by id.
        cancelText.setOnClickListener(this);
        searchInput.setOnClickListener(this);
        searchInfoText.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    @Override
    public void onEmpty()
    {

    }

    /**
     * 加载提示框
     */
    private void initLoadingDialog()
    {
        try
        {
            if (loadingDialogBuilder == null)
            {
                loadingDialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            // Like the builder above, this is built only once, and it stays null if building
            // throws, so showLoading and hideLoading skip it.
            if (loadingDialog == null)
            {
                loadingDialog = loadingDialogBuilder.build();
            }
        }
        catch (Exception e)
        {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    @Override
    public void showLoading()
    {
        if (loadingDialog != null)
        {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading()
    {
        if (loadingDialog != null)
        {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onNoDoubleClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.cancle_txt:
                finish();
                break;
            case R.id.et_search_main:
                // A tap on the input only requests focus. A search starts from the IME action or
                // from the echo row.
                searchInput.requestFocus();
                break;
            case R.id.search_info:
                doSearch();
                break;
            // A tap on the empty view re-runs page 1 with the stored keyword rather than the
            // current input text.
            case R.id.list_not_content:
                pageNum = 1;
                if (searchType == 1)
                {
                    Map<String, Object> params = new HashMap<>();
                    params.put("keyWord", keyword);
                    params.put("pageSize", 10);
                    params.put("pageNum", pageNum);
                    params.put("type", "0");
                    presenter.loadRecommend(params);
                }
                else if (searchType == 2)
                {
                    Map<String, Object> params = new HashMap<>();
                    params.put("keyWord", keyword);
                    params.put("pageSize", 10);
                    params.put("pageNum", pageNum);
                    params.put("type", "1");
                    presenter.loadListenBooks(params);
                }
                else if (searchType == 3)
                {
                    Map<String, Object> params = new HashMap<>();
                    params.put("keyWord", keyword);
                    params.put("pageSize", 10);
                    params.put("pageNum", pageNum);
                    params.put("type", "2");
                    presenter.loadCourses(params);
                }
                break;
        }
    }
}
