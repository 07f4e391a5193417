/*
 * Shows a paged list of questions with pull-to-refresh and load-more, plus an ask button that can
 * be dragged around the screen. onCreate relies on the views bound in initUI already being set
 * when super.onCreate returns. It then centers the ask button, attaches the adapter and loads page
 * one. Refresh reloads page one and load-more asks for the page after the one stored in
 * pageHelper, and every successful response writes its page number back there. The ask button's
 * touch listener moves the button by changing its margins while dragging, and clamps it into the
 * screen width and the band between topLine and bottomLine on release. A short press on the button
 * counts as a tap and opens the ask screen.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.QuestionAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.DoubtsListResponse;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.view.CusRefreshLayout;

public class QuestionAnswerActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private CusRefreshLayout cusRefreshLayout;
    private ListView lv;

    private ImageView ivAsk;

    private QuestionAdapter questionAdapter;

    private PageHelper pageHelper;

    //整个屏幕的宽
    private int width;

    /**
     * x and y hold the latest raw touch point and preX and preY the previous one, so each move
     * event shifts the button only by the distance since the last event.
     */
    private float x, y;
    private float preX, preY;
    private FrameLayout.LayoutParams layoutParams;
    private View topLine;
    private View bottomLine;

    /**
     * Time of the last ACTION_DOWN on the ask button, compared at ACTION_UP to tell a tap from a
     * drag.
     */
    private long askTouchTime;

    /**
     * Size of the ask button, read on the first touch down while still 0 and reused to pin the
     * layout size during drags and to compute the release clamps.
     */
    private int askWidth;
    private int askHeight;

    /**
     * Screen positions of topLine and bottomLine, filled on the first release and then cached;
     * index 1 is the y coordinate, and the gap between the two bounds how high the button may go.
     */
    private int top[];
    private int bottom[];

    private ImageView ivMsg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tvTitle and the other views used below must already be bound by initUI at this point, or
        // these calls fail with a null reference.
        tvTitle.setText("问答社区");

        pageHelper = new PageHelper();

        width = ScreenUtils.getScreenWidth(this);

        // The icon is decoded only to read its pixel width for centering: with a screen width of
        // 1080 and a bitmap width of 160, the left margin becomes (1080 - 160) / 2 = 460. The
        // bitmap is recycled right away because nothing else uses it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ask_icon);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivAsk.getLayoutParams();
        int offset = (width - bitmap.getWidth()) / 2;
        params.leftMargin = offset;
        bitmap.recycle();

        questionAdapter = new QuestionAdapter(this);
        lv.setAdapter(questionAdapter);

        // Pull-down refresh reloads page one and replaces the list, while pull-up load-more
        // fetches the next page and appends it.
        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(false);

            }
        });

        loadData(false);

    }

    /**
     * Requests one page of questions for application.locationCityId. Page 1 replaces the adapter
     * data, and a later page is appended. The page number the server returns becomes the current
     * page.
     */
    private void loadData(final boolean isLoadMore) {
        int page = 1;
        if (isLoadMore) {
            // The next page follows the stored one: if curPage is 2, this requests page 3.
            page = pageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).doubtsList(page, pageHelper.getPageSize(), application.locationCityId, new ApiListener<DoubtsListResponse>() {
            @Override
            public void onSuccess(DoubtsListResponse response) {
                DoubtsListResponse.DataBean data = response.getData();
                if (data != null) {
                    if (isLoadMore) {
                        questionAdapter.addDataList(data.getList());
                    } else {
                        questionAdapter.setDataList(data.getList());
                    }
                    // The page number is taken from the response rather than from the request, so
                    // the next load-more continues from what the server reported.
                    pageHelper.setCurPage(data.getPageNum());
                    questionAdapter.notifyDataSetChanged();
                }
                // Both finish calls run whether or not data came back, so whichever indicator is
                // active stops; the failure path does the same.
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(DoubtsListResponse response, String toekn) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();

            }
        });
    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivMsg:
                startActivity(new Intent(application, MessageListActivity.class));
                break;
        }
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        cusRefreshLayout = findViewById(R.id.cusRefreshLayout);
        lv = findViewById(R.id.lv);

        ivAsk = findViewById(R.id.ivAsk);
        topLine = findViewById(R.id.topLine);
        bottomLine = findViewById(R.id.bottomLine);
        ivMsg=findViewById(R.id.ivMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is cast to ListBean, and its id and question text are passed to
                // AnswerActivity as the extras "id" and "question".
                DoubtsListResponse.DataBean.ListBean listBean = (DoubtsListResponse.DataBean.ListBean) questionAdapter.getItem(position);
                Intent intent = new Intent(QuestionAnswerActivity.this, AnswerActivity.class);
                intent.putExtra("id", listBean.getId());
                intent.putExtra("question", listBean.getQuestions());
                startActivity(intent);
            }
        });
        ivMsg.setOnClickListener(this);
        ivAsk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The listener returns true for every event, so it consumes the whole gesture on
                // the button, and taps are detected here by timing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        askTouchTime = System.currentTimeMillis();

                        preX = event.getRawX();
                        preY = event.getRawY();
                        // The size is captured only once, on the first touch down.
                        if (askWidth == 0) {
                            askWidth = ivAsk.getWidth();
                            askHeight = ivAsk.getHeight();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        x = event.getRawX();
                        y = event.getRawY();
                        layoutParams = (FrameLayout.LayoutParams) ivAsk.getLayoutParams();

                        int leftMargin = (int) (layoutParams.leftMargin + (x - preX));
                        // Raw y grows downward while the bottom margin grows upward, so the y
                        // delta is subtracted: moving the finger 30 px down lowers bottomMargin by
                        // 30 and the button follows the finger.
                        int bottomMargin = (int) (layoutParams.bottomMargin - (y - preY));
                        layoutParams.leftMargin = leftMargin;
                        layoutParams.bottomMargin = bottomMargin;

                        // Width and height are pinned to the captured size so that changing the
                        // margins moves the button without resizing it.
                        layoutParams.width = askWidth;
                        layoutParams.height = askHeight;

                        // The current point becomes the reference for the next move, so the deltas
                        // do not pile up.
                        preX = event.getRawX();
                        preY = event.getRawY();
                        ivAsk.setLayoutParams(layoutParams);

                        break;
                    case MotionEvent.ACTION_UP:
                        layoutParams = (FrameLayout.LayoutParams) ivAsk.getLayoutParams();
                        // Horizontal clamp on release. With a screen width of 1080 and askWidth
                        // 160, a leftMargin of 1000 gives 1000 + 160 > 1080, so the margin is
                        // reset to 920 and the button rests at the right edge.
                        if (layoutParams.leftMargin < 0) {
                            layoutParams.leftMargin = 0;
                        }
                        if (layoutParams.leftMargin + ivAsk.getWidth() > width) {
                            layoutParams.leftMargin = width - askWidth;
                        }

                        if (layoutParams.bottomMargin < 0) {
                            layoutParams.bottomMargin = 0;
                        }
                        // The line positions are measured on the first release and then reused for
                        // every later release.
                        if (top == null) {
                            top = new int[2];
                            bottom = new int[2];
                            topLine.getLocationOnScreen(top);
                            bottomLine.getLocationOnScreen(bottom);
                        }
                        // The top of the button may not pass topLine: with top[1] = 200, bottom[1]
                        // = 1700 and askHeight 150, bottomMargin is capped at 1500 - 150 = 1350.
                        if (layoutParams.bottomMargin + askHeight > (bottom[1] - top[1])) {
                            layoutParams.bottomMargin = (bottom[1] - top[1]) - askHeight;
                        }

                        ivAsk.setLayoutParams(layoutParams);
                        // A press shorter than 150 ms from down to up counts as a tap and hands
                        // the ask-question intent to skipActivityCheckLogin. The clamped position
                        // is applied first either way.
                        if (System.currentTimeMillis() - askTouchTime < 150) {
                            Intent intent = new Intent(application, AskQuestionActivity.class);
                            skipActivityCheckLogin(intent);
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.question_answer_activity;
    }


}
