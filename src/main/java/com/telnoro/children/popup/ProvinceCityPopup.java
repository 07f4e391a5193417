/*
 * Shows a bottom popup with two wheels, provinces on the first and the cities of the current
 * province on the second, and returns the confirmed pair through cityInfo. Provinces come from an
 * asynchronous getProvince call, while cities are not fetched here but filtered from the list
 * already held by the Application. Each province wheel change, and the first successful load, runs
 * changeProvice to rebuild the city wheel and cityList together, so cityList index i matches city
 * wheel entry i.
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
import com.telnoro.children.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市弹出框Popup
 */
public abstract class ProvinceCityPopup {

    private PopupWindow window;

    private WheelView wheelView01, wheelView02;
    /**
     * 省份
     */
    private List<ProvinceResp.DataBean> provinceList;

    /**
     * 城市
     */
    private List<CityBean.DataBean> cityList;

    public ProvinceCityPopup(final Application application) {
        View view = LayoutInflater.from(application).inflate(R.layout.province_city_popup, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);

        TextView cancelView = (TextView) view.findViewById(R.id.tvCancel);
        TextView okView = (TextView) view.findViewById(R.id.tvOk);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        wheelView01 = (WheelView) view.findViewById(R.id.wheel01);
        wheelView02 = (WheelView) view.findViewById(R.id.wheel02);
        wheelView01.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView abstractWheel, int oldValue, int newValue) {
                changeProvice(application);
            }
        });
        // Filled inside the callback, and declared final so the anonymous listener can capture it.
        final List<String> provinceNameList = new ArrayList<>();
        ApiService.apiService(application).getProvince(new ApiListener<ProvinceResp>() {
            @Override
            public void onSuccess(ProvinceResp response) {
                provinceList = response.getData();
                if (provinceList != null) {
                    for (ProvinceResp.DataBean bean : provinceList) {
                        provinceNameList.add(bean.getName());
                    }
                    wheelView01.setEntries(provinceNameList);
                    // Runs once after the first load so the city wheel shows the cities of the
                    // initial province before the user turns the wheel.
                    changeProvice(application);
                }
            }

            @Override
            public void onFailure(ProvinceResp response, String error) {

            }
        });

        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Indexes both lists by the wheels' current positions. Any failure, such as
                // provinceList still being null before the load returns or a province with no
                // cities, lands in the catch and shows the error toast instead.
                try {
                    String provinceName = provinceList.get(wheelView01.getCurrentIndex()).getName();
                    int provinceId = provinceList.get(wheelView01.getCurrentIndex()).getId();
                    String cityName = cityList.get(wheelView02.getCurrentIndex()).getName();
                    int cityId = cityList.get(wheelView02.getCurrentIndex()).getId();
                    // Dismisses before calling cityInfo, so the subclass runs with the popup
                    // already closed.
                    window.dismiss();
                    cityInfo(provinceId, cityId, provinceName, cityName);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showError(application, "请选择省市区");
                }
            }
        });
    }

    private void changeProvice(Application application) {
        int provinceIndex = wheelView01.getCurrentIndex();
        // Requires provinceList to be loaded and the wheel index to lie within it. Cities match
        // when their provinceId equals this province's id; for example, province id 5 keeps only
        // the cities whose getProvinceId() returns 5.
        ProvinceResp.DataBean provinceBean = provinceList.get(provinceIndex);
        List<CityBean.DataBean> cityList0 = application.getCity().getData();
        List<String> cityNameList = new ArrayList<>();
        // A fresh list replaces the old one instead of being cleared, so it is built in step with
        // the new cityNameList.
        cityList = new ArrayList<>();
        for (CityBean.DataBean bean : cityList0) {
            if (provinceBean.getId() == bean.getProvinceId()) {
                cityNameList.add(bean.getName());
                cityList.add(bean);
            }
        }
        wheelView02.setEntries(cityNameList);
    }

    public void show(View v) {
        // Skips showAtLocation when the window is already visible, so repeated taps do not show
        // the same window twice.
        if (!window.isShowing()) {

            window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    public abstract void cityInfo(int provinceId, int cityId, String provinceName, String cityName);
}
