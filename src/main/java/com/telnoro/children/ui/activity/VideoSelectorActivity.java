/*
 * Lets the user pick local mp4 videos from a four-column grid and hands the picks back through
 * EventBus. onCreate queries the MediaStore once, turns each row with a file path into a
 * LocalPhoto carrying its duration in seconds, and fills the shared imageList that ImageAdapter
 * shows with the most recently modified video first. Taps toggle grid positions in selectMap, up
 * to maxCount. Confirm turns those positions back into items through the adapter and posts them as
 * VideoBeans in a VideoSelectorCallEvent, then closes the screen.
 */
package com.telnoro.children.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.LocalPhoto;
import com.telnoro.children.bean.VideoBean;
import com.telnoro.children.event.VideoSelectorCallEvent;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：选择本地视频
 */

public class VideoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra keys: CALL_TYPE is copied into the posted event's msgType and defaults to 0;
     * MAX_VIDEO caps how many videos may be selected and defaults to 1.
     */
    public static final String CALL_TYPE = "call_type";
    public static final String MAX_VIDEO = "max_video";

    private GridView gvImage;
    private TextView tvBack, tvOk;
    //列表
    private List<LocalPhoto> imageList;
    private ImageAdapter imageAdapter;
    //每个图片的宽度
    private int imageWidth;
    private int callType;
    private int maxCount;
    /**
     * Selected grid positions, each stored as both key and value; a position is present exactly
     * while its cell shows the check mark. Keys are adapter positions, so they must go through
     * getItem's reversed order to reach a video.
     */
    private Map<Integer, Integer> selectMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        callType = intent.getIntExtra(CALL_TYPE, 0);
        maxCount = intent.getIntExtra(MAX_VIDEO, 1);
        selectMap = new HashMap<>();
        // gvImage is read right after super.onCreate, so initUI must already have assigned it by
        // this point; the grid is stretched to the full screen size.
        ViewGroup.LayoutParams params = gvImage.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(this);
        params.height = ScreenUtils.getScreenHeight(this);
        //根据屏幕宽度设置一行放几个
        imageWidth = ScreenUtils.getScreenWidth(this) / 4;
        // On a 1080-pixel-wide screen each cell becomes 1080 / 4 = 270 pixels square; getView
        // applies this size to every cell.
        gvImage.setLayoutParams(params);
        gvImage.setOnItemClickListener(this);

        imageList = new ArrayList<>();
        imageAdapter = new ImageAdapter(this);
        imageAdapter.setMaxSelect(maxCount);
        gvImage.setAdapter(imageAdapter);
        Cursor cursor;
        ContentResolver cr = getContentResolver();
        String thumbColumns[] = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Thumbnails.DATA};

        // Only the video/mp4 MIME type matches. The sort column has no direction, so SQLite
        // returns the oldest modification first and the adapter reverses it.
        String videoWhere = MediaStore.Video.Media.MIME_TYPE + "=?";
        String videoTypes[] = {"video/mp4"};

        cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                thumbColumns, videoWhere, videoTypes, MediaStore.Video.Media.DATE_MODIFIED);
        // Rows with an empty path are skipped. The thumbnail is the same DATA path as the video,
        // so the grid hands the video's own file path to ImageLoad.
        while (cursor.moveToNext()) {
            int column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            String path = cursor.getString(column_index);
            if (StringUtils.isEmpty(path))
                continue;
            String uriString = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            LocalPhoto LocalPhoto = new LocalPhoto();
            LocalPhoto.setPath(path);
            LocalPhoto.setThumbnail(uriString);
            long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            // Milliseconds become whole seconds, rounded up: 61500 ms gives 61 with remainder 500,
            // so 62, while 60000 ms gives exactly 60.
            long s = time / 1000;
            if (time % 1000 != 0) {
                s += 1;
            }
            LocalPhoto.setTime(s);
            imageList.add(LocalPhoto);
        }
        // The adapter was attached before the list was filled, so notifyDataSetChanged is needed
        // for the grid to show the videos.
        cursor.close();
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvOk:
                // With nothing selected, confirm only shows an error toast and keeps the screen
                // open; otherwise the event carries callType as msgType and the screen closes
                // after posting.
                if (getSelectVideo().size() == 0) {
                    ToastUtils.showError(application, "请选择视频");
                    return;
                }
                VideoSelectorCallEvent event = new VideoSelectorCallEvent();
                event.videoList = getSelectVideo();
                event.msgType = callType;
                EventBus.getDefault().post(event);
                finish();
                break;
        }
    }

    /**
     * Each selected position is resolved through getItem, so it picks the same reversed item the
     * user saw. The result follows HashMap iteration order, not the order of the taps.
     */
    private List<VideoBean> getSelectVideo() {
        List<VideoBean> tempList = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : selectMap.entrySet()) {
            Integer value = entry.getValue();
            if (value != null) {
                LocalPhoto localPhoto = imageAdapter.getItem(value);
                VideoBean bean = new VideoBean(localPhoto.getPath(), localPhoto.getThumbnail(), localPhoto.getTime());
                tempList.add(bean);

            }
        }
        return tempList;
    }

    @Override
    public void initUI() {
        gvImage = (GridView) findViewById(R.id.gv);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvOk = (TextView) findViewById(R.id.tvOk);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.photo_selector_activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //保存选中状态
        Integer integer = selectMap.get(position);
        // clickItem is raised before notifyDataSetChanged so that recycled cells only refresh
        // their check mark and skip reloading the thumbnail. It is cleared one second later, or at
        // once when the limit blocks the tap.
        imageAdapter.setClickItem(true);
        if (integer == null) {
            // A new selection is refused once selectMap already holds maxSelect entries. With
            // maxSelect 1, tapping a second cell shows the limit toast, while tapping the selected
            // cell again removes it.
            if (selectMap.size() >= imageAdapter.maxSelect) {
                ToastUtils.showError(this, "最多只可以选择" + imageAdapter.maxSelect + "个视频");
                imageAdapter.setClickItem(false);
                return;
            }
            selectMap.put(position, position);
        } else {
            selectMap.remove(position);
        }
        imageAdapter.notifyDataSetChanged();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageAdapter.setClickItem(false);
            }
        }, 1000);
    }

    /**
     * Holds the views of one grid cell and is stored as the cell view's tag, so a recycled cell
     * skips findViewById.
     */
    class ViewHolder {
        public ImageView iv;
        //显示是否选中
        public ImageView ivSelect;
        public TextView tvTime;
    }

    class ImageAdapter extends BaseAdapter {
        //最多可以选择几张图片,默认3张
        public int maxSelect = 3;
        private LayoutInflater layoutInflater;
        private Context context;
        private boolean clickItem;

        public ImageAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        public void setClickItem(boolean clickItem) {
            this.clickItem = clickItem;
        }

        public void setMaxSelect(int maxSelect) {
            this.maxSelect = maxSelect;
        }

        @Override
        public int getCount() {

            if (imageList == null) {
                return 0;
            }

            return imageList.size();
        }

        @Override
        public LocalPhoto getItem(int position) {
            // Reads the list back to front: with five videos, position 0 returns index 4, the most
            // recently modified one.
            return imageList.get(imageList.size() - position - 1);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            LocalPhoto item = getItem(position);
            final String path = item.getThumbnail();
            final ViewHolder holder;
            // A fresh cell is always bound in full. A recycled cell gets its check mark updated
            // first and, during the one-second window after a tap, is returned without resetting
            // its size, duration text or image.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.photo_select_item_view, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                Integer integer = selectMap.get(position);
                if (integer == null) {
                    holder.ivSelect.setVisibility(View.GONE);
                } else {
                    holder.ivSelect.setVisibility(View.VISIBLE);
                }
                if (clickItem) {
                    return convertView;
                }
            }
            Integer integer = selectMap.get(position);
            if (integer == null) {
                holder.ivSelect.setVisibility(View.GONE);
            } else {
                holder.ivSelect.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
            params.width = imageWidth;
            params.height = imageWidth;
            //显示视频时长
            holder.tvTime.setText(DateUtils.secondsToTimeStr(item.getTime()));
            holder.iv.setLayoutParams(params);
            ImageLoad.loadLocal(context, path, holder.iv);
            return convertView;
        }
    }
}
