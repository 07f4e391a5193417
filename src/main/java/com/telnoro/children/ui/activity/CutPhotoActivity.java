/*
 * Lets the user crop a square from a photo passed in as the photoPath extra, then saves the crop
 * and reports its file path. onCreate decodes the photo into a zoomable view and stacks a crop
 * overlay on the root frame. On Save, the overlay and the root background are hidden, and the
 * visible window is captured by getBitmap. The capture is written to the fixed path, and an
 * AlertInfoEvent carrying that path is posted on the default EventBus before the screen closes. If
 * any step throws, the overlay and background are put back so the user can try again.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.event.AlertInfoEvent;
import com.telnoro.children.utils.BitmapUtils;
import com.telnoro.children.utils.FileUtils;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.MImageView;

import org.greenrobot.eventbus.EventBus;

public class CutPhotoActivity extends BaseActivity {
	private MImageView cropArea;
	private FrameLayout flRoot;
	private TextView tvSave, tvCancel;
	/**
	 * Screen size in pixels, plus the half side of the square crop as reported by the overlay;
	 * getBitmap uses all three.
	 */
	private int width, height, radius;
	/**
	 * Every save overwrites this one file, and its path is what the posted event carries.
	 */
	private final String path = Environment
			.getExternalStorageDirectory() + "/photo.jpg";
	private PhotoView photoView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String photoPath = intent.getStringExtra("photoPath");
		width = ScreenUtils.getScreenWidth(this);
		height = ScreenUtils.getScreenHeight(this);
		photoView = findViewById(R.id.img);
		photoView.enable();
		Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
		photoView.setImageBitmap(bitmap);

		// The overlay is 200 px taller than the screen, and its radius is read right after it is
		// created, before it is attached. flRoot must already be bound by initUI at this point.
		cropArea = new MImageView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height + 200);// 控制正方形截取区域
		cropArea.setLayoutParams(params);
		radius = cropArea.getRadius();
		flRoot.addView(cropArea);
	}

	@Override
	public void noDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.tvCancel:
				finish();
				break;
			case R.id.tvSave:
				// The background is kept so the catch block can restore it.
				Drawable rootBackground = flRoot.getBackground();
				// The overlay and the background are cleared first, so that the screenshot taken
				// by getBitmap shows only the photo.
				cropArea.setHide(true);
				flRoot.setBackgroundResource(R.color.transparent);// 视图截图，焦点区域设为透明
				try {
					Bitmap bitmap = getBitmap();
					byte[] bytes = BitmapUtils.bmpToByteArray(bitmap,true);
					FileUtils.bytesToFile(path,bytes);
					AlertInfoEvent alertInfoEvent = new AlertInfoEvent();
					// Subscribers read msgType to tell this event apart, and photo to find the
					// saved file.
					alertInfoEvent.msgType = 2;
					alertInfoEvent.photo = path;
					EventBus.getDefault().post(alertInfoEvent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					cropArea.setHide(false);
					flRoot.setBackgroundDrawable(rootBackground);
					ToastUtils.showError(application,"图片处理失败");
				}
				break;
		}
	}

	/**
	 * Crops a square of side 2*radius, centred on the screen, from the whole window's drawing
	 * cache. For example, with a 1080x1920 screen and a radius of 300, the crop starts at (240,
	 * 660) and is 600x600. Bitmap.createBitmap throws if that square falls outside the cache, and
	 * the save handler catches this. The cache is destroyed after the copy is made, so the
	 * returned bitmap does not depend on it.
	 */
	public Bitmap getBitmap() {
		View view = getWindow().getDecorView();// 获取最底层的view
		view.setDrawingCacheEnabled(true);// 启动绘图缓存
		view.buildDrawingCache();// 重建绘图缓存
		Bitmap drawingCache = view.getDrawingCache();
		int width = this.width;// 截取视图view中间正方形区域
		int height = this.height;
		Bitmap cutBmp = Bitmap.createBitmap(drawingCache, width / 2 - radius,
				height / 2 - radius, radius * 2, radius * 2);
		view.destroyDrawingCache();// 销毁图片缓存
		view.setDrawingCacheEnabled(false);
		return cutBmp;

	}

	@Override
	public void initUI() {
		flRoot = findViewById(R.id.flRoot);
		tvSave = findViewById(R.id.tvSave);
		tvCancel = findViewById(R.id.tvCancel);
	}

	@Override
	public void setOnClickListener() {
		tvSave.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public int layoutId() {
		return R.layout.cut_photo_activity;
	}
}
