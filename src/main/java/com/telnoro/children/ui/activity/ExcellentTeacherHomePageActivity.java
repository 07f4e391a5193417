/*
 * Shows an excellent teacher's profile page: a header with photo, name, follower counts, title,
 * description and a label grid, above a paged list of that teacher's courses. The teacher id
 * arrives in the intent. Once the adapter hands over its header view, initHead binds the header
 * widgets and starts both the detail request and the first course page. Pulling up loads further
 * pages through the shared PageHelper, and tapping a course opens its detail screen. The follow
 * button sends a follow or unfollow request, using the teacher user id and follow flag that the
 * detail response fills in.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.ExcellentPageAdapter;
import com.telnoro.children.adapter.TeacherLabelAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ExcellentCourseRankListResp;
import com.telnoro.children.api.resp.ExcellentTeacherDetailResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;

public class ExcellentTeacherHomePageActivity extends BaseActivity {

    private ExcellentPageAdapter excellentPageAdapter;
    private RecyclerView rv;
    private PageHelper pageHelper;
    private CusRefreshLayout cusRefreshLayout;
    private int teacherId;
    private RecyclerView rvLabel;
    private TeacherLabelAdapter teacherLabelAdapter;
    private ImageView iv;
    private TextView tvUserName;
    private TextView tvAttentionNum;
    private TextView tvBeAttentionNum;
    private TextView tvTitle;
    private TextView tvBack;
    private TextView tvTeacherTitle;
    private TextView tvTeacherDes;
    private TextView tvCourseNum;
    private TextView tvAttention;
    /**
     * Filled from the detail response, not from the intent. It stays 0 until loadData succeeds,
     * and the follow handler ignores taps while it is 0.
     */
    private int teacherUserId;
    /**
     * Values of the follow flag as the detail response reports it: 1 means the user already
     * follows the teacher, 2 means not.
     */
    private static final int ATTENTIONED = 1;
    private static final int NOT_ATTENTION = 2;
    /**
     * Starts as not-followed until loadData replaces it with the server's flag. attention and
     * delAttention change it only after their request succeeds, which keeps it in step with the
     * button text.
     */
    private int isAttention = NOT_ATTENTION;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are already bound at this point, so the base onCreate must run initUI before
        // it returns.
        tvTitle.setText("个人主页");
        // Defaults to 0 when the extra is missing. This id is sent to both the detail request and
        // the course-list request.
        teacherId = getIntent().getIntExtra("teacherId", 0);
        teacherLabelAdapter = new TeacherLabelAdapter();
        excellentPageAdapter = new ExcellentPageAdapter() {

            @Override
            public void onClickItem(int courseId) {
                Intent intent = new Intent(application, ExcellentCourseDetailActivity.class);
                intent.putExtra("courseId",courseId);
                startActivity(intent);
            }

            @Override
            public void initHead(View mView) {
                iv = mView.findViewById(R.id.iv);
                tvUserName = mView.findViewById(R.id.tvUserName);
                tvAttentionNum = mView.findViewById(R.id.tvAttentionNum);
                tvBeAttentionNum = mView.findViewById(R.id.tvBeAttentionNum);
                tvTeacherTitle = mView.findViewById(R.id.tvTeacherTitle);
                tvTeacherDes = mView.findViewById(R.id.tvTeacherDes);
                tvCourseNum = mView.findViewById(R.id.tvCourseNum);
                tvAttention = mView.findViewById(R.id.tvAttention);
                // The follow button lives in the header, so its click listener is attached here
                // instead of in setOnClickListener.
                tvAttention.setOnClickListener(ExcellentTeacherHomePageActivity.this);
                rvLabel = mView.findViewById(R.id.rvLabel);
                rvLabel.setAdapter(teacherLabelAdapter);
                // Labels flow in three vertical columns of varying height.
                StaggeredGridLayoutManager staggeredGridLayoutManager
                        = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                rvLabel.setLayoutManager(staggeredGridLayoutManager);
                loadData(teacherId);
                loadCourseList(false);
            }
        };
        pageHelper = new PageHelper();
        rv.setAdapter(excellentPageAdapter);
        excellentPageAdapter.notifyDataSetChanged();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
    }

    /**
     * Requests page 1 for a fresh load, or the page after the current one for load-more; for
     * example, with curPage 2 and more true it asks for page 3.
     */
    private void loadCourseList(boolean more) {
        int pageNo = 1;
        if (more) {
            pageNo = pageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).excellentCourseTeacher(teacherId, pageNo, pageHelper
                .getPageSize(), new ApiListener<ExcellentCourseRankListResp>() {
            @Override
            public void onSuccess(ExcellentCourseRankListResp response) {
                ExcellentCourseRankListResp.DataBean bean = response.getData();
                if (bean != null) {
                    // The current page comes from the server's pageNum. A failed request, or one
                    // with no data, leaves the counter unchanged, so the next load-more asks for
                    // the same page again.
                    pageHelper.setCurPage(bean.getPageNum());
                    // Load-more appends to the existing list; a first load replaces it.
                    if (more) {
                        excellentPageAdapter.addData(bean.getList());
                    } else {
                        excellentPageAdapter.setData(bean.getList());
                    }
                    excellentPageAdapter.notifyDataSetChanged();
                    // Shows the server's total course count, not the number of courses loaded so
                    // far.
                    tvCourseNum.setText("个人作品·"+bean.getTotal());
                }
                // finishLoadMore is called in both callbacks so the load-more footer stops loading
                // whatever the outcome.
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(ExcellentCourseRankListResp response, String errorMsg) {
                cusRefreshLayout.finishLoadMore();
            }
        });

    }
    /**
     * Fetches the teacher detail and fills the header. It also stores teacherUserId and the follow
     * flag, which the follow button depends on. On failure only the server's message is shown as a
     * toast.
     */
    private void loadData(int teacherId) {
        ApiService.apiService(application).excellentTeacherDetail(teacherId, new ApiListener<ExcellentTeacherDetailResp>() {
            @Override
            public void onSuccess(ExcellentTeacherDetailResp response) {
                ExcellentTeacherDetailResp.DataBean dataBean = response.getData();
                if (dataBean != null) {
                    teacherUserId = dataBean.getTeacherUserId();
                    teacherLabelAdapter.setLabelList(dataBean.getLabelList());
                    teacherLabelAdapter.notifyDataSetChanged();
                    isAttention = dataBean.getIsAttention();
                    // Any flag other than 1 shows the plain follow label.
                    if (isAttention == ATTENTIONED) {
                        tvAttention.setText("已关注");
                    } else {
                        tvAttention.setText("关注");
                    }
                    ImageLoad.loadNetCircleCrop(application, dataBean.getTeacherPhoto(), iv);
                    tvUserName.setText(dataBean.getTeacherName());
                    tvAttentionNum.setText(dataBean.getAttentionNum()+"关注");
                    tvBeAttentionNum.setText(dataBean.getBeAttentionNum()+"被关注");
                    tvTeacherTitle.setText(dataBean.getTeacherTitle());
                    tvTeacherDes.setText(dataBean.getDesc());
                }
            }

            @Override
            public void onFailure(ExcellentTeacherDetailResp response, String errorMsg) {
                Toast.makeText(application, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvAttention:
                // Taps are ignored until the detail has loaded and supplied the teacher user id.
                if (teacherUserId == 0) {
                    return;
                }
                // Only the value 2 sends a follow request; 1 or any other value sends an unfollow
                // request.
                if (isAttention == NOT_ATTENTION) {
                    attention();
                } else {
                    delAttention();
                }
                break;
            case R.id.tvBack:
                finish();
                break;
        }
    }

    private void attention() {
        // The request is sent only when skipActivityCheckLogin(null) returns true; otherwise
        // nothing changes here.
        if (skipActivityCheckLogin(null)) {
            ApiService.apiService(application).teacherAttention(teacherUserId, new ApiListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // The flag and the label change only after the server confirms, and a failure
                    // leaves both as they were.
                    isAttention = ATTENTIONED;
                    tvAttention.setText("已关注");
                }

                @Override
                public void onFailure(BaseResponse response, String errorMsg) {

                }
            });
        }
    }

    private void delAttention() {
        if (skipActivityCheckLogin(null)) {
            ApiService.apiService(application).delTeacherAttention(teacherUserId, new ApiListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    isAttention = NOT_ATTENTION;
                    tvAttention.setText("关注");
                }

                @Override
                public void onFailure(BaseResponse response, String errorMsg) {

                }
            });
        }
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        rv = findViewById(R.id.rv);
        cusRefreshLayout = findViewById(R.id.cusRefreshLayout);
        // Pulling up for more loads the next page and appends it to the list.
        cusRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCourseList(true);
            }
        });
    }

    @Override
    public void setOnClickListener() {
        // Only the back button is wired here; the follow button is wired in initHead once the
        // header exists.
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.user_home_page_activity;
    }
}
