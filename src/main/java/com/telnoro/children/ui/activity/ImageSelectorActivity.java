/*
 * Lets the user pick up to a caller-given number of photos from the device's external image store,
 * shown in a grid four cells wide. onCreate queries MediaStore, wraps each row that has a file
 * path in a LocalPhoto and hands the list to the inner adapter, which shows it newest-modified
 * first. Grid taps toggle entries in selectMap, keyed by grid position, and the adapter reads that
 * map to draw the tick marks. The OK button posts an ImageSelectorCallEvent on the default
 * EventBus with the caller's type and the chosen paths, then closes the screen.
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
import com.telnoro.children.event.ImageSelectorCallEvent;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地相册
 */
public class ImageSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView gvImage;
    private ImageAdapter imageAdapter;
    private int imageWidth;
    /**
     * Intent extra keys: MAX_IMAGE caps the selection (default 1), and CALL_TYPE (default 1) is
     * copied into the result event's msgType.
     */
    public static final String MAX_IMAGE = "max_image";
    public static final String CALL_TYPE = "call_type";
    /**
     * Maps each grid position to itself. The keys decide membership, and the values are used as
     * adapter positions when the result is built.
     */
    private Map<Integer, Integer> selectMap;
    private int callType;
    private TextView tvBack;
    private TextView tvOk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int maxImage = intent.getIntExtra(MAX_IMAGE, 1);
        callType = intent.getIntExtra(CALL_TYPE, 1);
        selectMap = new HashMap<Integer, Integer>();
        ViewGroup.LayoutParams viewGroup = gvImage.getLayoutParams();
        // The grid is sized to the full screen, and each cell is a square a quarter of the screen
        // width wide; on a 1080-pixel-wide screen a cell is 270 by 270.
        viewGroup.width = ScreenUtils.getScreenWidth(this);
        viewGroup.height = ScreenUtils.getScreenHeight(this);
        imageWidth = ScreenUtils.getScreenWidth(this) / 4;
        gvImage.setLayoutParams(viewGroup);
        gvImage.setOnItemClickListener(this);

        List<LocalPhoto> imageList = new ArrayList<>();
        imageAdapter = new ImageAdapter(this);
        imageAdapter.setMaxSelect(maxImage);
        gvImage.setAdapter(imageAdapter);

        ContentResolver contentResolver = getContentResolver();
        String[] mColumns = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        Cursor mCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mColumns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED);
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Rows without a path are skipped, so list indices can differ from cursor row numbers.
            if (StringUtils.isEmpty(path)) {
                continue;
            }
            // The thumbnail reads the same DATA column as the path, so both hold the full image
            // path.
            String thumbnail = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            LocalPhoto localPhoto = new LocalPhoto();
            localPhoto.setPath(path);
            localPhoto.setThumbnail(thumbnail);
            imageList.add(localPhoto);
        }

        mCursor.close();

        imageAdapter.setImageList(imageList);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvOk:
                // Confirming with nothing selected only shows an error and keeps the screen open.
                if (selectMap.size() <= 0) {
                    ToastUtils.showError(this, "请选择图片");
                    return;
                }
                ImageSelectorCallEvent imageSelectorCallEvent = new ImageSelectorCallEvent();
                imageSelectorCallEvent.msgType = callType;
                imageSelectorCallEvent.imageList = getSelectImages();
                EventBus.getDefault().post(imageSelectorCallEvent);
                finish();
                break;
        }
    }

    /**
     * Turns selected grid positions into file paths through the adapter's reversing getItem. The
     * order follows HashMap iteration, not the order in which the images were tapped.
     */
    private List<String> getSelectImages() {
        List<String> selectImages = new ArrayList<>();
        Set<Map.Entry<Integer, Integer>> entries = selectMap.entrySet();
        for (Map.Entry<Integer, Integer> entry : entries) {
            Integer val = entry.getValue();
            if (val != null) {
                LocalPhoto localPhoto = (LocalPhoto) imageAdapter.getItem(val);
                selectImages.add(localPhoto.getPath());
            }
        }

        return selectImages;
    }

    @Override
    public void initUI() {
        gvImage = findViewById(R.id.gv);
        tvBack = findViewById(R.id.tvBack);
        tvOk = findViewById(R.id.tvOk);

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
        // A tap on a selected cell deselects it. A tap on an unselected cell selects it unless the
        // limit is already reached; in that case the map is unchanged and an error is shown.
        Integer selected = selectMap.get(position);
        // clickItem is raised before the refresh so recycled cells only update their tick mark and
        // skip resizing and reloading the image. It is lowered again one second later, or at once
        // when the limit blocks the tap.
        imageAdapter.setClickItem(true);
        if (selected != null) {
            selectMap.remove(position);
        } else {
            if (selectMap.size() >= imageAdapter.maxSelect) {
                ToastUtils.showError(this, "最多只可以选择" + imageAdapter.maxSelect + "张图片");
                imageAdapter.setClickItem(false);
                return;
            }
            selectMap.put(position, position);
        }

        imageAdapter.notifyDataSetChanged();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageAdapter.setClickItem(false);
            }
        }, 1000);
    }

    class ImageAdapter extends BaseAdapter {
        private Context context;
        private List<LocalPhoto> imageList;
        /**
         * Defaults to 3 but is overwritten in onCreate by setMaxSelect with the intent value.
         */
        public int maxSelect = 3;
        private LayoutInflater layoutInflater;
        private boolean clickItem;

        public ImageAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        public void setClickItem(boolean clickItem) {
            this.clickItem = clickItem;
        }

        public void setImageList(List<LocalPhoto> imageList) {
            this.imageList = imageList;
        }

        public void setMaxSelect(int maxSelect) {
            this.maxSelect = maxSelect;
        }

        @Override
        public int getCount() {
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public LocalPhoto getItem(int position) {
            // Reverses the index so that position 0 is the last list entry, the most recently
            // modified image; with 5 images, position 0 reads index 4 and position 4 reads index
            // 0.
            return imageList.get(imageList.size() - position - 1);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A newly inflated cell always falls through to the full setup. A recycled cell has
            // its tick updated first and, while clickItem is set, is returned without reloading
            // its image.
            LocalPhoto photo = getItem(position);
            String thumbnail = photo.getThumbnail();
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.photo_select_item_view, null);
                viewHolder = new ViewHolder();
                viewHolder.iv = convertView.findViewById(R.id.iv);
                viewHolder.ivSelect = convertView.findViewById(R.id.ivSelect);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                Integer integer = selectMap.get(position);
                if (integer == null) {
                    viewHolder.ivSelect.setVisibility(View.GONE);
                } else {
                    viewHolder.ivSelect.setVisibility(View.VISIBLE);
                }
                if (clickItem) {
                    return convertView;
                }
            }
            Integer posTag = selectMap.get(position);
            if (posTag == null) {
                viewHolder.ivSelect.setVisibility(View.GONE);
            } else {
                viewHolder.ivSelect.setVisibility(View.VISIBLE);
            }
            // Cells are forced square, at a quarter of the screen width, before the image is
            // loaded into them.
            ViewGroup.LayoutParams viewGroup = viewHolder.iv.getLayoutParams();
            viewGroup.width = imageWidth;
            viewGroup.height = imageWidth;
            viewHolder.iv.setLayoutParams(viewGroup);
            ImageLoad.loadLocal(context, thumbnail, viewHolder.iv);
            return convertView;
        }
    }

    /**
     * Caches a cell's two image views on its tag so that recycled cells skip the findViewById
     * lookups.
     */
    class ViewHolder {
        public ImageView iv;
        public ImageView ivSelect;
    }

}
