/*
 * Shows a fixed five-entry sort menu as a dropdown under a given view and reports the tapped entry
 * to the subclass through onClickItem. The constructor builds the whole popup once, and show and
 * hide only toggle that same PopupWindow, so one instance can be shown again and again.
 */
package com.telnoro.children.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telnoro.children.R;
import com.telnoro.children.adapter.TextAdapter;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class DistancePopup {
    private PopupWindow window;
    private View view;
    private Application mContext;
    private ListView lv;
    private TextAdapter adapter;
    private List<String> list;

    public DistancePopup(BaseActivity context) {
        mContext=context.application;
        view= LayoutInflater.from(context).inflate(R.layout.listview,null);
        window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the window can dismiss it, and the
        // zero colour keeps that background fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        lv=(ListView)view.findViewById(R.id.lv);
        adapter=new TextAdapter(mContext,R.layout.area_item_left);
        list=new ArrayList<>();
        list.add("智能排序");
        list.add("人气优先");
        list.add("离我最近");
        list.add("评分从高到低");
        list.add("评分从低到高");
        adapter.setDataList(list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                if(position==2){
                    //离我最近
                    onClickItem(1,list.get(position));
                }else if(position==3){
                    onClickItem(2,list.get(position));
                }else if(position==4){
                    onClickItem(3,list.get(position));
                }else {
                    onClickItem(0,list.get(position));
                }
            }
        });
    }
    public void show(View v){
        window.showAsDropDown(v, 0, 0);
    }
    public void hide(){
        window.dismiss();
    }
    /**
     * Receives the mapped code from the click handler, not the raw row index, together with that
     * row's label.
     */
    public abstract void onClickItem(int position,String text);
}
