/*
 * Shows organisation types in a grid dropdown. The caller fills it with addData and seeds the
 * selection with setCheckPosition. Grid taps mark the tapped cell and forward its position to
 * onClickItem.
 */
package com.telnoro.children.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.telnoro.children.R;
import com.telnoro.children.adapter.PopupOrgTypeAdapter;
import com.telnoro.children.base.Application;
import com.telnoro.children.ui.activity.SelectOrgActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class OrgTypePopup {
    private PopupWindow window;
    private View view;
    private Application mContext;
    private GridView gv;
    private PopupOrgTypeAdapter adapter;
    private List<String> list;

    public OrgTypePopup(SelectOrgActivity context) {
        mContext=context.application;
        view= LayoutInflater.from(context).inflate(R.layout.gridview,null);
        gv=(GridView)view.findViewById(R.id.gv);
        window=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        adapter=new PopupOrgTypeAdapter(mContext,R.layout.org_type_popup_item);
        list=new ArrayList<>();
        // The adapter is given this list, which starts empty, and addData later appends to the
        // same list object.
        adapter.setDataList(list);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setCheckPosition(position);
                // The popup stays open after a tap; closing it is left to hide.
                onClickItem(position);
            }
        });
    }


    public void setCheckPosition(int position){
        adapter.setCheckPosition(position);
    }

    public void addData(String orgType){
        // Appends only; no adapter refresh is triggered here.
        list.add(orgType);
    }

    public void show(View v){
        // Drops the grid 20 pixels below the anchor, whereas the other dropdown popups here use no
        // offset.
        window.showAsDropDown(v, 0, 20);
    }
    public void hide(){
        window.dismiss();
    }
    public abstract void onClickItem(int position);
}
