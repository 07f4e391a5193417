/*
 * Renders a course's details tab from the arguments bundle, then loads its first page of comments.
 * initViews looks up the views and attaches a DetailsPresenter and the loading dialog. Only then
 * does it call fillDetails, which copies course, teacher and organisation fields into the views
 * and requests page 0 of 10 comments. Comment pages come back through showComments, which builds
 * the adapter on the first page and appends on later ones, with pageCount telling them apart.
 * Clicks open the ordering screen for the course's organisation or toggle the summary between four
 * lines and expanded.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.DetailsFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.Entity.GetScrollView;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CommentListAdapter;
import com.telnoro.children.adapter.TeacherAdapter;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.DetailsEntity;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderActivity;
import com.telnoro.children.utils.ListViewHelper;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DetailsFragment extends BaseFragment<DetailsContract.Presenter> implements DetailsContract.View {


    private TextView titleText;
    private ImageView orgImage;
    private TextView moneyText;
    private TextView orgNameText;
    private TextView orgDescText;
    private TextView featureText;
    private TextView summaryText;
    private LinearLayout orderLayout;
    private TextView targetText;
    private ListView commentList;
    private LinearLayout teacherLayout;
    private LinearLayout detailsLayout;
    private TextView acText;
    private TextView addressText;
    private ListView teacherList;
    private TextView teacherNoText;
    private LinearLayout noContentLayout;
    private TextView expandText;
    /**
     * Taken from the arguments; null until fillDetails runs with a "true" flag.
     */
    private DetailsEntity detailsEntity;
    private List<DetailsEntity.Data.Course.Teacher> teachers;
    private LinearLayout teacherTextLayout;
    private String classId;
    /**
     * Organisation id from the course; the order row does nothing while it is empty.
     */
    private String mechanismId;
    private CommentListAdapter commentAdapter;
    private NormalPullToRefreshLayout refreshLayout;
    private TextView noCommentText;
    /**
     * Number of comment pages received so far. At 0 the next response is treated as the first page
     * and creates the adapter; any higher value appends.
     */
    private int pageCount = 0;
    private Context context;


    /**
     * Created once in initLoadingDialog. It stays null if building it throws, which is why
     * showLoading and hideLoading check it.
     */
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;
    /**
     * Backing list handed to commentAdapter; later pages are added to this same list before the
     * adapter is notified.
     */
    private List<DetailsGetCommentByCourseId.Data> comments;
    /**
     * 2 means the summary is collapsed to four lines and 1 means expanded; the click handler flips
     * between the two.
     */
    private int expandState = 2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coures_reg_details;
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_order:
                // The order screen receives the organisation id under the "orderId" key.
                if (!StringUtils.isEmpty(mechanismId)) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mechanismId);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.zhankai:
                // Collapsed to expanded: relabels the toggle and raises the line cap to 100.
                if (expandState == 2) {
                    expandText.setText("收起");
                    expandState = 1;
                    summaryText.setMaxLines(100);
                } else if (expandState == 1) {
                    expandText.setText("展开");
                    // Back to collapsed: four lines with an ellipsis at the end.
                    summaryText.setMaxLines(4);
                    summaryText.setEllipsize(TextUtils.TruncateAt.END);
                    expandState = 2;
                }
                break;
        }
    }

    @Override
    public void initViews() {
        context = getActivity();
        titleText = (TextView) rootView.findViewById(R.id.details_title);
        moneyText = (TextView) rootView.findViewById(R.id.details_money);
        orgImage = (ImageView) rootView.findViewById(R.id.coures_reg_order_img);
        orgNameText = (TextView) rootView.findViewById(R.id.coures_reg_order_name);
        orgDescText = (TextView) rootView.findViewById(R.id.coures_reg_order_abstract);
        featureText = (TextView) rootView.findViewById(R.id.coures_reg_feature);
        summaryText = (TextView) rootView.findViewById(R.id.coures_reg_summary);
        orderLayout = (LinearLayout) rootView.findViewById(R.id.lin_order);
        targetText = (TextView) rootView.findViewById(R.id.coures_reg_target);
        commentList = (ListView) rootView.findViewById(R.id.details_comment_list);
        detailsLayout = (LinearLayout) rootView.findViewById(R.id.lin_details);
        teacherLayout = (LinearLayout) rootView.findViewById(R.id.lin_coures_reg_teacher);
        teacherTextLayout = (LinearLayout) rootView.findViewById(R.id.lin_coures_reg_teacher_txt);
        acText = (TextView) rootView.findViewById(R.id.coures_reg_details_ac);
        addressText = (TextView) rootView.findViewById(R.id.coures_reg_details_address);
        teacherList = (ListView) rootView.findViewById(R.id.list_teachers);
        teacherNoText = (TextView) rootView.findViewById(R.id.text_teacher_no);
        commentList = (ListView) rootView.findViewById(R.id.details_comment_list);
        noContentLayout = (LinearLayout) rootView.findViewById(R.id.no_content);
        expandText = (TextView) rootView.findViewById(R.id.zhankai);
        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.details_comment_list_recycler);
        // Nested scrolling and load-more start off; load-more is switched on only after the first
        // comment page arrives in showComments.
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setLoadMoreEnabled(false);
        noCommentText = (TextView) rootView.findViewById(R.id.text_comment_is_not);
        // Links the comment list to the shared scroll view only when one has been registered.
        if (GetScrollView.getInstance() != null) {
            ListViewHelper.attachScrollView(commentList, GetScrollView.getInstance());
        }
        // Order matters: fillDetails calls presenter.loadComments, which calls showLoading at
        // once, so the presenter and the dialog must both exist first.
        setPresenter(new DetailsPresenter(this));
        initLoadingDialog();
        fillDetails();
    }

    private void fillDetails() {
        try {
            String isFail = getArguments().getString("isSuccess");
            // A missing flag or missing arguments throws here and is reported by the catch.
            // "false" only tints the empty layout and leaves the details hidden.
            if (isFail.equals("false")) {
                noContentLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
            } else if (isFail.equals("true")) {
                detailsLayout.setVisibility(View.VISIBLE);
                noContentLayout.setVisibility(View.GONE);
                detailsEntity = getArguments().getParcelable("details");
                if (detailsEntity != null) {
                    // The class id is read only in this branch, so comments load only when a
                    // details entity is present.
                    classId = getArguments().getString("classid");
                    String className = detailsEntity.getData().getCourse().getName();
                    String price = detailsEntity.getData().getCourse().getPrice();

                    String classNum = detailsEntity.getData().getCourse().getClassTotal();
                    String ac = detailsEntity.getData().getCourse().getStartTime();
                    String address = detailsEntity.getData().getCourse().getAreaName();
                    String orgImgUrl = detailsEntity.getData().getCourse().getMechanismPhoto();
                    String orgName = detailsEntity.getData().getCourse().getMechanismName();
                    String orgDesc = detailsEntity.getData().getCourse().getMechanismDescription();
                    String feature = detailsEntity.getData().getCourse().getCharacteristic();
                    String summary = detailsEntity.getData().getCourse().getSketch();
                    String target = detailsEntity.getData().getCourse().getTarget();
                    mechanismId = detailsEntity.getData().getCourse().getMechanismId();

                    titleText.setText(className);
                    // The price string is shown after a currency sign exactly as received, with no
                    // formatting.
                    moneyText.setText("¥" + price);
                    StringUtils.isEmpty(classNum);
                    // An empty start time shows a placeholder instead of a blank.
                    if (StringUtils.isEmpty(ac)) {
                        acText.setText("暂无");
                    } else {
                        acText.setText(ac);
                    }
                    addressText.setText(address);
                    // Teachers show only when the list is non-null and non-empty; otherwise the
                    // no-teacher text replaces the list.
                    if ((detailsEntity.getData().getCourse().getTeacher() != null ? true : false) &&
                            (detailsEntity.getData().getCourse().getTeacher().size() > 0 ? true : false)) {
                        teachers = detailsEntity.getData().getCourse().getTeacher();
                        teacherList.setAdapter(new TeacherAdapter(context, teachers));
                        ListViewHelper.setListViewHeight(teacherList);
                        teacherList.setVisibility(View.VISIBLE);
                        teacherNoText.setVisibility(View.GONE);
                    } else {
                        teacherList.setVisibility(View.GONE);
                        teacherNoText.setVisibility(View.VISIBLE);
                    }
                    Application.imageLoader.displayImage(orgImgUrl, orgImage);
                    orgNameText.setText(orgName);
                    orgDescText.setText(orgDesc);
                    featureText.setText(feature);
                    summaryText.setText(summary);
                    // The line count is known only after layout, so a one-shot pre-draw listener
                    // checks it: four or more lines reveal the expand toggle. The listener removes
                    // itself first so that it runs once, and returning false cancels that draw
                    // pass.
                    summaryText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            summaryText.getViewTreeObserver().removeOnPreDrawListener(this);
                            int lineCount = summaryText.getLineCount();
                            if (lineCount >= 4) {
                                expandText.setVisibility(View.VISIBLE);
                            } else {
                                expandText.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    });

                    targetText.setText(target);
                    // Requests the first page, page "0" of size "10", which showComments handles
                    // as the pageCount 0 case.
                    presenter.loadComments(classId, "0", "10");
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(Application.getInstance(), "DetailsFragment： " + e.toString());
        }
    }

    @Override
    public void initData() {

    }

    private void initLoadingDialog() {
        try {
            // Built lazily and only once. A failure is logged and leaves loadingDialog null
            // instead of stopping view setup.
            if (loadingBuilder == null)
                loadingBuilder = new LoadingDialog.Builder(activity)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCancelOutside(false);
            if (loadingDialog == null)
                loadingDialog = loadingBuilder.create();
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void showComments(DetailsGetCommentByCourseId response) {
        // A null message marks success. Trace: the first response, at pageCount 0, creates the
        // adapter over its data, shows the no-comment text if that list is null or empty, enables
        // load-more and moves pageCount to 1. A later response appends its data to comments,
        // refreshes the adapter and increments the count.
        refreshLayout.finishLoading();
        if (response.getMassage() == null) {
            if (pageCount == 0) {
                refreshLayout.setLoadMoreEnabled(true);
                comments = response.getData();
                noCommentText.setVisibility(comments == null || comments.isEmpty() ? View.VISIBLE : View.GONE);
                commentList.areFooterDividersEnabled();
                commentAdapter = new CommentListAdapter(getActivity(), comments);
                commentList.setAdapter(commentAdapter);
                pageCount += 1;
                ListViewHelper.setListViewHeight(commentList);
            } else {
                noCommentText.setVisibility(View.GONE);
                List<DetailsGetCommentByCourseId.Data> commentsMore = response.getData();
                comments.addAll(commentsMore);
                commentAdapter.notifyDataSetChanged();
                pageCount += 1;
            }
        } else {
            // A response with a message counts as failed. After the first page its message appears
            // as a toast; before it, only the no-comment text shows.
            if (pageCount != 0) {
                commentAdapter.notifyDataSetChanged();
                ToastUtils.show(response.getMassage());
            } else {
                noCommentText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showEmpty() {
        // Stops the refresh spinner and shows the no-comment text; the toast appears only once at
        // least one page has loaded.
        refreshLayout.finishLoading();
        noCommentText.setVisibility(View.VISIBLE);
        if (pageCount != 0)
            ToastUtils.show(" 暂无数据");
    }


    @Override
    public void showLoading() {
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    @Override
    public void bindEvent() {
        // Both views send clicks to this fragment, and onNoDoubleClick switches on their ids.
        orderLayout.setOnClickListener(this);
        expandText.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired through onResume and onPause under the same name.
        MobclickAgent.onPageStart("DetailsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DetailsFragment");
    }
}
