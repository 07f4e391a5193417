/*
 * Lets the user write a question with a description and attach up to three photos, then submits
 * it. Tapping upload asks for storage read permission and opens the photo picker. Picked paths
 * come back as an AskQuestionEvent on EventBus, which is registered in onCreate and unregistered
 * in onDestroy. Each path gets an upload token and is uploaded through QiniuUtils; successful keys
 * collect in photos and each image is shown in slot 1 to 3. pickCount marks the current pick so
 * that late results from an older pick are ignored, and submit checks both text fields before
 * sending photos with them.
 */
package com.telnoro.children.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.event.AskQuestionEvent;
import com.telnoro.children.response.UploadFileTokenResponse;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Permission;
import com.telnoro.children.utils.QiniuUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 提问
 */
public class AskQuestionActivity extends BaseActivity {
	private TextView tvUploadPhoto;
	private TextView tvBack;
	private TextView tvSubmit;
	private ImageView iv01;
	private ImageView iv02;
	private ImageView iv03;
	private EditText etDescribe;
	private EditText etQuestion;
	private View vEtQuestion;
	/**
	 * The upload button refuses to open the picker once this exceeds 3.
	 */
	private int imageCount = 1;
	private Context context;
	/**
	 * Holds the upload keys of the current pick in the order the uploads complete, capped at
	 * three; it is sent along with the question.
	 */
	private List<String> photos;
	/**
	 * Raised on every new pick. Each upload captures its value and drops its own result if the
	 * value has changed since.
	 */
	private int pickCount;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		photos = new ArrayList<>();
		context = this;
	}

	@Subscribe
	public void subcribeEvent(AskQuestionEvent event) {
		// Only msgType 1 carries picked images; other types are ignored.
		if (event.msgType == 1) {
			// All slots are hidden first and shown again one by one as each upload succeeds.
			iv01.setVisibility(View.INVISIBLE);
			iv02.setVisibility(View.INVISIBLE);
			iv03.setVisibility(View.INVISIBLE);
			// A new pick replaces the last one.
			photos.clear();
			pickCount++;

			List<String> imageList = event.imageList;
			if (imageList != null) {
				// Positions start at 1 to match slots iv01 to iv03, e.g. two picked images upload
				// as positions 1 and 2.
				for (int i = 1; i <= imageList.size(); i++) {
					uploadImage(imageList.get(i - 1), i);
				}
			}
		}
	}

	/**
	 * 上传图片
	 *
	 * @param imagePath 本地图片路径
	 * @param imageNum　显示在第几个位置
	 */
	private void uploadImage(final String imagePath, final int imageNum) {
		// Snapshot of the pick this upload belongs to, compared against pickCount when the upload
		// completes.
		final int pick = pickCount;
		ApiService.apiService(application).fileToken(new ApiListener<UploadFileTokenResponse>() {
			@Override
			public void onSuccess(UploadFileTokenResponse response) {
				new QiniuUtils().upload(imagePath, response.getData(), new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						// A newer pick has started, and this result would otherwise mix into that
						// pick's photos and slots.
						if (pick != pickCount) {
							return;
						}
						if (info.isOK()) {
							photos.add(key);
							// Keeps at most three keys by dropping the oldest, e.g. a fourth
							// success removes the first key.
							if (photos.size() > 3) {
								photos.remove(0);
							}

							// A position above 3 still adds its key but has no slot to show in.
							if (imageNum == 1) {
								iv01.setVisibility(View.VISIBLE);
								ImageLoad.loadLocal(context, imagePath, iv01);
								setImageViewHeight(iv01);
							} else if (imageNum == 2) {
								iv02.setVisibility(View.VISIBLE);
								ImageLoad.loadLocal(context, imagePath, iv02);
								setImageViewHeight(iv02);
							} else if (imageNum == 3) {
								iv03.setVisibility(View.VISIBLE);
								ImageLoad.loadLocal(context, imagePath, iv03);
								setImageViewHeight(iv03);
							}
						} else {
							ToastUtils.showError(context, "图片上传失败");
						}
					}
				});
			}

			@Override
			public void onFailure(UploadFileTokenResponse response, String message) {
				ToastUtils.showError(context, "图片上传失败");
			}
		});
	}

	private void setImageViewHeight(ImageView imageView) {
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// Sets the height to the view's current width so the image shows as a square; a width of 0
		// before layout gives a height of 0.
		layoutParams.height = imageView.getWidth();
		imageView.setLayoutParams(layoutParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void noDoubleClick(View view) {
		switch (view.getId()) {
			case R.id.tvUploadPhoto:
				if (imageCount > 3) {
					ToastUtils.showError(context, "最多只可以上传三张图片");
					return;
				}

				// The picker opens only after storage read permission is granted; rejection only
				// shows a message.
				Permission.request(this, new Permission.PermissionListener() {
					@Override
					public void accept() {
						Intent intent = new Intent(AskQuestionActivity.this, PhotoSelectorActivity.class);
						intent.putExtra("isAskQuestion", true);
						startActivity(intent);
					}

					@Override
					public void reject() {
						ToastUtils.showError(context, "请打开文件访问权限");
					}
				}, Manifest.permission.READ_EXTERNAL_STORAGE);
				break;
			case R.id.tvBack:
				finish();
				break;
			case R.id.tvSubmit:
				submitComment();
				break;
			default:
				break;
		}
	}

	/**
	 * 提交留言
	 */
	private void submitComment() {
		// The question is checked before the description, so when both are empty only the question
		// message shows.
		String question = etQuestion.getText().toString();
		if (StringUtils.isEmpty(question)) {
			ToastUtils.showError(this, "请输入您的问题");
			return;
		}

		String describe = etDescribe.getText().toString();
		if (StringUtils.isEmpty(describe)) {
			ToastUtils.showError(this, "请输入问题的详细描述");
			return;
		}

		// photos may be empty when no upload has finished.
		ApiService.apiService(application).saveDoubts(photos, describe, question, new ApiListener<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				ToastUtils.showRight(application, "提问成功");
				finish();
			}

			@Override
			public void onFailure(BaseResponse response, String message) {
				ToastUtils.showError(application, message);
			}
		});
	}

	/**
	 * Grey while either field is empty and the submit colour once both have text. Only the colour
	 * changes here; submitComment still does its own checks.
	 */
	private void changeSubmitStatus() {
		String describe = etDescribe.getText().toString();
		String question = etQuestion.getText().toString();
		if (StringUtils.isEmpty(describe) || StringUtils.isEmpty(question)) {
			tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.color999999));
		} else {
			tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.submit));
		}
	}

	@Override
	public void initUI() {
		tvUploadPhoto = (TextView) findViewById(R.id.tvUploadPhoto);
		tvBack = (TextView) findViewById(R.id.tvBack);
		iv01 = (ImageView) findViewById(R.id.iv01);
		iv02 = (ImageView) findViewById(R.id.iv02);
		iv03 = (ImageView) findViewById(R.id.iv03);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		etDescribe = (EditText) findViewById(R.id.etDescribe);
		etQuestion = (EditText) findViewById(R.id.etQuestion);
		vEtQuestion = findViewById(R.id.vEtQuestion);

		// The underline colour follows focus on the question field.
		etQuestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focus) {
				if (focus) {
					vEtQuestion.setBackgroundResource(R.color.ask_question_line);
				} else {
					vEtQuestion.setBackgroundResource(R.color.color999999);
				}
				changeSubmitStatus();
			}
		});

		etDescribe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focus) {
				changeSubmitStatus();
			}
		});

		// A single watcher serves both fields, so typing in either one updates the submit colour.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				changeSubmitStatus();
			}
		};

		etQuestion.addTextChangedListener(textWatcher);
		etDescribe.addTextChangedListener(textWatcher);
	}

	@Override
	public void setOnClickListener() {
		tvUploadPhoto.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	@Override
	public int layoutId() {
		return R.layout.ask_question_activity;
	}
}
