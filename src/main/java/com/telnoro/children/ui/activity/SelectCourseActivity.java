/*
 * Lists the courses of one category in a paged grid, filtered by search text, distance and sort
 * order, and opens a course's detail screen when it is tapped. All loading goes through
 * loadCourse. Pull-to-refresh and every filter change reload page 1 and replace the grid.
 * Load-more fetches the page after the one last returned and appends it. Each filter change sets
 * its field (searchKey, distance or sortType) before calling autoRefresh, so the refresh that
 * follows picks it up. The location values are read from the application on every request.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.SelectCourseAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.popup.DistancePopup;
import com.telnoro.children.popup.NearbyPopup;
import com.telnoro.children.response.CourseListResponse;
import com.telnoro.children.utils.NumberUtils;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.view.CusRefreshLayout;

public class SelectCourseActivity extends BaseActivity {

    private TextView tvBack;                                                    // 返回
    private TextView tvTitle;                                                   // 标题
    private CusRefreshLayout cusRefreshLayout;
    private GridView gv;
    private TextView tvSort01;
    private TextView tvSort02;
    private TextView tvSort03;
    private FrameLayout flSearch;
    private EditText etSearch;
    private RelativeLayout rlEmpty;


    /**
     * Read from the intent extra typeId, and 0 when the extra is absent.
     */
    private int typeId;                                                         // 课程分类id
    private String searchKey;                                                   // 搜索关键字
    /**
     * Null means no distance filter. It is set from the nearby popup, so "5km" becomes 5.
     */
    private Integer distance;                                                   // 距离
    /**
     * Null until a sort option is picked, then the zero-based position of the chosen popup item.
     */
    private Integer sortType;                                                   // 排序方式

    private SelectCourseAdapter courseAdapter;
    private PageHelper pageHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        typeId = intent.getIntExtra("typeId", 0);
        String title = intent.getStringExtra("typeName");
        tvTitle.setText(title);

        courseAdapter = new SelectCourseAdapter(this);
        gv.setAdapter(courseAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes the adapter's list directly, and the item's id is
                // passed on as courseId.
                CourseListResponse.DataBean.ListBean listBean = (CourseListResponse.DataBean.ListBean) courseAdapter.getItem(i);
                Intent intent = new Intent(application, CourseDetailActivity.class);
                intent.putExtra("courseId", listBean.getId());
                startActivity(intent);
            }
        });
        pageHelper = new PageHelper();

        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCourse(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCourse(true);
            }
        });

        loadCourse(false);
    }

    /**
     * A refresh asks for page 1, and load-more asks for curPage + 1, so after page 2 has loaded it
     * asks for page 3. pageHelper advances only when a response carries data, so after a failure
     * the same page is requested again.
     */
    private void loadCourse(final boolean isLoadMore) {
        int pageNum;
        if (isLoadMore) {
            pageNum = pageHelper.getCurPage() + 1;
        } else {
            pageNum = 1;
        }
        // The null arguments leave those parameters unset. searchKey, distance and sortType also
        // stay null until the user sets them.
        ApiService.apiService(application).getCourseList(pageNum, pageHelper.getPageSize(),
                null, typeId, searchKey,
                application.lng + "", application.lat + "", application.locationCityId,
                null, distance, sortType,
                new ApiListener<CourseListResponse>() {
                    @Override
                    public void onSuccess(CourseListResponse response) {
                        CourseListResponse.DataBean dataBean = response.getData();
                        if (dataBean != null) {
                            // Load-more appends to the current list, while a refresh replaces it
                            // so that results from old and new filters do not mix.
                            if (isLoadMore) {
                                courseAdapter.addDataList(dataBean.getList());
                            } else {
                                courseAdapter.setDataList(dataBean.getList());
                            }
                            // The page number is taken from the server response rather than from
                            // pageNum, so the next load-more builds on the page that was actually
                            // returned.
                            pageHelper.setCurPage(dataBean.getPageNum());
                            courseAdapter.notifyDataSetChanged();
                        }
                        // Both indicators are stopped whatever kind of load this was, and also
                        // when data is null, so the layout does not stay in a loading state.
                        cusRefreshLayout.finishRefresh();
                        cusRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(CourseListResponse response, String errorMsg) {
                        cusRefreshLayout.finishRefresh();
                        cusRefreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            // Tapping the search bar area moves focus into the text field.
            case R.id.flSearch:
                etSearch.requestFocus();
                break;

            case R.id.tvBack:           // 返回
                finish();
                break;
            case R.id.tvSort01:         // 距离筛选
                new NearbyPopup(this) {
                    @Override
                    public void onClickItem(int position, String item) {
                        tvSort01.setText(item + "▼");
                        // Strips "km" and parses the rest, so "3km" gives 3. The chosen label plus
                        // an arrow becomes the tab text.
                        String strDistance = item.replace("km", "");
                        distance = NumberUtils.strToInt(strDistance);
                        // Starts a refresh, which reloads page 1 with the new distance.
                        cusRefreshLayout.autoRefresh();
                    }
                }.show(tvSort01);
                break;

            case R.id.tvSort03:         // 排序方式
                new DistancePopup(this) {
                    @Override
                    public void onClickItem(int position, String item) {
                        tvSort03.setText(item + "▼");
                        // The popup position itself is the sort value sent with the request.
                        sortType = position;
                        cusRefreshLayout.autoRefresh();
                    }
                }.show(tvSort03);
                break;

        }
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        cusRefreshLayout = (CusRefreshLayout) findViewById(R.id.cusRefreshLayout);
        gv = (GridView) findViewById(R.id.gv);
        tvSort01 = (TextView) findViewById(R.id.tvSort01);
        tvSort02 = (TextView) findViewById(R.id.tvSort02);
        tvSort03 = (TextView) findViewById(R.id.tvSort03);
        flSearch = (FrameLayout) findViewById(R.id.flSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        rlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        // The empty view is shown whenever the grid's adapter has no items.
        gv.setEmptyView(rlEmpty);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvSort01.setOnClickListener(this);
        tvSort03.setOnClickListener(this);
        flSearch.setOnClickListener(this);
        etSearch.setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action applies the text. Other actions return false,
                // so the field handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    // The query is committed only here, so typing changes nothing until search is
                    // pressed.
                    searchKey = etSearch.getText().toString();
                    cusRefreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = etSearch.getText().toString();
                // Clearing the field drops the filter and reloads at once, without needing the
                // search key; non-empty edits wait for search.
                if (StringUtils.isEmpty(value)) {
                    searchKey = null;
                    cusRefreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.select_course_activity;
    }

}
