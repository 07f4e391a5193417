/*
 * Shows a two-section audio home screen for the current city, built from one listenBookIndex
 * request. The first list entry from the response fills llContainer01, and the second fills
 * llContainer02. Each entry's type id is remembered for that section's "more" link. Every item row
 * opens ListenBookActivity with the ids of all items in its section and its own position. The
 * "more" links open AudioListActivity for the stored type id, under a fixed title.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.ListenBookIndexResponse;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageLoad;

import java.util.List;

public class EducationAudioActivity extends BaseActivity {
	private TextView tvBack,tvTitle;
	private LayoutInflater layoutInflater;
	private LinearLayout llContainer01;
	private LinearLayout llContainer02;
	private TextView tvMore01;
	private TextView tvMore02;

	/**
	 * Type ids of the first and second sections, set only when the index request succeeds. A
	 * "more" tap before then sends 0.
	 */
	private int typeId01;
	private int typeId02;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// tvTitle must already be bound by initUI here.
		tvTitle.setText("教育音频");
		layoutInflater = LayoutInflater.from(this);
		loadData();
	}

	private void loadData() {
		ApiService.apiService(application).listenBookIndex(application.locationCityId,new ApiListener<ListenBookIndexResponse>() {
			@Override
			public void onSuccess(ListenBookIndexResponse t) {
				// Both containers are emptied before refilling, so the rows do not pile up if this
				// runs again.
				llContainer01.removeAllViews();
				llContainer02.removeAllViews();

				ListenBookIndexResponse.DataBean data = t.getData();
				if(data!=null){
					List<ListenBookIndexResponse.DataBean.ListBean> list = data.getList();
					// Sections are filled only for the entries the response has: with one entry,
					// llContainer02 stays empty, and with none, both do. Each item's id goes into
					// ids in list order, so the array index matches the row position.
					if(list.size()>0){
						List<ListenBookIndexResponse.DataBean.ListBean.ListenBookDTOListBean> dtoLists = list.get(0).getListenBookDTOList();
						typeId01 = list.get(0).getId();
						final int[] ids = new int[dtoLists.size()];
						// Keeps the divider of the most recent row, so that after the loop only
						// the last row's divider is hidden.
						View bottomLine = null;
						ImageView ivCover;
						for(int i =0;i<dtoLists.size();i++){
							ListenBookIndexResponse.DataBean.ListBean.ListenBookDTOListBean dtoListBean = dtoLists.get(i);
							ids[i] = dtoListBean.getId();

							View inflate = layoutInflater.inflate(R.layout.audio_item, null);
							ivCover = inflate.findViewById(R.id.iv);
							ImageLoad.loadNetCorner(application,dtoListBean.getPhoto(),ivCover,15);
							((TextView) inflate.findViewById(R.id.tvName)).setText(dtoListBean.getName());
							((TextView) inflate.findViewById(R.id.tvListenNum)).setText(dtoListBean.getPlaybackNum()+"听过");
							((TextView) inflate.findViewById(R.id.tvTimeLength)).setText(DateUtils.secondsToMusicTime(dtoListBean.getDuration()) );
							bottomLine = inflate.findViewById(R.id.bottomLine);

							// The row's position is copied into a final local so the click
							// listener sees its own value. For example, with ids [5, 8, 9],
							// tapping the second row sends that array with index 1.
							final int index = i;
							inflate.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(application, ListenBookActivity.class);
									intent.putExtra("ids", ids);
									intent.putExtra("index", index);
									startActivity(intent);
								}
							});
							llContainer01.addView(inflate);
						}
						// Stays null when the section has no items, so nothing is hidden.
						if(bottomLine!=null)
							bottomLine.setVisibility(View.GONE);
					}
					// The second section repeats the same building steps, for list entry 1 and
					// llContainer02.
					if(list.size()>1){
						List<ListenBookIndexResponse.DataBean.ListBean.ListenBookDTOListBean> dtoLists = list.get(1).getListenBookDTOList();
						typeId02 = list.get(1).getId();
						final int[] ids = new int[dtoLists.size()];
						View bottomLine = null;
						ImageView ivCover;
						for(int i =0;i<dtoLists.size();i++){
							ListenBookIndexResponse.DataBean.ListBean.ListenBookDTOListBean dtoListBean = dtoLists.get(i);
							ids[i] = dtoListBean.getId();

							View inflate = layoutInflater.inflate(R.layout.audio_item, null);
							ivCover = inflate.findViewById(R.id.iv);
							ImageLoad.loadNetCorner(application,dtoListBean.getPhoto(),ivCover,15);
							((TextView) inflate.findViewById(R.id.tvName)).setText(dtoListBean.getName());
							((TextView) inflate.findViewById(R.id.tvListenNum)).setText(dtoListBean.getPlaybackNum()+"听过");
							((TextView) inflate.findViewById(R.id.tvTimeLength)).setText(DateUtils.secondsToMusicTime(dtoListBean.getDuration()) );
							bottomLine = inflate.findViewById(R.id.bottomLine);

							final int index = i;
							inflate.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(application, ListenBookActivity.class);
									intent.putExtra("ids", ids);
									intent.putExtra("index", index);
									startActivity(intent);
								}
							});
							llContainer02.addView(inflate);
						}
						if(bottomLine!=null)
							bottomLine.setVisibility(View.GONE);
					}
				}
			}

			// A failed request leaves the containers and the type ids unchanged.
			@Override
			public void onFailure(ListenBookIndexResponse t, String message) {

			}
		});
	}

	@Override
	public void noDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.tvBack:
				finish();
				break;
			case R.id.tvMore01:
				skipAudioList(typeId01,"少儿成长");
				break;
			case R.id.tvMore02:
				skipAudioList(typeId02,"父母充电");
				break;
		}
	}

	/**
	 * Opens the full audio list for one section, passing its type id and the title shown there.
	 */
	private void skipAudioList(int typeId,String title) {
		Intent intent = new Intent(this, AudioListActivity.class);
		intent.putExtra("typeId",typeId);
		intent.putExtra("title",title);
		startActivity(intent);
	}

	@Override
	public void initUI() {
		tvBack = findViewById(R.id.tvBack);
		tvTitle = findViewById(R.id.tvTitle);
		llContainer01 = findViewById(R.id.llContainer01);
		llContainer02 = findViewById(R.id.llContainer02);
		tvMore01 = findViewById(R.id.tvMore01);
		tvMore02 = findViewById(R.id.tvMore02);
	}

	@Override
	public void setOnClickListener() {
		tvBack.setOnClickListener(this);
		tvMore01.setOnClickListener(this);
		tvMore02.setOnClickListener(this);
	}

	@Override
	public int layoutId() {
		return R.layout.education_audio_activity;
	}
}
