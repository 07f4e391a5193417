/*
 * Browses ranked courses by category through a list of parent course types, a three-column grid of
 * child types and a paged, refreshable course list. onCreate fetches the parent types and selects
 * the first. Each parent choice calls loadSecondClassify, which loads its children, marks the
 * first, puts typeId back to 0 and reloads courses; each child tap sets typeId and reloads
 * courses. parentTypeId and typeId are the state every course request reads, and pageHelper tracks
 * the last page shown. A first-page load replaces the course list, and a load-more appends to it.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.ClassifyFirstExcellentAdapter;
import com.telnoro.children.adapter.ClassifySecondExcellentAdapter;
import com.telnoro.children.adapter.ExcellentCourseClassifyAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.CourseTypeListResp;
import com.telnoro.children.api.resp.ExcellentCourseRankListResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ClassifyExcellentCourseActivity extends BaseActivity {

    /**
     * Sent unchanged as the rank type of every course request.
     */
    private final int rankType = 1;

    private TextView tvBack;
    private TextView tvTitle;
    private ListView lvFirstLevel;
    private RecyclerView rvSecondLevel;
    private RecyclerView rvCourse;
    private CusRefreshLayout cusRefreshLayout;

    private ClassifyFirstExcellentAdapter classifyFirstExcellentAdapter;
    private ClassifySecondExcellentAdapter classifySecondExcellentAdapter;
    private ExcellentCourseClassifyAdapter excellentCourseClassifyAdapter;

    private Integer parentTypeId;   //一级分类的id
    /**
     * Starts at 0 and is set back to 0 each time a parent's children reload, so a newly chosen
     * parent never keeps the previous parent's child id.
     */
    private Integer typeId = 0;          //二级分类的id

    private PageHelper pageHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("分类");
        pageHelper = new PageHelper();
        classifyFirstExcellentAdapter = new ClassifyFirstExcellentAdapter(this);
        lvFirstLevel.setAdapter(classifyFirstExcellentAdapter);
        lvFirstLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                classifyFirstExcellentAdapter.setCheckPosition(position);
                classifyFirstExcellentAdapter.notifyDataSetChanged();

                // Changing parent cascades: the children reload first, and only their success
                // callback reloads the courses from page 1.
                parentTypeId = classifyFirstExcellentAdapter.getTypeId(position);
                loadSecondClassify();
            }
        });
        classifySecondExcellentAdapter = new ClassifySecondExcellentAdapter() {
            @Override
            public void onClickItem(int mTypeId) {
                // Only the child id changes; parentTypeId is kept, and the course list restarts at
                // page 1.
                typeId = mTypeId;

                loadCourse(false);
            }
        };
        rvSecondLevel.setAdapter(classifySecondExcellentAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        rvSecondLevel.setLayoutManager(gridLayoutManager);

        excellentCourseClassifyAdapter = new ExcellentCourseClassifyAdapter() {
            @Override
            public void initHead(View view) {

            }

            @Override
            public void onClickItem(int courseId) {
                Intent intent = new Intent(application, ExcellentCourseDetailActivity.class);
                intent.putExtra("courseId", courseId);
                startActivity(intent);
            }
        };
        rvCourse.setAdapter(excellentCourseClassifyAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvCourse.setLayoutManager(linearLayoutManager);

        ApiService.apiService(application).courseTypeParentList(new ApiListener<CourseTypeListResp>() {
            @Override
            public void onSuccess(CourseTypeListResp resp) {
                List<CourseTypeListResp.DataBean> dataList = resp.getData();
                // With no parent types nothing is selected and no further requests go out;
                // onFailure does nothing, so a failed fetch behaves the same way.
                if (CollectionUtils.isNotEmpty(dataList)){
                    classifyFirstExcellentAdapter.setDataList(dataList);
                    classifyFirstExcellentAdapter.notifyDataSetChanged();

                    // The first parent becomes the default, while the adapter's marked row is left
                    // at whatever its initial state is.
                    parentTypeId = dataList.get(0).getId();
                    loadSecondClassify();
                }
            }

            @Override
            public void onFailure(CourseTypeListResp resp, String errMsg) {

            }
        });
    }

    private void loadSecondClassify() {
        ApiService.apiService(application).courseTypeChildList(parentTypeId,new ApiListener<CourseTypeListResp>() {

            @Override
            public void onSuccess(CourseTypeListResp resp) {
                // The first child is drawn as checked, yet typeId is set to 0 rather than that
                // child's id until a child is actually tapped.
                classifySecondExcellentAdapter.setData(resp.getData());
                classifySecondExcellentAdapter.setCheckPosition(0);
                classifySecondExcellentAdapter.notifyDataSetChanged();

                typeId = 0;
                loadCourse(false);
            }

            @Override
            public void onFailure(CourseTypeListResp resp, String errMsg) {

            }
        });
    }

    private void loadCourse(final boolean isLoadMore) {
        // A fresh load always asks for page 1; load-more asks for the page after the last one
        // shown, e.g. curPage 2 requests page 3.
        int page = 1;
        if (isLoadMore){
            page = pageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).excellentCourseRankList(page,
                pageHelper.getPageSize(),
                rankType,
                typeId,
                parentTypeId,
                new ApiListener<ExcellentCourseRankListResp>() {
                    @Override
                    public void onSuccess(ExcellentCourseRankListResp resp) {
                        ExcellentCourseRankListResp.DataBean dataList = resp.getData();
                        if (dataList != null){
                            if (isLoadMore){
                                // curPage only advances once the page has arrived, so after a
                                // failed load-more it stays at 2 and the next attempt asks for
                                // page 3 again.
                                pageHelper.setCurPage(pageHelper.getCurPage() + 1);
                                excellentCourseClassifyAdapter.addData(dataList.getList());
                            }else {
                                excellentCourseClassifyAdapter.setData(dataList.getList());
                                // Replacing the list and resetting the counter to 1 means the next
                                // load-more requests page 2.
                                pageHelper.setCurPage(1);
                            }
                            excellentCourseClassifyAdapter.notifyDataSetChanged();
                        }
                        // Both indicators are stopped in both callbacks, whichever gesture started
                        // the request and even when data is null, so neither stays spinning.
                        cusRefreshLayout.finishLoadMore();
                        cusRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(ExcellentCourseRankListResp resp, String errMsg) {
                        cusRefreshLayout.finishLoadMore();
                        cusRefreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void noDoubleClick(View v) {
        int id = v.getId();
        if (id == R.id.tvBack){
            finish();
        }
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        lvFirstLevel = findViewById(R.id.lvFirstLevel);
        rvSecondLevel = findViewById(R.id.rvSecondLevel);
        rvCourse = findViewById(R.id.rvCourse);
        cusRefreshLayout = findViewById(R.id.cusRefreshLayout);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        // Pull-to-refresh reloads page 1 with the current parent and child ids, and pulling up
        // appends the next page.
        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCourse(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCourse(false);
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.classify_excellent_course_activity;
    }
}
