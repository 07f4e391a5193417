/*
 * Shows three course sections on one scrolling page, each section holding at most three courses,
 * with a pull-to-refresh that reloads all three. initViews attaches the presenter, looks up every
 * view and then calls initPageData. initPageData creates the loading dialog, fills the three grid
 * tiles and fires one course request per section. The presenter answers through the numbered
 * showCourseList and showCourseError callbacks. Each callback toggles that section's list, its
 * empty-state layout and its "look more" link. Clicking a look-more link opens the more-courses
 * screen with a title extra, and clicking a grid tile scrolls to the matching section.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CourseAdapter;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.CourseMore.CoureseMoreActivity;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.MyListView;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewInfoTabThreeFragment extends BaseFragment<CommentContract.Presenter>
        implements CommentContract.View2 {
    /**
     * Built once and reused, so repeated setup does not create a second builder.
     */
    private LoadingDialog.Builder loadingDialogBuilder;
    /**
     * Stays null if creating the dialog throws; showLoading and hideLoading then do nothing.
     */
    public LoadingDialog loadingDialog;

    private LinearLayout grid1Layout;
    private ImageView grid1Image;
    private TextView grid1Title;

    private LinearLayout grid2Layout;
    private ImageView grid2Image;
    private TextView grid2Title;

    private LinearLayout grid3Layout;
    private ImageView grid3Image;
    private TextView grid3Title;

    private LinearLayout lookMore1Layout;
    private LinearLayout lookMore2Layout;
    private LinearLayout lookMore3Layout;


    private MyListView courseListView1;
    private MyListView courseListView2;
    private MyListView courseListView3;

    /**
     * Each list keeps the full server list for its section even though its adapter is limited to
     * three rows.
     */
    private List<MdhGetCourseDetail.Data.CourseList> courseList1;
    private List<MdhGetCourseDetail.Data.CourseList> courseList2;
    private List<MdhGetCourseDetail.Data.CourseList> courseList3;

    private CourseAdapter courseAdapter1;
    private CourseAdapter courseAdapter2;
    private CourseAdapter courseAdapter3;

    private LinearLayout newTab3Layout;
    private LinearLayout grid1Section;
    private LinearLayout grid2Section;
    private LinearLayout grid3Section;

    private NormalPullToRefreshLayout refreshLayout;
    private ScrollView scrollView;
    private LinearLayout noComment1Layout;
    private LinearLayout noComment2Layout;
    private LinearLayout noComment3Layout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_new_tab3;
    }

    @Override
    public void initViews() {
        // context must be set before initPageData, which reads resources and builds adapters
        // through it.
        context = getActivity();
        // The presenter must be attached before initPageData, because that method starts the
        // course requests at once.
        setPresenter(new NewInfoTabThreePresenter(this));

        grid1Layout = (LinearLayout) rootView.findViewById(R.id.lin_grid1);
        grid2Layout = (LinearLayout) rootView.findViewById(R.id.lin_grid2);
        grid3Layout = (LinearLayout) rootView.findViewById(R.id.lin_grid3);

        grid1Image = (ImageView) rootView.findViewById(R.id.grid1_img);
        grid2Image = (ImageView) rootView.findViewById(R.id.grid2_img);
        grid3Image = (ImageView) rootView.findViewById(R.id.grid3_img);

        grid1Title = (TextView) rootView.findViewById(R.id.grid1_title);
        grid2Title = (TextView) rootView.findViewById(R.id.grid2_title);
        grid3Title = (TextView) rootView.findViewById(R.id.grid3_title);

        lookMore1Layout = (LinearLayout) rootView.findViewById(R.id.lin_look_more1);
        lookMore2Layout = (LinearLayout) rootView.findViewById(R.id.lin_look_more2);
        lookMore3Layout = (LinearLayout) rootView.findViewById(R.id.lin_look_more3);

        courseListView1 = (MyListView) rootView.findViewById(R.id.list_coures1);
        courseListView2 = (MyListView) rootView.findViewById(R.id.list_coures2);
        courseListView3 = (MyListView) rootView.findViewById(R.id.list_coures3);

        newTab3Layout = (LinearLayout) rootView.findViewById(R.id.lin_new_tab3);
        grid1Section = (LinearLayout) rootView.findViewById(R.id.lin_grid1s);
        grid2Section = (LinearLayout) rootView.findViewById(R.id.lin_grid2s);
        grid3Section = (LinearLayout) rootView.findViewById(R.id.lin_grid3s);

        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.ref_layout);
        scrollView = (ScrollView) rootView.findViewById(R.id.newinfo_scrollView);

        noComment1Layout = (LinearLayout) rootView.findViewById(R.id.lin_no_comment1);
        noComment2Layout = (LinearLayout) rootView.findViewById(R.id.lin_no_comment2);
        noComment3Layout = (LinearLayout) rootView.findViewById(R.id.lin_no_comment3);
        // Runs last, after every view lookup, because it writes into those views and registers the
        // refresh listener.
        initPageData();
    }

    //初始化加载框
    private void initLoadingDialog() {
        try {
            // Each step is created only when missing, so calling this again reuses the existing
            // builder and dialog.
            if (loadingDialogBuilder == null) {
                loadingDialogBuilder = new LoadingDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingDialogBuilder.create();
            }
        } catch (Exception ex) {
            // Any failure is only logged; the page keeps loading without a dialog.
            LogUtils.e("BaseFragment,Load错误：" + ex.toString());
        }
    }

    private void initPageData() {
        // The dialog must exist before the requests below, since each request calls showLoading
        // first.
        initLoadingDialog();   //初始化加载进度框

        grid1Image.setBackground(context.getResources().getDrawable(R.drawable.newinfo3_grid1));
        grid2Image.setBackground(context.getResources().getDrawable(R.drawable.newinfo3_grid2));
        grid3Image.setBackground(context.getResources().getDrawable(R.drawable.newinfo3_grid3));

        grid1Title.setText(context.getResources().getString(R.string.newinfo_tab3_grid1));
        grid2Title.setText(context.getResources().getString(R.string.newinfo_tab3_grid2));
        grid3Title.setText(context.getResources().getString(R.string.newinfo_tab3_grid3));
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(false);
        //获取三类课程信息
        presenter.loadCourseList1("1", "10", "0");
        presenter.loadCourseList2("1", "10", "1");
        presenter.loadCourseList3("1", "10", "2");

        // A refresh sends the same three requests again; each callback calls stopRefresh, so the
        // first response to arrive ends the refresh animation.
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadCourseList1("1", "10", "0");
                presenter.loadCourseList2("1", "10", "1");
                presenter.loadCourseList3("1", "10", "2");
            }

            // Left empty because load-more is disabled above.
            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void showCourseList1(MdhGetCourseDetail getMdhGetCourseDetail) {
        // The refresh animation is stopped and the look-more link hidden first, so no result
        // branch leaves either in its old state.
        refreshLayout.stopRefresh();
        lookMore1Layout.setVisibility(View.GONE);
        // Result "0" takes the list branch; any other result hides the list, shows the empty state
        // and toasts the server message or a fixed fallback text.
        if (getMdhGetCourseDetail.getResult().equals("0")) {
            if (getMdhGetCourseDetail.getData().getCourseList() != null
                    && getMdhGetCourseDetail.getData().getCourseList().size() > 0) {
                // The adapter row count is capped at three, and the look-more link appears only
                // when courses were cut off: 5 courses give length 3 with the link shown, while 2
                // courses give length 2 with it hidden.
                int length = getMdhGetCourseDetail.getData().getCourseList().size();
                if (length > 3) {
                    lookMore1Layout.setVisibility(View.VISIBLE);
                    length = 3;
                }
                // The full list goes to the adapter together with the capped length, so only the
                // first length rows are meant for display here.
                courseList1 = getMdhGetCourseDetail.getData().getCourseList();
                courseAdapter1 = new CourseAdapter(context,
                        courseList1, true, true, length);
                courseListView1.setAdapter(courseAdapter1);
                courseListView1.setVisibility(View.VISIBLE);
                noComment1Layout.setVisibility(View.GONE);
            } else {
                // An empty or null course list under result "0" shows the empty state without a
                // toast.
                courseListView1.setVisibility(View.GONE);
                noComment1Layout.setVisibility(View.VISIBLE);
            }
        } else {
            courseListView1.setVisibility(View.GONE);
            noComment1Layout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(getMdhGetCourseDetail.getMassage())) {
                ToastUtils.show(getMdhGetCourseDetail.getMassage());
            } else {
                ToastUtils.show("获取数据失败！");
            }
        }
        // A second check that only toasts on result "0" when MessageUtils accepts the message; a
        // non-"0" result has already been toasted above, so it is not shown twice.
        String message = getMdhGetCourseDetail.getMassage();
        if (!StringUtils.isEmpty(message)) {
            if (MessageUtils.isValid(message) && getMdhGetCourseDetail.getResult().equals("0")) {
                ToastUtils.show(message);
            }
        }
    }

    @Override
    public void showCourseError1() {
        courseListView1.setVisibility(View.GONE);
        noComment1Layout.setVisibility(View.VISIBLE);
        lookMore1Layout.setVisibility(View.GONE);
        refreshLayout.stopRefresh();
    }

    @Override
    public void showCourseList2(MdhGetCourseDetail getMdhGetCourseDetail) {
        refreshLayout.stopRefresh();
        lookMore2Layout.setVisibility(View.GONE);
        if (getMdhGetCourseDetail.getResult().equals("0")) {
            if (getMdhGetCourseDetail.getData().getCourseList() != null
                    && getMdhGetCourseDetail.getData().getCourseList().size() > 0) {
                int length = getMdhGetCourseDetail.getData().getCourseList().size();
                if (length > 3) {
                    lookMore2Layout.setVisibility(View.VISIBLE);
                    length = 3;
                }
                courseList2 = getMdhGetCourseDetail.getData().getCourseList();
                courseAdapter2 = new CourseAdapter(context,
                        courseList2, true, true, length);
                courseListView2.setAdapter(courseAdapter2);
                courseListView2.setVisibility(View.VISIBLE);
                noComment2Layout.setVisibility(View.GONE);
            } else {
                courseListView2.setVisibility(View.GONE);
                noComment2Layout.setVisibility(View.VISIBLE);
            }
        } else {
            courseListView2.setVisibility(View.GONE);
            noComment2Layout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(getMdhGetCourseDetail.getMassage())) {
                ToastUtils.show(getMdhGetCourseDetail.getMassage());
            } else {
                ToastUtils.show("获取数据失败！");
            }
        }
        String message = getMdhGetCourseDetail.getMassage();
        if (!StringUtils.isEmpty(message)) {
            if (MessageUtils.isValid(message) && getMdhGetCourseDetail.getResult().equals("0")) {
                ToastUtils.show(message);
            }
        }
    }

    @Override
    public void showCourseError2() {
        courseListView2.setVisibility(View.GONE);
        noComment2Layout.setVisibility(View.VISIBLE);
        lookMore2Layout.setVisibility(View.GONE);
        refreshLayout.stopRefresh();
    }

    @Override
    public void showCourseList3(MdhGetCourseDetail getMdhGetCourseDetail) {
        refreshLayout.stopRefresh();
        lookMore3Layout.setVisibility(View.GONE);
        if (getMdhGetCourseDetail.getResult().equals("0")) {
            if (getMdhGetCourseDetail.getData().getCourseList() != null
                    && getMdhGetCourseDetail.getData().getCourseList().size() > 0) {
                int length = getMdhGetCourseDetail.getData().getCourseList().size();
                if (length > 3) {
                    lookMore3Layout.setVisibility(View.VISIBLE);
                    length = 3;
                }
                courseList3 = getMdhGetCourseDetail.getData().getCourseList();
                courseAdapter3 = new CourseAdapter(context,
                        courseList3, false, true, length);
                courseListView3.setAdapter(courseAdapter3);
                courseListView3.setVisibility(View.VISIBLE);
                noComment3Layout.setVisibility(View.GONE);
            } else {
                courseListView3.setVisibility(View.GONE);
                noComment3Layout.setVisibility(View.VISIBLE);
            }
        } else {
            courseListView3.setVisibility(View.GONE);
            noComment3Layout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(getMdhGetCourseDetail.getMassage())) {
                ToastUtils.show(getMdhGetCourseDetail.getMassage());
            } else {
                ToastUtils.show("获取数据失败！");
            }
        }
        String message = getMdhGetCourseDetail.getMassage();
        if (!StringUtils.isEmpty(message)) {
            if (MessageUtils.isValid(message) && getMdhGetCourseDetail.getResult().equals("0")) {
                ToastUtils.show(message);
            }
        }
    }

    @Override
    public void showCourseError3() {
        courseListView3.setVisibility(View.GONE);
        noComment3Layout.setVisibility(View.VISIBLE);
        lookMore3Layout.setVisibility(View.GONE);
        refreshLayout.stopRefresh();
    }

    @Override
    public void bindEvent() {
        lookMore1Layout.setOnClickListener(this);
        lookMore2Layout.setOnClickListener(this);
        lookMore3Layout.setOnClickListener(this);
        grid1Layout.setOnClickListener(this);
        grid2Layout.setOnClickListener(this);
        grid3Layout.setOnClickListener(this);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onNoDoubleClick(View view) {
        // Each grid offset is read only in its own case; the zero start values are never used for
        // scrolling.
        int topGrid1 = 0;
        int topGrid2 = 0;
        int topGrid3 = 0;
        switch (view.getId()) {
            case R.id.lin_look_more1:
                // Every look-more link opens the same activity; only the "title" string extra
                // tells the sections apart.
                Intent intent1 = new Intent(context, CoureseMoreActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("title",
                        context.getResources().getString(R.string.newinfo_tab3_coures1));
                intent1.putExtras(bundle1);
                context.startActivity(intent1);
                break;
            case R.id.lin_look_more2:
                Intent intent2 = new Intent(context, CoureseMoreActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("title",
                        context.getResources().getString(R.string.newinfo_tab3_coures2));
                intent2.putExtras(bundle2);
                context.startActivity(intent2);
                break;
            case R.id.lin_look_more3:
                Intent intent3 = new Intent(context, CoureseMoreActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("title",
                        context.getResources().getString(R.string.newinfo_tab3_coures3));
                intent3.putExtras(bundle3);
                context.startActivity(intent3);
                break;
            case R.id.lin_grid1:
                //滚动到对应的课程区域
                topGrid1 = grid1Section.getTop();
                scrollView.scrollTo(0, topGrid1);
                break;
            case R.id.lin_grid2:
                topGrid2 = grid2Section.getTop();
                scrollView.scrollTo(0, topGrid2);
                break;
            case R.id.lin_grid3:
                topGrid3 = grid3Section.getTop();
                scrollView.scrollTo(0, topGrid3);
                break;
            default:
                break;
        }
    }

    /**
     * The analytics page start here is paired with the page end in onPause, both under the same
     * page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewInfoTabThree");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewInfoTabThree");

    }

    @Override
    public void showLoading() {
        // The null check covers the case where creating the dialog failed in initLoadingDialog.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            // cancel closes the shared dialog even if other section requests are still running.
            loadingDialog.cancel();
        }
    }
}
