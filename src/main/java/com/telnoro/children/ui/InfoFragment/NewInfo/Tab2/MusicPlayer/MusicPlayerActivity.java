/*
 * Plays one audio track with ExoPlayer and lets the user pause, seek, step to the previous or next
 * track, and toggle a collection mark. Track details come from intent extras. In list mode, prev
 * and next move through ApiUrls.courseClassList by position; otherwise they call
 * presenter.loadListenBookList, and an onListenBookResult that carries a book is applied through
 * applyListenBook. While playing, a single-thread executor posts the position each second to
 * ProgressHandler, which updates the seek bar on the main thread. onResume asks for the collection
 * state, and release stops the loop, frees the player and clears the shared list.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.MusicPlayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.Timeline;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.reponse.MdhGetListenBookList;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicPlayerActivity extends BaseActivity<MusicPlayerContract.MusicPlayerPresenterContract> implements MusicPlayerContract.MusicPlayerViewContract {
    private TextView titleText, rightText;

    private LinearLayout bannerLayout, backLayout;
    private View statusBar;
    /**
     * preparePlayer builds a new instance for every track, so callers release the previous one
     * before preparing the next.
     */
    private SimpleExoPlayer player;
    private Context context;
    private ImageView playButton, leftButton, rightButton, collectionIcon, shareImage;
    private SeekBar seekBar;
    private TextView totalTimeText, playedTimeText;
    private ViewPager viewPager;
    /**
     * Metadata of the track on screen. loadCurrentCourse and applyListenBook overwrite these
     * together, and bookId keys the collection and neighbour requests.
     */
    private String photo, summary,title,linkAddress,bookId,collectionState;

    /**
     * Set only when the isList extra is the string true. While it is null, prev and next ask the
     * presenter for a neighbour instead of moving position.
     */
    private List<MdhGetCourseDetail.Data.Course.MdhClassDtoList> courseList;
    /**
     * Index of the current track in courseList. The bounds checks in the prev and next handlers
     * keep it within 0..size-1.
     */
    private int position;
    private boolean recordSize;
    private String errorMessage;
    /**
     * It is created on the main thread while the activity is constructed, so its messages are
     * handled there, and it holds the activity only weakly.
     */
    private final MusicPlayerActivity.ProgressHandler progressHandler = new MusicPlayerActivity.ProgressHandler(this);
    /**
     * Written on the main thread and read by the executor's loop, hence volatile. Clearing it ends
     * the progress loop within about a second.
     */
    private volatile boolean playing = false;
    /**
     * The executor has one worker, so a progressRunnable submitted while an earlier loop still
     * runs waits in the queue until that loop exits.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3);
    }

    @Override
    public void initView() {
        context = this;

        initBase();
        attachPresenter(new MusicPlayerPresenter(this));

        titleText = findViewById(R.id.text_title);
        statusBar = findViewById(R.id.statusBarView);

        backLayout = findViewById(R.id.lin_back);

        rightText = findViewById(R.id.text_right);

        playButton = rootView.findViewById(R.id.music_start);
        leftButton = rootView.findViewById(R.id.music_left);
        rightButton = rootView.findViewById(R.id.music_right);

        seekBar = rootView.findViewById(R.id.seek_bar);
        totalTimeText = rootView.findViewById(R.id.all_player_time);
        playedTimeText = rootView.findViewById(R.id.already_player_time);

        viewPager = rootView.findViewById(R.id.newinfo_viewPager);
        bannerLayout = rootView.findViewById(R.id.lin_banner_bat);

        collectionIcon = rootView.findViewById(R.id.coll_img);
        shareImage = rootView.findViewById(R.id.share_img);

        readIntentData();
        setupUi();
    }

    private void setupUi() {
        // The catch blocks in preparePlayer and the click handlers show this text.
        errorMessage = "初始化音频失败!";

        initLoadingDialog();

        setStatusBarColor(statusBar);

        titleText.setText(title);
        rightText.setVisibility(View.GONE);
    }

    private void initLoadingDialog(){
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this).setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }
            if (loadingDialog == null){
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            // When true, the presenter is also asked to loadListen for bookId.
            recordSize = bundle.getBoolean("isRecordSize");
            bookId = bundle.getString("id");
            photo = bundle.getString("img");
            linkAddress = bundle.getString("linkAddress");
            summary = bundle.getString("summary");

            // Only the exact string true turns on list mode. Otherwise courseList stays null and
            // position stays 0.
            if (bundle.getString("isList") != null && bundle.getString("isList").equals("true")) {
                position = bundle.getInt("pos");
                courseList = ApiUrls.courseClassList;
            }

            // The cover and summary are set up before the player, so they appear even when the
            // link is empty and playback cannot start.
            presenter.setupViewPager(viewPager, bannerLayout, context, photo, summary);

            // An empty link skips building the player, which then stays null. The click handlers
            // check linkAddress before they use it.
            if (StringUtils.isEmpty(linkAddress)) ToastUtils.showShort("初始化音频失败！");
            else preparePlayer(linkAddress);

            if (recordSize) presenter.loadListen(bookId);
        }
    }

    private void loadCurrentCourse(){
        // Reads the entry at the position the caller has already moved. The caller releases the
        // old player first and prepares a new one afterwards, from the linkAddress set here.
        title = courseList.get(position).getTitle();
        bookId = courseList.get(position).getId();
        photo = courseList.get(position).getPhoto();
        linkAddress = courseList.get(position).getLinkAddress();
        summary = courseList.get(position).getSummary();

        presenter.setupViewPager(viewPager, bannerLayout, context, photo, summary);
        titleText.setText(title);
    }

    private void applyListenBook(MdhGetListenBookList messageBean){
        // Replaces the current track with the book from the reply, then rebuilds and starts the
        // player. courseList is not touched, so later prev and next still go through the
        // presenter.
        title = messageBean.getData().getMdhListenBook().getName();
        bookId = messageBean.getData().getMdhListenBook().getId();
        photo = messageBean.getData().getMdhListenBook().getPhoto();
        linkAddress = messageBean.getData().getMdhListenBook().getLinkAddress();
        summary = messageBean.getData().getMdhListenBook().getSummary();

        presenter.setupViewPager(viewPager, bannerLayout, context, photo, summary);
        titleText.setText(title);

        // The old instance is released before preparePlayer overwrites the field, otherwise it
        // would be lost while still holding its resources.
        if (player != null) player.release();
        preparePlayer(linkAddress);
        startPlay();
    }

    @Override
    public void onCollectResult(GetMessage messageBean) {
        String message = messageBean.getMassage();

        // On success the state flips: "0" becomes "1" with the uncollected icon, and any other
        // value becomes "0" with the collected icon. So "0" means collected, the same as in
        // onCheckCollection.
        if (messageBean.getResult().equals("0")) {
            if (collectionState.equals("0")) {
                ToastUtils.showShort("取消收藏成功");
                collectionState = "1";
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection3_icon));
            }else {
                ToastUtils.showShort("收藏成功");
                collectionState = "0";
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
            }

        } else {
            if (StringUtils.isEmpty(message)) ToastUtils.showShort("收藏或取消收藏失败！");
            else {
                // This generic server text is replaced by the fixed failure toast. Any other
                // message goes through MessageUtils.checkMessage first and is then shown as it is.
                if (message.equals("服务器请求失败")) {
                    ToastUtils.showShort("收藏或取消收藏失败！");
                } else {
                    MessageUtils.checkMessage(message);
                    ToastUtils.showShort(message);
                }
            }
        }
    }

    @Override
    public void onCollectFailed() {
        ToastUtils.showShort("收藏或取消收藏失败！");
    }

    @Override
    public void onCheckCollection(MdhCheckCollection messageBean) {
        // Stores the server's state for the click handler. If the state is empty, the icon is left
        // unchanged, and a later click shows a failure toast instead of sending a request.
        if (messageBean.getResult().equals("0")) {
            collectionState = messageBean.getData().getResult();

            messageBean.getCode();
            if (!StringUtils.isEmpty(collectionState)) {
                if (collectionState.equals("0")) collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
                else collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection3_icon));
            }
        } else {
            if (!StringUtils.isEmpty(messageBean.getMassage()))
                MessageUtils.checkMessage(messageBean.getMassage());
        }
    }

    @Override
    public void onUncollectResult(GetMessage messageBean) {
        // Only failures are handled, by passing a non-empty message to MessageUtils.checkMessage;
        // a success changes nothing here.
        if (!messageBean.getResult().equals("0")) {
            String message = messageBean.getMassage();
            if (!StringUtils.isEmpty(message)) MessageUtils.checkMessage(message);
        }
    }

    @Override
    public void onListenBookResult(MdhGetListenBookList messageBean) {
        if (messageBean.getResult().equals("0")) {
            // A reply that carries a book switches playback to it. Without a book, the data's
            // message or a fixed text is shown, and the current track is left as it is.
            if (messageBean.getData().getMdhListenBook() != null) applyListenBook(messageBean);
            else {
                String message = messageBean.getData().getMessage();
                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.showLong(message);
                }
                else ToastUtils.showLong("获取信息失败！");
            }
        } else {
            String message = messageBean.getMassage();
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.showLong(message);
            } else ToastUtils.showLong("获取信息失败！");
        }

        // Whatever the result, a non-empty message also goes to MessageUtils.checkMessage and is
        // toasted on success when that returns true; the failure branch has shown it already.
        String messageStr = messageBean.getMassage();
        if (!StringUtils.isEmpty(messageStr)) {
            if (MessageUtils.checkMessage(messageStr) && messageBean.getResult().equals("0")) ToastUtils.showShort(messageStr);
        }
    }

    @Override
    public void onGetInfoFailed() {
        ToastUtils.showLong("获取信息失败！");
    }

    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;
    @Override
    public void showLoading() {
        // The null check covers requests started from readIntentData, which runs before setupUi
        // creates the dialog.
        if (loadingDialog != null) loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.cancel();
    }

    @Override
    public void bindEvent() {
        playButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        shareImage.setOnClickListener(this);
    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void release() {
        // The flag is cleared first so the progress loop stops. shutdown then refuses new
        // submissions and lets that loop end on its own, and after that the player is freed.
        playing = false;
        executor.shutdown();
        if (player != null)
            player.release();

        // The list lives in a static field, so clearing it keeps a later launch of this screen
        // from picking it up.
        ApiUrls.courseClassList = null;
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.music_start:
                try {
                    if (StringUtils.isEmpty(linkAddress)) ToastUtils.showShort("初始化音频失败！");
                    else {
                        // getPlayWhenReady is used as the play state: true means the tap pauses,
                        // false means it starts. Any exception, such as from a missing player,
                        // ends in the errorMessage toast.
                        if (player.getPlayWhenReady()) pausePlay();
                        else {
                            startPlay();
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(errorMessage);
                }
                break;
            case R.id.lin_back:
                finish();
                break;
            case R.id.music_left:
                try {
                    if (StringUtils.isEmpty(linkAddress)) ToastUtils.showShort(errorMessage);
                    else {
                        // Without a local list the presenter is asked for the neighbour of bookId,
                        // with "0" for the previous track here and "1" for the next.
                        if (courseList == null) presenter.loadListenBookList(bookId, "0");
                        else {
                            // Example: with five tracks, position 0 shows the first-track toast
                            // here, and position 4 shows the last-track toast in the next handler
                            // because 4 >= 5 - 1.
                            if (position <= 0) ToastUtils.showLong("当前已是第一首！");
                            else {
                                position--;
                                // The order matters: release the old player, load the new entry so
                                // linkAddress changes, then build and start a player for it.
                                if (player != null) player.release();
                                loadCurrentCourse();
                                preparePlayer(linkAddress);
                                startPlay();
                            }
                        }
                    }
                }catch (Exception e) {
                    ToastUtils.showShort(errorMessage);
                }
                break;
            case R.id.music_right:
                try {
                    if (StringUtils.isEmpty(linkAddress)) ToastUtils.showShort("初始化音频失败！");
                    else {
                        if (courseList == null) {
                            presenter.loadListenBookList(bookId, "1");
                        }
                        else {
                            if (position >= courseList.size() - 1) ToastUtils.showLong("当前已是最后一首！");
                            else {
                                position++;
                                if (player != null) player.release();
                                loadCurrentCourse();
                                preparePlayer(linkAddress);
                                startPlay();
                            }
                        }
                    }
                }catch (Exception e) {
                    ToastUtils.showShort(errorMessage);
                }
                break;
            case R.id.coll_img:
                if (!StringUtils.isEmpty(collectionState)) {
                    // The third argument is the opposite of the current state: "0" (collected)
                    // sends "1" and any other value sends "0". An empty state means
                    // onCheckCollection has not set it yet.
                    if (collectionState.equals("0")) presenter.submitListen(bookId, "3", "1");
                    else presenter.submitListen(bookId, "3", "0");
                } else ToastUtils.showLong("收藏或取消收藏失败！");
                break;
            case R.id.share_img:
                ToastUtils.showShort("暂无！");
                break;
            default:
                break;
        }

    }

    private void preparePlayer(String playerUrl){
        try {
            //创建带宽
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(
                    bandwidthMeter);
            //创建播放器实例
            player = ExoPlayerFactory.newSimpleInstance(this,
                    new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory),
                    new com.google.android.exoplayer2.DefaultLoadControl());

            com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this,
                    com.google.android.exoplayer2.util.Util.getUserAgent(this, "ExamplePlayer"), bandwidthMeter);

            com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
            com.google.android.exoplayer2.source.ExtractorMediaSource videoSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(playerUrl),
                    dataSourceFactory, extractorsFactory, null, null);

            // prepare starts loading but not playback, which begins only when startPlay sets
            // playWhenReady. The listener's ready callback then sets up the seek bar.
            player.prepare(videoSource);
            player.addListener(listener);

        }catch (Exception e){
            ToastUtils.showShort(errorMessage);
        }
    }

    private void setupSeekBar() {
        // The duration arrives in milliseconds and the bar counts whole seconds. For example,
        // 185000 ms gives a max of 185 and a label from formatTime(185).
        totalTimeText.setText(DateUtils.formatTime((int) (player.getDuration() / 1000)));
        seekBar.setMax((int) (player.getDuration() / 1000));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Letting go of the thumb resumes a paused track before seeking, so the progress
                // loop runs again.
                if (!player.getPlayWhenReady()) {
                    startPlay();
                }
                // Progress is in seconds, so it is multiplied by 1000 to give seekTo milliseconds.
                player.seekTo((long) (seekBar.getProgress() * 1000));
            }

        });
    }

    private void startPlay() {
        // Every call submits another progress loop, and the button switches to the stop drawable.
        player.setPlayWhenReady(true);
        playButton.setBackground(getResources().getDrawable(R.drawable.music_stop));
        playing = true;
        executor.execute(progressRunnable);
    }

    private void pausePlay() {
        // Clearing playing lets the progress loop exit after its current sleep. The position is
        // kept for the next start.
        player.setPlayWhenReady(false);
        playButton.setBackground(getResources().getDrawable(R.drawable.music_start));
        playing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Asked on every resume, the first one included, with the bookId read from the intent.
        presenter.checkCollection(bookId, "3");
    }

    private ExoPlayer.EventListener listener = new ExoPlayer.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            System.out.println("播放: onTimelineChanged 周期总数 " + timeline);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            System.out.println("播放: TrackGroupArray  ");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            System.out.println("播放: onLoadingChanged  " + DateUtils.formatTime((int) (player.getBufferedPosition() / 1000)));
            // The buffered position in seconds becomes the bar's secondary progress, in the same
            // units as its max.
            seekBar.setSecondaryProgress((int) (player.getBufferedPosition() / 1000));
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // In ExoPlayer 2, state 3 is STATE_READY and 4 is STATE_ENDED. Ready re-reads the
            // duration into the seek bar; ending pauses, so the button returns to its start icon
            // and the progress loop stops. The other branches only log.
            switch (playbackState){
                case 0:
                    System.out.println("播放状态: 无 STATE_NONE");
                    break;
                case 1:
                    System.out.println("播放状态: 停止的 STATE_STOPPED");
                    break;
                case 2:
                    System.out.println("播放状态: 暂停 PAUSED");
                    break;
                case 3:
                    setupSeekBar();
                    System.out.println("播放状态: 准备 playing");
                    break;
                case 4:
                    System.out.println("播放状态: 快速传递");
                    pausePlay();
                    break;
                case 5:
                    System.out.println("播放状态: 倒回 REWINDING");
                    break;
                case 6:
                    System.out.println("播放状态: 缓存完成 playing");
                    break;
                case 7:
                    System.out.println("播放状态: 错误 STATE_ERROR");
                    break;
                case 8:
                    System.out.println("播放状态: 连接 CONNECTING");
                    break;
                case 9:
                    System.out.println("播放状态: 跳到上一个");
                    break;
                case 10:
                    System.out.println("播放状态: 跳到下一个");
                    break;
                case 11:
                    System.out.println("播放状态: 跳到指定的Item");
                    break;
                    default:
                        break;
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            System.out.println("播放: onPlayerError  ");
        }

        @Override
        public void onPositionDiscontinuity() {
            System.out.println("播放: onPositionDiscontinuity  ");
        }
    };

    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Samples the position once a second in whole seconds and posts it with what 0.
            // playing is checked again after each sleep, and the loop ends once it is false.
            while (playing) {
                Message message = new Message();
                message.what = 0;
                message.arg1 = (int)(player.getCurrentPosition()/1000);
                progressHandler.sendMessage(message);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive. Messages
     * that arrive after it is gone are dropped.
     */
    private static class ProgressHandler extends Handler {

        private final WeakReference<MusicPlayerActivity> activityRef;

        private ProgressHandler(MusicPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            // Only what 0 is handled; arg1 holds the playback position in seconds, which goes to
            // both the bar and the elapsed-time label.
            if (msg.what == 0) {
                MusicPlayerActivity musicPlayerActivity = activityRef.get();
                musicPlayerActivity.seekBar.setProgress(msg.arg1);
                musicPlayerActivity.playedTimeText.setText(DateUtils.formatTime(msg.arg1));
            }
        }
    }

}
