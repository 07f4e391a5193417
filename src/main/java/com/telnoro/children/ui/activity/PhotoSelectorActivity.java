/*
 * Lets the user pick images from the device's MediaStore and hands the chosen file paths back
 * through an EventBus event. onCreate reads mode flags from the Intent, sets the selection limit,
 * and scans the image rows that have a file path into imageList; the adapter shows that list in
 * reverse order. Taps toggle grid positions in selectMap and refresh the grid, with a one-second
 * window in which recycled cells skip reloading their image. On confirm, the first mode flag set,
 * in the order user photo, browser, question, teacher auth, picks the event: a single path for the
 * user photo, browser and teacher-auth modes, and the whole list for the question mode and the
 * default comment mode.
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
import com.telnoro.children.event.AlertInfoEvent;
import com.telnoro.children.event.AskQuestionEvent;
import com.telnoro.children.event.BrowserEvent;
import com.telnoro.children.event.CommentEvent;
import com.telnoro.children.event.ExcellentTeacherAuthEvent;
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
 * 相册选择页面
 */
@Deprecated
public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView tvBack;
    private TextView tvOk;
    private GridView gvImage;

    private ImageAdapter imageAdapter;
    private List<LocalPhoto> imageList;
    /**
     * Both the key and the value are the grid position, and a key being present means that cell is
     * selected; being a HashMap, its iteration order is not click order.
     */
    private Map<Integer, Integer> selectMap;
    /**
     * These mode flags come from Intent extras, default to false, and are tested in declaration
     * order when the user confirms.
     */
    private boolean isSetUserPhoto;
    private boolean isBrowser;
    private boolean isAskQuestion;
    private boolean isExcellentAuth;
    /**
     * Each grid cell is a square one quarter of the screen width, for example 270 px on a 1080 px
     * wide screen.
     */
    private int imageWidth;

    @Override
    public int layoutId() {
        return R.layout.photo_selector_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isSetUserPhoto = intent.getBooleanExtra("isSetUserPhoto", false);
        isBrowser = intent.getBooleanExtra("isBrowser", false);
        isAskQuestion = intent.getBooleanExtra("isAskQuestion", false);
        isExcellentAuth = intent.getBooleanExtra("isExcellentAuth", false); //优秀教师认证 - 上传照片

        selectMap = new HashMap<>();
        // The grid is sized to the full screen width and height.
        ViewGroup.LayoutParams layoutParams = gvImage.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        layoutParams.height = ScreenUtils.getScreenHeight(this);
        imageWidth = ScreenUtils.getScreenWidth(this) / 4;
        gvImage.setLayoutParams(layoutParams);
        gvImage.setOnItemClickListener(this);
        imageList = new ArrayList<>();
        imageAdapter = new ImageAdapter(this);
        // The user photo, browser and teacher-auth modes allow one image; the question and default
        // modes keep the adapter's default of 3.
        if (isSetUserPhoto || isBrowser) {
            imageAdapter.setMaxSelect(1);
        }
        if (isExcellentAuth) {
            imageAdapter.setMaxSelect(1);
        }
        gvImage.setAdapter(imageAdapter);
        //扫描图片
        ContentResolver resolver = getContentResolver();
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Rows are sorted by modification date ascending, the SQL default; the adapter's reversed
        // getItem puts the most recently modified image at grid position 0.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED);

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Rows without a file path are skipped, so list indices can differ from cursor
            // positions.
            if (StringUtils.isEmpty(path)) {
                continue;
            }
            // The thumbnail is read from the same DATA column as the path, so each grid cell loads
            // the full image file.
            String thumbnail = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            LocalPhoto photo = new LocalPhoto();
            photo.setPath(path);
            photo.setThumbnail(thumbnail);
            imageList.add(photo);
        }
        cursor.close();
        // The grid is refreshed once, after the whole scan.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:   //返回
                // In browser mode, going back posts a BrowserEvent with msgType 2 before closing;
                // the other modes close without an event.
                if (isBrowser) {
                    BrowserEvent event = new BrowserEvent();
                    event.msgType = 2;
                    EventBus.getDefault().post(event);
                }
                finish();
                break;
            case R.id.tvOk:         //确定
                // With nothing selected, a toast is shown and the page stays open.
                if (selectMap.size() <= 0) {
                    ToastUtils.showError(this, "请选择图片");
                } else {
                    // In this single-image mode the limit is 1, so get(0) is the only path chosen.
                    if (isSetUserPhoto) {
                        List<String> selectImageList = getSelectImages();
                        AlertInfoEvent event = new AlertInfoEvent();
                        event.msgType = 1;
                        event.photo = selectImageList.get(0);
                        EventBus.getDefault().post(event);
                        finish();
                    } else if (isBrowser) {
                        List<String> selectImageList = getSelectImages();
                        BrowserEvent event = new BrowserEvent();
                        event.msgType = 1;
                        event.photo = selectImageList.get(0);
                        EventBus.getDefault().post(event);
                        finish();
                    } else if (isAskQuestion) {
                        List<String> selectImageList = getSelectImages();
                        AskQuestionEvent event = new AskQuestionEvent();
                        event.msgType = 1;
                        event.imageList = selectImageList;
                        EventBus.getDefault().post(event);
                        finish();
                    } else if (isExcellentAuth) {        //上传 - 优秀教师认证页面的图片
                        List<String> selectImageList = getSelectImages();
                        ExcellentTeacherAuthEvent event = new ExcellentTeacherAuthEvent();
                        event.msgType = 1;
                        event.pic = selectImageList.get(0);
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        List<String> selectImageList = getSelectImages();
                        CommentEvent event = new CommentEvent();
                        event.msgType = 1;
                        event.imageList = selectImageList;
                        EventBus.getDefault().post(event);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Each stored grid position is turned into a path through the adapter's reversed getItem, so a
     * position still points to the same photo; the list order follows the map's iteration order.
     */
    private List<String> getSelectImages() {
        List<String> selectImageList = new ArrayList<>();
        for (Map.Entry<Integer, Integer> en : selectMap.entrySet()) {
            Integer value = en.getValue();
            if (value != null) {
                LocalPhoto photo = imageAdapter.getItem(value);
                selectImageList.add(photo.getPath());
            }
        }
        return selectImageList;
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null value means the tapped cell is not selected yet.
        Integer value = selectMap.get(position);

        // While clickItem is true, getView returns recycled cells right after updating their check
        // mark, so the refresh below does not reload every image.
        imageAdapter.setClickItem(true);
        if (value == null) {
            // The limit is checked only when adding: with a limit of 3 and 3 already chosen, a
            // fourth tap shows a toast, clears clickItem at once and skips the refresh.
            if (selectMap.size() >= imageAdapter.maxSelect) {
                ToastUtils.showError(this, "最多只可以选择" + imageAdapter.maxSelect + "张图片");
                imageAdapter.setClickItem(false);
                return;
            }
            selectMap.put(position, position);
        } else {
            // Tapping a selected cell deselects it.
            selectMap.remove(position);
        }

        imageAdapter.notifyDataSetChanged();

        // After one second clickItem is cleared, so later refreshes bind recycled cells fully
        // again.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageAdapter.setClickItem(false);
            }
        }, 1000);
    }

    class ImageAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;
        /**
         * Defaults to 3; onItemClick reads this field directly for both the limit check and the
         * toast text.
         */
        public int maxSelect = 3;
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
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public LocalPhoto getItem(int position) {
            // Indexes from the end of the list: with 10 photos, position 0 maps to index 9 and
            // position 9 to index 0.
            return imageList.get(imageList.size() - position - 1);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LocalPhoto photo = getItem(position);
            String path = photo.getThumbnail();
            ViewHolder viewHolder;
            // A new cell is inflated and always falls through to the full bind below; a recycled
            // cell has its check mark updated first.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.photo_select_item_view, null);
                viewHolder = new ViewHolder();
                viewHolder.iv = convertView.findViewById(R.id.iv);
                viewHolder.ivSelect = convertView.findViewById(R.id.ivSelect);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                Integer value = selectMap.get(position);
                if (value == null) {
                    viewHolder.ivSelect.setVisibility(View.GONE);
                } else {
                    viewHolder.ivSelect.setVisibility(View.VISIBLE);
                }
                // During the click window, a recycled cell keeps whatever image and size it last
                // had.
                if (clickItem) {
                    return convertView;
                }
            }

            // The full bind sets the check mark, resizes the image to the square cell width, and
            // loads the photo from its thumbnail path.
            Integer value = selectMap.get(position);
            if (value == null) {
                viewHolder.ivSelect.setVisibility(View.GONE);
            } else {
                viewHolder.ivSelect.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = viewHolder.iv.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth;
            viewHolder.iv.setLayoutParams(layoutParams);
            ImageLoad.loadLocal(context, path, viewHolder.iv);
            return convertView;
        }
    }

    /**
     * One holder is stored as each cell's tag, so a recycled cell reuses its looked-up image
     * views.
     */
    class ViewHolder {
        public ImageView iv;
        public ImageView ivSelect;
    }
}
