/*
 * Full-screen popup that lists courses for one cid, requested once from the API in the
 * constructor. The request sends the Application's lng and lat as strings along with cid, and a
 * non-null result replaces the adapter's list. The close icon and the backdrop view both dismiss
 * the popup. Subclasses supply onClickItem, which takes a course id.
 */
package com.telnoro.children.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telnoro.children.R;
import com.telnoro.children.adapter.CourseSearchAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.CourseListResponse;
import com.telnoro.children.utils.ScreenUtils;

public abstract class CoursePopup {
    private View view;
    private PopupWindow window;
    private ListView lv;
    private CourseSearchAdapter courseSearchAdapter;
    private ImageView ivClose;
    private Application mContext;

    public abstract void onClickItem(int id);

    public CoursePopup(BaseActivity aty, int cid) {
        mContext = aty.application;
        view = LayoutInflater.from(mContext).inflate(R.layout.course_popup, null);
        lv= (ListView) view.findViewById(R.id.lvOrg);
        ivClose= (ImageView) view.findViewById(R.id.ivClose);
        View bg = view.findViewById(R.id.bg);
        // The backdrop height is a quarter of the screen, so a 2400 px screen gives 600 px;
        // tapping the backdrop closes the popup.
        bg.getLayoutParams().height = ScreenUtils.getScreenHeight(mContext) / 4;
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
        // The adapter gets the activity, while the popup's own views are inflated from the
        // Application context.
        courseSearchAdapter = new CourseSearchAdapter(aty);
        lv.setAdapter(courseSearchAdapter);
        // Apart from the location and cid, the filter arguments are null; lng and lat are turned
        // into strings by joining them to an empty string.
        ApiService.apiService(mContext).getCourseList(1,20,null,null,null,""+mContext.lng,""+mContext.lat,
                null,cid,null,null,new ApiListener<CourseListResponse>() {

            @Override
            public void onSuccess(CourseListResponse resp) {
                CourseListResponse.DataBean data = resp.getData();
                // Without data, the list keeps whatever contents it already has.
                if (data != null) {
                    courseSearchAdapter.setDataList(data.getList());
                    courseSearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CourseListResponse resp, String msg) {

            }
        });
    }

    /**
     * Shown at the bottom of the anchor's window; the course request may still be running when it
     * appears.
     */
    public void show(View v) {
        window.showAtLocation(v,Gravity.BOTTOM, 0, 0);

    }

    public void hide() {
        window.dismiss();
    }


}
