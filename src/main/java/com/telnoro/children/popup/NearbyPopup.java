/*
 * Shows a fixed five-entry distance menu as a dropdown under a given view and hands the tapped
 * entry to the subclass through onClickItem. One PopupWindow is built in the constructor and
 * reused by show and hide.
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

public abstract class NearbyPopup {
    private PopupWindow window;
    private View view;
    private Application mContext;
    private ListView lv;
    private TextAdapter adapter;
    private List<String> list;

    public NearbyPopup(BaseActivity context) {
        mContext=context.application;
        view= LayoutInflater.from(context).inflate(R.layout.listview,null);
        window=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        lv=(ListView)view.findViewById(R.id.lv);
        adapter=new TextAdapter(mContext,R.layout.area_item_left);
        list=new ArrayList<>();
        list.add("1km");
        list.add("3km");
        list.add("5km");
        list.add("10km");
        list.add("附近");
        adapter.setDataList(list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes before reporting, and maps rows to codes by position: rows 0 and 1 both
                // give 0, row 2 gives 1, row 3 gives 2 and row 4 gives 3. So tapping the "5km" row
                // calls onClickItem(1, "5km").
                window.dismiss();
                if(position==2){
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
     * Here position is the mapped code from the click handler, not the row index, and text is that
     * row's label.
     */
    public abstract void onClickItem(int position,String text);
}
