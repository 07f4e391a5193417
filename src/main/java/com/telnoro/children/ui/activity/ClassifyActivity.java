/*
 * Shows a two-level picker: a list of top-level organisation types on the left and a grid of their
 * sub-types, where tapping a sub-type opens SelectCourseActivity for it. onCreate wires both
 * adapters and their click handlers, then loadOrgType fetches all types once. On success the list
 * is filled, row 0 is marked, and row 0's sub-types fill the grid. orgTypeList is shared by the
 * fetch callback and the list click handler, which indexes it by the tapped row, so the list
 * adapter and orgTypeList must hold the same items in the same order.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.ClassifyFirstAdapter;
import com.telnoro.children.adapter.ClassifyTwoAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.AllOrgTypeResponse;

import java.util.List;

public class ClassifyActivity extends BaseActivity {

    private TextView tvBack;
    private ListView lv;
    private GridView gv;

    private ClassifyFirstAdapter classifyFirstAdapter;
    private ClassifyTwoAdapter classifyTwoAdapter;
    List<AllOrgTypeResponse.DataBean> orgTypeList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lv and gv are used straight after super.onCreate, so this relies on initUI having bound
        // them by then.
        classifyFirstAdapter = new ClassifyFirstAdapter(this);
        lv.setAdapter(classifyFirstAdapter);

        classifyTwoAdapter = new ClassifyTwoAdapter(this);
        gv.setAdapter(classifyTwoAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marking the row only changes its look; the grid is refilled from the same index
                // of orgTypeList, e.g. tapping row 2 shows the sub-types of orgTypeList.get(2).
                classifyFirstAdapter.setCheckPosition(position);
                classifyFirstAdapter.notifyDataSetChanged();

                AllOrgTypeResponse.DataBean orgDataBean = orgTypeList.get(position);
                classifyTwoAdapter.setDataList(orgDataBean.getSysOrgTypes());
                classifyTwoAdapter.notifyDataSetChanged();
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(application, SelectCourseActivity.class);
                // The grid adapter holds SysOrgTypesBean items set from getSysOrgTypes, so the
                // cast holds; their id and name travel as the typeId and typeName extras.
                AllOrgTypeResponse.DataBean.SysOrgTypesBean dataBean = (AllOrgTypeResponse.DataBean.SysOrgTypesBean) classifyTwoAdapter.getItem(position);
                intent.putExtra("typeId", dataBean.getId());
                intent.putExtra("typeName", dataBean.getName());
                startActivity(intent);
            }
        });
        loadOrgType();
    }

    private void loadOrgType() {
        ApiService.apiService(application).allOrgType(new ApiListener<AllOrgTypeResponse>() {
            @Override
            public void onSuccess(AllOrgTypeResponse resp) {
                orgTypeList = resp.getData();
                // A null or empty result returns early and leaves both adapters empty; onFailure
                // does nothing, so a failed load also leaves the screen blank.
                if (orgTypeList == null || orgTypeList.isEmpty()) {
                    return;
                }
                classifyFirstAdapter.setDataList(orgTypeList);
                classifyFirstAdapter.setCheckPosition(0);
                classifyFirstAdapter.notifyDataSetChanged();

                AllOrgTypeResponse.DataBean orgDataBean = orgTypeList.get(0);
                classifyTwoAdapter.setDataList(orgDataBean.getSysOrgTypes());
                classifyTwoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(AllOrgTypeResponse resp, String errMsg) {

            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        int id = v.getId();
        if (id == R.id.tvBack){
            finish();
        }
    }

    @Override
    public void initUI() {
        lv = findViewById(R.id.lv);
        gv = findViewById(R.id.gv);
        tvBack = findViewById(R.id.tvBack);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.classify_activity;
    }
}
