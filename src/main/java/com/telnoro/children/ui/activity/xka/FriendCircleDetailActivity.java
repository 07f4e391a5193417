/*
 * Shows one friend-circle post with its paged comment list, and lets the user like or unlike the
 * post and send a comment. The post itself is fetched inside the adapter's header callback. That
 * response fills the header views and seeds the shared like state (support, supportNum) and
 * tvHeadCommentNum. loadCommentList fetches comment pages into the same adapter, and the
 * SmartRefresh layout drives it for pull-to-refresh and load-more. The like button updates the
 * count at once and reverts it if the server rejects the change, and a sent comment triggers a
 * refresh of the list.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.XkaFriendCircleDetailAdapter;
import com.telnoro.children.adapter.XkaImageAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.SocialCommentListResp;
import com.telnoro.children.api.resp.SocialDetailResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CusRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleDetailActivity extends BaseActivity {
    /**
     * tvAddOne shows the floating "+1"/"-1" text; tvComment is a placeholder that is swapped for
     * etComment when tapped.
     */
    private TextView tvBack, tvTitle, tvComment, tvCommentNum, tvAgreeNum, tvAddOne;
    private EditText etComment;
    private RecyclerView rv;
    private XkaFriendCircleDetailAdapter xkaFriendCircleDetailAdapter;
    private CusRefreshLayout cusRefreshLayout;
    private PageHelper pageHelper;
    /**
     * id is the post id taken from the launching intent; supportNum is the like count shown on
     * tvAgreeNum.
     */
    private int id, supportNum;
    /**
     * Stays null until the post detail response has been bound into the header, so every writer
     * must null-check it.
     */
    private TextView tvHeadCommentNum;
    /**
     * Whether the current user has liked the post, as last confirmed by the server; like() reads
     * it to choose between liking and cancelling.
     */
    private boolean support;
    /**
     * True while a like or cancel request is in flight; noDoubleClick ignores like taps while it
     * is set.
     */
    private boolean likePending;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "id" extra yields 0, and every request below is then sent for post 0.
        id = getIntent().getIntExtra("id", 0);

        pageHelper = new PageHelper();
        // The header is filled by its own request each time the adapter calls initHead, separately
        // from the comment list request.
        xkaFriendCircleDetailAdapter = new XkaFriendCircleDetailAdapter() {
            @Override
            public void initHead(final VH vh) {
                ApiService.apiService(application).socialDetail(id, new ApiListener<SocialDetailResp>() {
                    @Override
                    public void onSuccess(SocialDetailResp response) {
                        SocialDetailResp.DataBean dataBean = response.getData();
                        if (dataBean == null) {
                            return;
                        }
                        vh.tvName.setText(dataBean.getName());
                        vh.tvContent.setText(dataBean.getContent());
                        // The header's comment-count view is kept so later comment-list responses
                        // can overwrite it with the fresh total.
                        tvHeadCommentNum = vh.tvAllCommentNum;
                        tvHeadCommentNum.setText("全部评论·" + dataBean.getCommentNum());
                        vh.tvLoveNum.setText(dataBean.getLikeNum() + "人赞过");
                        // The server's "yyyy-MM-dd HH:mm:ss" create time is reparsed to keep only
                        // the "yyyy-MM-dd" day part.
                        String longToStringDate = DateUtils.longToStringDate(DateUtils.dataStrToLong(dataBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
                        vh.tvTimeAndViewCount.setText(longToStringDate + "发布·浏览" + dataBean.getVisitNum());
                        ImageLoad.loadNet(application, dataBean.getPhoto(), vh.ivPic);
                        List<SocialDetailResp.DataBean.ResourceListBean> resourceList = dataBean.getResourceList();
                        List<String> images = new ArrayList<>();
                        /* 图片填充*/
                        for (int i = 0; i < resourceList.size(); i++) {
                            images.add(resourceList.get(i).getResource());
                        }

                        // Images are laid out three per row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(FriendCircleDetailActivity.this, 3);
                        vh.rvImage.setLayoutManager(gridLayoutManager);
                        XkaImageAdapter xkaImageAdapter = new XkaImageAdapter() {
                            @Override
                            public void onClickItem(int pos, List<String> imageList) {
                                ImagePreview.getInstance()
                                        .setContext(FriendCircleDetailActivity.this)
                                        .setImageList(imageList)
                                        .setIndex(pos)
                                        .start();
                            }
                        };
                        xkaImageAdapter.setImageList(images);
                        vh.rvImage.setAdapter(xkaImageAdapter);
                        // The grid's row count is the ceiling of images/3. For example, 4 images
                        // give 4/3 = 1 with remainder 1, so 2 rows. Only zero versus non-zero
                        // matters here: zero rows collapse the grid to height 0, and any other
                        // count lets it wrap its content.
                        ViewGroup.LayoutParams lp = vh.rvImage.getLayoutParams();
                        int l;
                        l = images.size() / gridLayoutManager.getSpanCount();
                        if (images.size() % gridLayoutManager.getSpanCount() != 0) {
                            ++l;
                        }
                        lp.height = l == 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                        vh.rvImage.setLayoutParams(lp);

                        // The bottom bar count starts from the detail's comment count, and later
                        // comment-list totals replace it.
                        tvCommentNum.setText(dataBean.getCommentNum() + "");

                        // This seeds the like state that like() toggles; an isLike of 1 means
                        // liked, and any other value is treated as not liked.
                        supportNum = dataBean.getLikeNum();
                        if (dataBean.getIsLike() == 1) {
                            /* 已点赞*/
                            support = true;
                            tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_icon), null, null);
                        } else {
                            support = false;
                            tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_u), null, null);
                        }
                        tvAgreeNum.setText(supportNum + "");

                        List<SocialDetailResp.DataBean.LikeUserListBean> likeUserList = dataBean.getLikeUserList();
                        // Returning here skips only the avatar row; everything above is already
                        // bound.
                        if (likeUserList == null) {
                            return;
                        }
                        // At most the first four likers get an avatar, and each slot becomes
                        // visible only when there are enough entries; extra likers are not shown.
                        if (likeUserList.size() > 0) {
                            vh.ivLove1.setVisibility(View.VISIBLE);
                            ImageLoad.loadNet(application, likeUserList.get(0).getPhoto(), vh.ivLove1);
                        }
                        if (likeUserList.size() > 1) {
                            vh.ivLove2.setVisibility(View.VISIBLE);
                            ImageLoad.loadNet(application, likeUserList.get(1).getPhoto(), vh.ivLove2);
                        }
                        if (likeUserList.size() > 2) {
                            vh.ivLove3.setVisibility(View.VISIBLE);
                            ImageLoad.loadNet(application, likeUserList.get(2).getPhoto(), vh.ivLove3);
                        }
                        if (likeUserList.size() > 3) {
                            vh.ivLove4.setVisibility(View.VISIBLE);
                            ImageLoad.loadNet(application, likeUserList.get(3).getPhoto(), vh.ivLove4);
                        }
                    }

                    // On failure the header stays unfilled and tvHeadCommentNum stays null, so the
                    // header count is not updated by comment loads.
                    @Override
                    public void onFailure(SocialDetailResp response, String msg) {
                    }
                });
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // rv and cusRefreshLayout must already be assigned by initUI when execution reaches here,
        // since they are used right after super.onCreate.
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(xkaFriendCircleDetailAdapter);

        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCommentList(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCommentList(false);
            }
        });

        // Initial load of comment page 1, separate from the header's detail request.
        loadCommentList(false);
    }

    /**
     * Requests page 1 for a refresh, or the page after the last loaded one for load-more. For
     * example, curPage 2 leads to a request for page 3. curPage moves only on a successful
     * response with data, and it takes the page number the server reports, so a failed load-more
     * asks for the same page again next time.
     */
    private void loadCommentList(final boolean isLoadMore) {
        int pageNum = 1;

        if (isLoadMore) {
            pageNum = pageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).socialCommentList(id, pageNum, pageHelper.getPageSize(), new ApiListener<SocialCommentListResp>() {
            @Override
            public void onSuccess(SocialCommentListResp response) {
                SocialCommentListResp.DataBean dataBean = response.getData();
                if (dataBean != null) {
                    // The header may not be bound yet, or its detail load may have failed.
                    if (tvHeadCommentNum != null) {
                        tvHeadCommentNum.setText("全部评论·" + dataBean.getTotal());
                    }
                    // The total from the list response replaces the count from the detail
                    // response, so a comment added after the detail loaded is reflected.
                    tvCommentNum.setText(dataBean.getTotal() + "");
                    // Load-more appends to the existing rows, and a refresh replaces them.
                    if (isLoadMore) {
                        xkaFriendCircleDetailAdapter.addDataList(dataBean.getList());
                    } else {
                        xkaFriendCircleDetailAdapter.setData(dataBean.getList());
                    }
                    xkaFriendCircleDetailAdapter.notifyDataSetChanged();
                    pageHelper.setCurPage(dataBean.getPageNum());
                }
                // Both indicators are stopped on every reply, including one without data, because
                // the same method serves refresh and load-more.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(SocialCommentListResp response, String msg) {
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            // Tapping the placeholder only reveals the input; the send action in initUI submits
            // it.
            case R.id.tvComment:
                tvComment.setVisibility(View.GONE);
                etComment.setVisibility(View.VISIBLE);
                break;
            case R.id.tvAgreeNum:
                // Logged-out users are sent to login instead of liking. While a request is
                // pending, taps are dropped, so the count cannot drift from repeated optimistic
                // updates.
                if (application.isLogin()) {
                    if (!likePending) {
                        like();
                        // This runs after like(), which has already set tvAddOne to "+1" or "-1".
                        agreeAnimation();
                    }
                } else {
                    startActivity(new Intent(FriendCircleDetailActivity.this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Fades tvAddOne in from transparent to opaque over 1000 ms, then hides it with INVISIBLE so
     * the view keeps its layout space.
     */
    private void agreeAnimation() {
        tvAddOne.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvAddOne.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvAddOne.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * The count and icon change before the request is sent. The support flag flips only when the
     * server confirms; further taps are ignored until the reply arrives, and a failure restores
     * the count and icon.
     */
    private void like() {
        // Example: with support true and supportNum 5, the view shows 4 and the unliked icon. A
        // success sets support false, and a failure puts 5 and the liked icon back.
        likePending = true;
        if (support) {
            /* 取消点赞*/
            tvAddOne.setText("-1");
            supportNum--;
            tvAgreeNum.setText(supportNum + "");
            tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_u), null, null);
            // The unliked state is shown before the server replies; only the callbacks clear
            // likePending.
            ApiService.apiService(application).cancelLikeSocial(id, new ApiListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    support = false;
                    likePending = false;
                }

                @Override
                public void onFailure(BaseResponse response, String msg) {
                    likePending = false;
                    supportNum++;
                    tvAgreeNum.setText(supportNum + "");
                    tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_icon), null, null);
                    ToastUtils.showError(application, msg);
                }
            });
        } else {
            // The liking branch mirrors the cancel branch: it adds 1 optimistically and subtracts
            // it again on failure.
            tvAddOne.setText("+1");
            supportNum++;
            tvAgreeNum.setText(supportNum + "");
            tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_icon), null, null);
            ApiService.apiService(application).likeSocial(id, new ApiListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    support = true;
                    likePending = false;
                }

                @Override
                public void onFailure(BaseResponse response, String msg) {
                    likePending = false;
                    supportNum--;
                    tvAgreeNum.setText(supportNum + "");
                    tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_u), null, null);
                    ToastUtils.showError(application, msg);
                }
            });
        }
    }

    /**
     * Binds the views used by the rest of the activity and attaches the comment send handler;
     * onCreate depends on these assignments.
     */
    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        rv = findViewById(R.id.rv);
        tvComment = findViewById(R.id.tvComment);
        etComment = findViewById(R.id.etComment);
        tvCommentNum = findViewById(R.id.tvCommentNum);
        tvAgreeNum = findViewById(R.id.tvAgreeNum);
        tvAddOne = findViewById(R.id.tvAddOne);
        cusRefreshLayout = findViewById(R.id.cusRefreshLayout);

        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /*评论回调*/
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = etComment.getText().toString();
                    if (StringUtils.isEmpty(content)) {
                        ToastUtils.showError(application, "请输入内容");
                        return false;
                    }
                    ApiService.apiService(application).saveSocialComment(id, content, new ApiListener<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            ToastUtils.showRight(application, "评论成功");
                            etComment.setText("");
                            // autoRefresh fires the refresh listener set in onCreate, which
                            // reloads page 1 so the new comment and the new total appear.
                            cusRefreshLayout.autoRefresh();
                        }

                        @Override
                        public void onFailure(BaseResponse response, String msg) {
                            ToastUtils.showError(application, msg);
                        }
                    });

                    // The keyboard is hidden right after the request is sent, without waiting for
                    // the result.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Registers the activity as the click listener for the three views whose ids noDoubleClick
     * handles.
     */
    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvAgreeNum.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.friend_circle_detail_activity;
    }
}
