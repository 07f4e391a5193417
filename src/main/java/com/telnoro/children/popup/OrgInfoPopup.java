/*
 * Shows an organisation's image and text in a full-screen popup anchored to the bottom, with a
 * close icon and a background strip that both dismiss it. The content is set once in the
 * constructor, so showing different info needs a new instance.
 */
package com.telnoro.children.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.view.RoundImageView;

public class OrgInfoPopup {
    private BaseActivity activity;
    private Application mContext;
    private View view;
    private RoundImageView ivOrg;
    private TextView tvOrgInfo;
    private PopupWindow window;
    private ImageView ivClose;
    public OrgInfoPopup(BaseActivity activity, String orgImg, String info) {
        this.activity=activity;
        mContext=activity.application;
        view= LayoutInflater.from(mContext).inflate(R.layout.org_info_popup,null);
        ivOrg=(RoundImageView)view.findViewById(R.id.ivOrg);
        tvOrgInfo=(TextView)view.findViewById(R.id.tvOrgInfo);
        ivClose=(ImageView)view.findViewById(R.id.ivClose);
        View bg=view.findViewById(R.id.bg);
        // The tap-to-close strip is sized to a quarter of the screen height, as in
        // FamilyRolePopup.
        bg.getLayoutParams().height= ScreenUtils.getScreenHeight(mContext)/4;
        // Hands the activity, not the application, to ImageLoad.loadNet along with the image
        // string and ivOrg, while the inflation above uses the application context.
        ImageLoad.loadNet(activity,orgImg,ivOrg);
        tvOrgInfo.setText(info);
        window=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent drawable is set so that outside touches can dismiss the window without
        // drawing any backdrop.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }
    public void show(View v){
        window.showAtLocation(v, Gravity.BOTTOM,0,0);
    }
    public void hide(){
        window.dismiss();
    }
}
