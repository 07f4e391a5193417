/*
 * Builds a two-page pager for a listening item and forwards listening requests to the view. The
 * pager's first page shows an image and its second shows scrollable formatted text. A row of two
 * indicator images is paired with those pages and handed to the page-change listener. Submitting,
 * loading, fetching the book list and checking collection each subscribe to a repository call and
 * report the result through the view. Every call except loadListen brackets its request with
 * showLoading and hideLoading.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.MusicPlayer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.NewInfoListenViewPagerAdapter;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.listener.NewInfoListenViewPagerListener;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetListenBookList;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerPresenter extends BasePresenter<MusicPlayerContract.MusicPlayerViewContract>
        implements MusicPlayerContract.MusicPlayerPresenterContract{
    /**
     * Passed by value into the page-change listener when the pager is set up, so changing it later
     * does not reach that listener.
     */
    private boolean autoScroll = true;
    private boolean touching = false;   //判断ViewPager是否被手指触碰
    /**
     * Kept so the touch listener stays attached to the pager set up most recently.
     */
    private ViewPager viewPager;
    public MusicPlayerPresenter(MusicPlayerContract.MusicPlayerViewContract view) {
        super(view);
    }

    /**
     * Pager pages in display order: index 0 is the image and index 1 is the text.
     */
    private List<View> viewList;
    private List<ImageView> indicatorList;

    //设置ViewPager
    @Override
    public void setupViewPager(ViewPager viewPager, LinearLayout indicatorLayout, Context context,
                               String img, String content) {
        // Fresh lists and an emptied indicator row let a repeated call rebuild the pager without
        // leftover pages or dots.
        viewList = new ArrayList<>();
        indicatorList = new ArrayList<>();
        indicatorLayout.removeAllViews();
        RoundImageView imageView = new RoundImageView(context);
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setTextSize(15);
        textView.setLineSpacing(0, 1.2f);
        textView.setGravity(Gravity.CENTER);
        // Lets long text scroll inside its own page instead of being clipped.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image loads into the view asynchronously; the page is added at once whether or not
        // the image has arrived.
        Application.imageLoader.displayImage(img, imageView);
        textView.setText(StringUtils.format(content));
        viewList.add(imageView);
        viewList.add(textView);
        // Exactly two indicators, one per page in viewList; this count must match the page count.
        for (int j = 0; j < 2; j++) {
            indicatorList.add(createIndicator(context, indicatorLayout));
        }
        viewPager.setAdapter(new NewInfoListenViewPagerAdapter(viewList));
        // The trailing 2 is the page count given to the listener and must stay in step with
        // viewList's size.
        viewPager.addOnPageChangeListener(new NewInfoListenViewPagerListener(indicatorList
                , autoScroll, 2));
        // Opens on the image page.
        viewPager.setCurrentItem(0);
        this.viewPager = viewPager;
        // Down and move set touching to true and up sets it to false; other actions, such as
        // cancel, leave it unchanged.
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touching = true;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still performs its own
                // swiping.
                return false;
            }
        });
    }

    //设置点
    private ImageView createIndicator(Context context, LinearLayout layout) {
        // The indicator is added to the layout with default parameters and also returned, so the
        // row and indicatorList hold the same views.
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(imageView);
        return imageView;
    }

    //提交听力
    @Override
    public void submitListen(String uid, String ent, String commentterm) {
        // The loading dialog opens before the request, and both callbacks close it after updating
        // the view.
        view.showLoading();
        CommentRepository.submitListen(uid, ent, commentterm)
                .subscribe(bindCallback(new ApiCallback<GetMessage>() {
                    @Override
                    public void onError(String message) {
                        // The base callback's error handling runs before the view is told that the
                        // submit failed.
                        super.onError(message);
                        view.showSubmitError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(GetMessage data) {
                        view.showSubmitResult(data);
                        view.hideLoading();
                    }
                }, lifecycleProvider));
    }

    //读取听力
    @Override
    public void loadListen(String id) {
        // No loading dialog is shown here, so neither callback hides one.
        CommentRepository.getListen(id)
                .subscribe(bindCallback(new ApiCallback<GetMessage>() {
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        view.showLoadListenError();
                    }

                    @Override
                    public void onSuccess(GetMessage data) {
                        view.showListen(data);
                    }
                }, lifecycleProvider));
    }

    //获取听力书籍目录
    @Override
    public void loadListenBookList(String uid, String ent) {
        // The loading dialog is hidden after the book list or its error has been delivered to the
        // view.
        view.showLoading();
        CommentRepository.getListenBookList(uid, ent)
                .subscribe(bindCallback(new ApiCallback<MdhGetListenBookList>() {
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        view.showBookListError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(MdhGetListenBookList data) {
                        view.showBookList(data);
                        view.hideLoading();
                    }
                }, lifecycleProvider));
    }

    //检查听力收藏
    @Override
    public void checkCollection(String uid, String ent) {
        view.showLoading();
        // The same loading bracket applies, with the result going to showCollection or
        // showCollectionError.
        CommentRepository.checkCollection(uid, ent)
                .subscribe(bindCallback(new ApiCallback<MdhCheckCollection>() {
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        view.showCollectionError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(MdhCheckCollection data) {
                        view.showCollection(data);
                        view.hideLoading();
                    }
                }, lifecycleProvider));
    }
}
