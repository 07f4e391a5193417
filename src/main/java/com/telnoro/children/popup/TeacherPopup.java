/*
 * Full-screen popup listing teachers of a given type, whose list is fetched as soon as the popup
 * is constructed. The response fills TeacherListAdapter, and tapping a row opens
 * TeacherDetailActivity for that teacher's id. The activity is kept for starting screens and for
 * the adapter. Its application context is used for inflation, screen size and the API call. A tap
 * on the close icon or on the background strip calls hide.
 */
package com.telnoro.children.popup;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telnoro.children.R;
import com.telnoro.children.adapter.TeacherListAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.TeacherListResponse;
import com.telnoro.children.ui.activity.TeacherDetailActivity;
import com.telnoro.children.utils.ScreenUtils;

public class TeacherPopup {

    private Application mContext;
    private BaseActivity activity;
    private PopupWindow window;
    private View view;

    private ImageView ivClose;
    private ListView lv;
    private TeacherListAdapter adapter;

    public TeacherPopup(final BaseActivity activity, int type) {
        this.activity = activity;
        this.mContext = activity.application;

        view = LayoutInflater.from(this.mContext).inflate(R.layout.teacher_popup, null);
        lv = (ListView)view.findViewById(R.id.lv);
        ivClose = (ImageView)view.findViewById(R.id.ivClose);

        View bg = view.findViewById(R.id.bg);
        // The background strip takes a quarter of the screen height, e.g. 480 pixels on a
        // 1920-pixel-tall screen.
        bg.getLayoutParams().height = ScreenUtils.getScreenHeight(this.mContext) / 4;

        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        adapter = new TeacherListAdapter(activity);
        lv.setAdapter(adapter);

        // The list is requested once per instance with type and the fixed arguments 1 and 20; show
        // does not reload it.
        ApiService.apiService(mContext).teacherList(type, 1, 20, new ApiListener<TeacherListResponse>() {
            @Override
            public void onSuccess(TeacherListResponse response) {
                TeacherListResponse.DataBean dataBean = response.getData();
                // A response without data leaves the adapter untouched. Failures are ignored and
                // the list stays as it was.
                if (dataBean != null) {
                    adapter.setDataList(dataBean.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(TeacherListResponse response, String errorMsg) {

            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, TeacherDetailActivity.class);
                // The adapter item is cast to ListBean so its id can be passed as the "id" extra.
                intent.putExtra("id", ((TeacherListResponse.DataBean.ListBean)adapter.getItem(position)).getId());
                activity.startActivity(intent);
            }
        });
    }

    public void show(View parent) {
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void hide() {
        window.dismiss();
    }
}
