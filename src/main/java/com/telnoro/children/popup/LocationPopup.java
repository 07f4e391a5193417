/*
 * Shows a two-column dropdown for picking an area and then one of its streets, and reports the
 * choice back through SelectOrgActivity.byStreet. The constructor wires both lists and starts
 * loadArea, which fetches the areas for parentId and fills the left column asynchronously. After a
 * successful load the left column has an extra first entry ahead of the fetched areas, so left row
 * i maps to data[i - 1]. Picking that first entry reports three nulls and closes the popup.
 * Picking an area fills the right column and keeps the popup open until a street is tapped.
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
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.response.AreaListResponse;
import com.telnoro.children.ui.activity.SelectOrgActivity;

import java.util.ArrayList;
import java.util.List;

public class LocationPopup {
    private PopupWindow window;
    private View view;
    private Application mContext;
    private ListView lvArea,lvStreet;
    private TextAdapter areaAdapter,streetAapter;
    private List<String> areaList,streetList;
    /**
     * Fetched areas, each holding its streets. This stays null until loadArea succeeds, and both
     * click handlers index into it with the one-row offset.
     */
    private List<AreaListResponse.DataBean> data;
    /**
     * Left row last tapped, kept so that a street tap can find its area at data[areaPosition - 1].
     */
    private int areaPosition;
    public LocationPopup(final SelectOrgActivity context, Integer parentId) {
        mContext=context.application;
        view= LayoutInflater.from(context).inflate(R.layout.select_area_street,null);
        window=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        lvArea=(ListView)view.findViewById(R.id.lv01);
        lvStreet=(ListView)view.findViewById(R.id.lv02);
        areaAdapter=new TextAdapter(mContext,R.layout.area_item_center);
        areaAdapter.setCheckPosition(0);
        lvArea.setAdapter(areaAdapter);
        streetAapter=new TextAdapter(context,R.layout.area_item_left);
        lvStreet.setAdapter(streetAapter);
        areaList=new ArrayList<>();
        streetList=new ArrayList<>();
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ignores taps made before the data has loaded. With n areas the left column has n
                // + 1 rows, so valid positions run from 0 to n and only positions above n are
                // rejected.
                if(data==null||data.size()<position){
                    return;
                }
                if(position==0){
                    hide();
                    context.byStreet(null,null,null);
                    streetList.clear();
                    streetAapter.notifyDataSetChanged();
                }else {
                    // Example: with areas A, B and C, tapping row 2 shows B's streets, because row
                    // 0 is the extra entry.
                    List<AreaListResponse.DataBean.StreetsBean> list=data.get(position-1).getStreets();
                    streetList.clear();
                    for(AreaListResponse.DataBean.StreetsBean bean:list){
                        streetList.add(bean.getName());
                    }
                    streetAapter.notifyDataSetChanged();
                }
                areaPosition=position;
                areaAdapter.setCheckPosition(position);
                areaAdapter.notifyDataSetChanged();
            }
        });
        lvStreet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hide();
                // Streets are only listed after an area row other than 0 has been tapped, so
                // areaPosition is at least 1 whenever a street can be clicked.
                AreaListResponse.DataBean.StreetsBean streetsBean=data.get(areaPosition-1).getStreets().get(position);
                context.byStreet(streetsBean.getLng(),streetsBean.getLat(),streetsBean.getName());
            }
        });
        areaAdapter.setDataList(areaList);
        streetAapter.setDataList(streetList);
        loadArea(parentId);
    }



    public void show(View v){
        window.showAsDropDown(v, 0, 0);
    }
    public void hide(){
        window.dismiss();
    }
    public void loadArea(Integer parentId){
        ApiService.apiService(mContext).areaList(parentId, new ApiListener<AreaListResponse>() {
            @Override
            public void onSuccess(AreaListResponse response) {
                areaList.clear();
                data=response.getData();
                if(data!=null){
                    for(AreaListResponse.DataBean bean:data){
                        areaList.add(bean.getName());
                    }
                    // The extra entry is prepended only when data is non-null, which keeps left
                    // row i paired with data[i - 1]. A null result leaves the column empty.
                    areaList.add(0,"全部");
                }
                areaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(AreaListResponse response, String error) {

            }
        });
    }
}
