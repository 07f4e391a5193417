/*
 * Drop-down list of organization types fetched from the API for a caller-given cid. loadData fills
 * two parallel lists, names for the adapter and ids for the callback, and puts an entry "全部" with
 * a null id at the front. Tapping a row dismisses the window and passes that row's id and name to
 * onClickItem. Nothing is fetched until loadData is called, so calling show first displays an
 * empty list.
 */
package com.telnoro.children.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.telnoro.children.R;
import com.telnoro.children.adapter.TextAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.response.OrgTypeListResponse;
import com.telnoro.children.ui.activity.SelectOrgActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class ChildOrgTypePopup {
    private View view;
    private PopupWindow window;
    private ListView lv;
    private List<String>list;
    private TextAdapter adapter;
    private Application mContext;
    /**
     * Kept parallel to list: idList.get(i) is the id for the name at list.get(i).
     */
    private List<Integer> idList;

    public abstract void onClickItem(Integer id, String name);

    public ChildOrgTypePopup(final SelectOrgActivity aty) {
        mContext = aty.application;
        view = LayoutInflater.from(aty).inflate(R.layout.listview, null);
        window = new PopupWindow(view, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup
                .LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        lv = (ListView) view.findViewById(R.id.lv);
        adapter=new TextAdapter(mContext,R.layout.area_item_left);
        list = new ArrayList<>();
        idList = new ArrayList<>();
        adapter.setDataList(list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                // position indexes both lists, so row 0 gives (null, "全部") and row k gives the
                // k-th fetched item.
                onClickItem(idList.get(position), list.get(position));
            }
        });
    }
    /**
     * Results replace the previous contents when the response carries data.
     */
    public void loadData(int cid) {
        ApiService.apiService(mContext).getOrgTypeList(1, cid, new ApiListener<OrgTypeListResponse>() {
            @Override
            public void onSuccess(OrgTypeListResponse resp) {
                List<OrgTypeListResponse.DataBean> data = resp.getData();
                // A null data list leaves both lists and the adapter as they were.
                if (data != null) {
                    list.clear();
                    idList.clear();
                    for (OrgTypeListResponse.DataBean dataBean : data) {
                        list.add(dataBean.getName());
                        idList.add(dataBean.getId());
                    }
                    // The same index-0 insert goes into both lists to keep them aligned;
                    // onClickItem receives null for the "全部" row.
                    idList.add(0,null);
                    list.add(0,"全部");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(OrgTypeListResponse resp, String msg) {

            }
        });
    }
    /**
     * Opens under the anchor view with no offset.
     */
    public void show(View v) {
        window.showAsDropDown(v, 0, 0);

    }

    public void hide() {
        window.dismiss();
    }


}
