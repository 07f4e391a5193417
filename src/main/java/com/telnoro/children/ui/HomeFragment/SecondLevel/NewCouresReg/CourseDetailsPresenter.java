/*
 * Presenter for the course details screen. It sets up the image carousel and sends five requests:
 * course details, comments, collect toggle, class times and collect state. Each request goes
 * through apiService, is wrapped by bindCallback with the presenter's tag, and answers with a
 * matching success or error method on the view. All but the details request open the loading
 * dialog first and close it after the view has the result. The carousel state (pager, image views
 * and swipe flags) stays in fields after initViewPager.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.adapter.CouresDetailsViewPagerAdapter;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.listener.CouresDetailsListenViewPagerListener;
import com.telnoro.children.reponse.CouresClassTimeEntity;
import com.telnoro.children.reponse.DetailsEntity;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;
import com.telnoro.children.reponse.GetClassIsColl;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.view.NoViewPager;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailsPresenter extends BasePresenter<CourseDetailsContract.CourseDetailsView> implements CourseDetailsContract.Presenter {
    private ViewPager viewPager;
    private List<View> imageViews;
    /**
     * Starts true and becomes false when there is at most one image; nothing in this class sets it
     * back to true.
     */
    private boolean scrollable=true;
    /**
     * True between a press or move on the pager and the following release.
     */
    private boolean touching=false;
    public CourseDetailsPresenter(CourseDetailsContract.CourseDetailsView view) {
        super(view);
    }

    @Override
    public void initViewPager(NoViewPager viewPager, TextView downText,Context context,List<String> imgUrls) {
        this.imageViews = new ArrayList<>();
        // Total image count, passed to the page listener together with downText.
        int size=imgUrls.size();
        for (int i=0;i<imgUrls.size();i++) {
            ImageView view = new ImageView(context);
            // FIT_XY stretches each image to fill its page.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            String url=imgUrls.get(i);
            Application.imageLoader.displayImage(url,view);
            imageViews.add(view);
        }
        // Zero or one URL turns off swiping. For example, a single URL leads to setScroll(false),
        // and the listener gets scrollable false and size 1.
        if(imageViews.size()<=1) {
            scrollable=false;
            viewPager.setScroll(false);
        }else{
            viewPager.setScroll(true);
        }
        viewPager.setAdapter(new CouresDetailsViewPagerAdapter(imageViews));
        viewPager.addOnPageChangeListener(new CouresDetailsListenViewPagerListener(downText,scrollable,size));
        // Always starts the carousel on the first image.
        viewPager.setCurrentItem(0);
        this.viewPager=viewPager;
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        touching=true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touching=true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touching=false;
                        break;
                }
                // Returns false so the touch is not consumed and the pager still scrolls.
                return false;
            }
        });
    }

    @Override
    public void loadCourseDetails(String courseId) {
        // This request does not open the loading dialog itself. It only dismisses it, and does so
        // before passing on the result.
        apiService.getCourseDetails(courseId).subscribe(bindCallback(new ApiCallback<DetailsEntity>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                mView.hideLoading();
                mView.showDetailsError();
            }
            @Override
            public void onSuccess(DetailsEntity data) {
                mView.hideLoading();
                mView.showDetails(data);
            }
        },tag));
    }

    @Override
    public void loadComments(String courseId, String pageNo, String pageSize) {
        mView.showLoading();
        // Comment failures go to showCommentsError, so the view can tell them apart from a failed
        // details load.
        apiService.getCommentsByCourseId(courseId, pageNo, pageSize).subscribe(bindCallback(new ApiCallback<DetailsGetCommentByCourseId>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                mView.showCommentsError();
                mView.hideLoading();
            }
            @Override
            public void onSuccess(DetailsGetCommentByCourseId data) {
                mView.showComments(data);
                mView.hideLoading();
            }
        },tag));
    }

    @Override
    public void clickCollect(int method, String courseId) {
        // The full request URL is built from the collect method and the course id, then passed to
        // apiService as it is.
        String url= ApiUrls.Base_ClickeCollCourse_URL(method,courseId);
        mView.showLoading();
        apiService.clickCollectCourse(url).subscribe(bindCallback(new ApiCallback<GetMess>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                mView.showCollectError();
                mView.hideLoading();
            }
            @Override
            public void onSuccess(GetMess data) {
                mView.showCollectResult(data);
                mView.hideLoading();
            }
        },tag));
    }

    @Override
    public void loadClassTime(String courseId) {
        mView.showLoading();
        // Class times go to showClassTime, or showClassTimeError on failure.
        apiService.getClassTime(courseId).subscribe(bindCallback(new ApiCallback<CouresClassTimeEntity>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                mView.showClassTimeError();
                mView.hideLoading();
            }
            @Override
            public void onSuccess(CouresClassTimeEntity data) {
                mView.showClassTime(data);
                mView.hideLoading();
            }
        },tag));
    }

    @Override
    public void loadCollectState(String courseId) {
        // Like clickCollect, this builds the full URL from the course id before the request.
        String url= ApiUrls.collectStateUrl(courseId);
        mView.showLoading();
        apiService.isCollected(url).subscribe(bindCallback(new ApiCallback<GetClassIsColl>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                mView.showCollectedError();
                mView.hideLoading();
            }
            @Override
            public void onSuccess(GetClassIsColl data) {
                mView.showCollected(data);
                mView.hideLoading();
            }
        },tag));
    }
}
