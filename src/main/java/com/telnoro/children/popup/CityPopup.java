/*
 * Three-wheel picker for province, city and district, shown at the bottom of the screen. Provinces
 * are requested from the API when the popup is built. Cities are filtered from
 * application.getCity() by province id, and districts are requested from the API for the selected
 * city. Moving the first wheel rebuilds the city wheel, which then refreshes districts; moving the
 * second wheel refreshes only districts. OK reads all three selections and passes their ids and
 * names to cityInfo.
 */
package com.telnoro.children.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cncoderx.wheelview.OnWheelChangedListener;
import com.cncoderx.wheelview.WheelView;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ProvinceResp;
import com.telnoro.children.base.Application;
import com.telnoro.children.bean.CityBean;
import com.telnoro.children.response.AreaListResponse;
import com.telnoro.children.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CityPopup {
    private WheelView wheelView01;
    private WheelView wheelView02;
    private WheelView wheelView03;
    /**
     * These three lists run parallel to the wheels' entries: index i on a wheel is element i of
     * its list.
     */
    private List<ProvinceResp.DataBean> provinceList;
    private List<CityBean.DataBean> cityList;
    private List<AreaListResponse.DataBean> areaList;
    private PopupWindow window;

    public abstract void cityInfo(int provinceId, int cityId, int areaId, String provinceStr, String cityStr, String areaStr);

    public CityPopup(final Application application) {
        View view = LayoutInflater.from(application).inflate(R.layout.city_popup, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) view.findViewById(R.id.tvOk);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        wheelView01 = (WheelView) view.findViewById(R.id.wheel01);
        wheelView02 = (WheelView) view.findViewById(R.id.wheel02);
        wheelView03 = (WheelView) view.findViewById(R.id.wheel03);
        // Moving the province wheel rebuilds the cities, and through changeProvice the districts
        // as well.
        wheelView01.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView view, int oldIndex, int newIndex) {
                changeProvice(application);
            }
        });
        // Moving the city wheel requests the districts for the newly selected city.
        wheelView02.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView view, int oldIndex, int newIndex) {
                changeCity(application);
            }
        });
        // Declared final so the callback can fill it; the names reach the first wheel only once
        // the response arrives.
        final List<String> provinceNameList = new ArrayList<>();
        ApiService.apiService(application).getProvince(new ApiListener<ProvinceResp>() {
            @Override
            public void onSuccess(ProvinceResp resp) {
                provinceList = resp.getData();
                if (provinceList != null) {
                    for (ProvinceResp.DataBean pro : provinceList) {
                        provinceNameList.add(pro.getName());
                    }
                    wheelView01.setEntries(provinceNameList);
                    // Builds the city and district wheels for the initially selected province as
                    // soon as the provinces arrive.
                    changeProvice(application);
                }
            }

            @Override
            public void onFailure(ProvinceResp resp, String msg) {

            }
        });


        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A list that is not loaded yet or an index out of range throws here, for example
                // a null areaList while districts are pending; the catch turns that into an error
                // toast and the popup stays open.
                try {
                    String provinceStr = provinceList.get(wheelView01.getCurrentIndex()).getName();
                    int provinceId = provinceList.get(wheelView01.getCurrentIndex()).getId();
                    String cityStr = cityList.get(wheelView02.getCurrentIndex()).getName();
                    int cityId = cityList.get(wheelView02.getCurrentIndex()).getId();
                    String areaStr = areaList.get(wheelView03.getCurrentIndex()).getName();
                    int areaId = areaList.get(wheelView03.getCurrentIndex()).getId();
                    // Dismissed only after all six values have been read.
                    window.dismiss();
                    cityInfo(provinceId, cityId, areaId, provinceStr, cityStr, areaStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showError(application, "请选择省市区");
                }
            }
        });
    }

    private void changeCity(Application application) {


        int currentIndex = wheelView02.getCurrentIndex();
        // Cleared first so that OK fails while the district request is pending, instead of pairing
        // the new city with the previous city's districts.
        areaList = null;
        // When the city wheel is empty, for example a province with no cities, this returns with
        // areaList null, so OK shows the error toast.
        if (currentIndex >= cityList.size()) {
            return;
        }
        final CityBean.DataBean city = cityList.get(currentIndex);
        ApiService.apiService(application).areaList(city.getId(), new ApiListener<AreaListResponse>() {
            @Override
            public void onSuccess(AreaListResponse resp) {
                // Responses can arrive out of order, so a reply is applied only if the wheel still
                // points to the city it was requested for; if the user scrolls from city id 5 to
                // 7, a late reply for 5 is dropped.
                int selected = wheelView02.getCurrentIndex();
                if (selected >= cityList.size() || cityList.get(selected).getId() != city.getId()) {
                    return;
                }
                areaList = resp.getData();
                List<String> areaNameList = new ArrayList<>();
                // A null data list gives an empty district wheel, and areaList stays null, so OK
                // fails.
                if (areaList != null) {
                    for (AreaListResponse.DataBean dataBean : areaList) {
                        areaNameList.add(dataBean.getName());
                    }
                }
                wheelView03.setEntries(areaNameList);
            }

            @Override
            public void onFailure(AreaListResponse resp, String msg) {

            }
        });
    }

    private void changeProvice(Application application) {
        int currentIndex = wheelView01.getCurrentIndex();
        ProvinceResp.DataBean provice = provinceList.get(currentIndex);
        // Cities come from application.getCity() rather than from an API call, so the city wheel
        // updates at once.
        List<CityBean.DataBean> list = application.getCity().getData();
        List<String> cityNameList = new ArrayList<>();
        // A new list each time, so cityList matches exactly the entries just given to the second
        // wheel.
        cityList = new ArrayList<>();
        for (CityBean.DataBean b : list) {
            if (provice.getId() == b.getProvinceId()) {
                cityNameList.add(b.getName());
                cityList.add(b);
            }
        }
        wheelView02.setEntries(cityNameList);
        // Districts are refreshed after every rebuild because the city wheel's current index may
        // now point to a different city.
        changeCity(application);
    }

    /**
     * Ignored while the popup is already visible.
     */
    public void show(View parent) {
        if (!window.isShowing()) {
            window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

}
