/*
 * Shows a child's application form, or the status of an application already made, and lets the
 * user submit or resubmit it. On start, starApplyInfo asks the server for any existing
 * application. If it has no name, getChildrenInfo prefills name and gender from the child record
 * and the empty form stays in use. If it has one, the summary panel is shown, the form fields are
 * backfilled and the progress views are coloured by status. The location fields are shared by the
 * city popup callback, that backfill and submit, and a successful submit reloads the application
 * through starApplyInfo.
 */
package com.telnoro.children.ui.activity.xka;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ChildrenDetailResp;
import com.telnoro.children.api.resp.StarApplyInfoResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.bean.ApplyStarParam;
import com.telnoro.children.consts.Consts;
import com.telnoro.children.popup.CityPopup;
import com.telnoro.children.popup.SexPopup;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.NumberUtils;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

/**
 * 申请明星
 */
public class ApplyBecomeStarActivity extends BaseActivity{

    private EditText etName;
    private TextView tvSex;
    private EditText etHeight;
    private EditText etWeight;
    private TextView tvCity;
    private EditText etIntro;
    /**
     * Built in onCreate; its callback is the only path, besides the server backfill, that fills
     * the location fields below.
     */
    private CityPopup cityPopup;
    private String mProvinceName;// 选择的省名称
    private String mCityName;   //  选择城市名称
    private String mAreaName ;// 选择的地区名称
    /**
     * The ids are sent by submit as they stand, but submit checks only mCityName, so a location
     * counts as chosen once a city name is set.
     */
    private int mProvinceId ;// 选择的省id
    private int mCityId;   //  选择城市Id
    private int mAreaId;// 选择的地区id

    /**
     * Only one of these is meant to be visible. starApplyInfo hides the form for an existing
     * application, and tvReEdit shows it again.
     */
    private LinearLayout llApplyInfo, llApplyForm;//表单布局
    private TextView
            tvName2,
            tvSex2,
            tvHeight2,
            tvWeight2,
            tvIntro;
    /**
     * Its layout text is used as a format pattern, and the review date is inserted into it.
     */
    private TextView tvResultStart;// 审核开始日期


    private TextView tvIng,tvResult,tvIngMsg,tvResultMsg;
    private View vIngOutCircle,vIngOutCircleLine, vIngLine,vMsgCircle,vResultLine;

    /**
     * Read from the launching intent with a default of 0, then sent in every request on this
     * screen.
     */
    private int childrenId;
    /**
     * Set true only for statuses 3, 4 and 5. It stays false while the application is pending or
     * when none exists, so tvReEdit then shows an error toast.
     */
    private boolean canReEdit =false;// 是否可以重新修改

    /**
     * Status codes as returned by the server in StarApplyInfoResp.
     */
    private final int WAIT_CHECK = 1;// 待审核
    private final int RECHECK = 2;// 2重新填写，审核中
    private final int REJECT = 3; // 3 已驳回
    private final int PASS = 4; // 4审核通过
    private final int NO_PASS = 5; // 5 审核不通过

    private TextView tvBack,tvTitle, tvSubmit,tvRealInfo, tvReEdit;

    /**
     * tvTitle is used right after super.onCreate, so the views must already be bound by initUI at
     * that point. The popup is built after the request starts, but before any reply is handled.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText("\u7533\u8bf7\u660e\u661f");
        childrenId = getIntent().getIntExtra("childrenId", 0);
        // 获取审核详情
        starApplyInfo();
        //城市选择
        cityPopup = new CityPopup(application) {
            @Override
            public  void cityInfo(int provinceId,int cityId, int areaId,String provinceName, String cityName,  String areaName) {
                mProvinceName = provinceName;
                mCityName = cityName;
                mAreaName = areaName;
                mProvinceId = provinceId;
                mCityId = cityId;
                mAreaId = areaId;
                tvCity.setText(provinceName + cityName + areaName);
            }
        };
    }

    /**
     * Loads the existing application. It is called from onCreate and again after each successful
     * submit, so that the screen then shows the new state.
     */
    private void starApplyInfo(){
        ApiService.apiService(application).starApplyInfo(childrenId, new ApiListener<StarApplyInfoResp>() {
            @Override
            public void onSuccess(StarApplyInfoResp resp) {
                StarApplyInfoResp.DataBean data = resp.getData();
                // A missing record or an empty name is treated as no application yet. The form is
                // kept, and only the child's name and gender are prefilled.
                if(data == null || StringUtils.isEmpty(data.getName())){
                    // 获取孩子信息
                    getChildrenInfo();
                    return;
                }

                // From here on an application exists, so the read-only summary replaces the form
                // and tvRealInfo.
                llApplyForm.setVisibility(View.GONE);
                tvRealInfo.setVisibility(View.GONE);
                llApplyInfo.setVisibility(View.VISIBLE);
                tvName2.setText(data.getName());
                tvSex2.setText(Consts.intToSex(data.getGender()));
                tvHeight2.setText(data.getHeight() + "cm");
                tvWeight2.setText(data.getWeight() + "kg");
                tvIntro.setText(data.getDescription());
                // 数据回填
                etName.setText(data.getName());
                tvSex.setText(Consts.intToSex(data.getGender()));
                etHeight.setText(data.getHeight() + "");
                etWeight.setText((int)data.getWeight() + "");

                mProvinceName = data.getProvinceName();
                mProvinceId = data.getProvinceId();
                mCityId = data.getCityId();
                mCityName = data.getCityName();
                mAreaName = data.getAreaName();
                mAreaId = data.getAreaId();
                // 回填城市
                tvCity.setText(mProvinceName + mCityName + mAreaName);
                etIntro.setText(data.getDescription());
                String createTime = data.getCreateTime();
                // 设置审核开始日期(创建时间加7天)
                if(createTime != null) {
                    try {
                        // Adds 7 days to the creation time: 7*24*60*60 = 604,800 seconds, times
                        // 1000L = 604,800,000 ms. The result is formatted as a date only. A parse
                        // failure is logged and the date texts keep their pattern.
                        String resultDate = DateUtils.longToStringDate(DateUtils.dataStrToLong(createTime, "yyyy-MM-dd HH:mm:ss") + 7 * 24 * 60 * 60 * 1000L, "yyyy-MM-dd");
                        tvResultStart.setText(String.format(tvResultStart.getText().toString(), resultDate));
                        tvIngMsg.setText(String.format(tvIngMsg.getText().toString(), resultDate));
                    } catch (Exception e) {
                        Log.error("\u65e5\u671f\u8f6c\u6362\u9519\u8bef", e);
                    }
                }
                // 如果已经驳回、通过或未通过，允许重新填写
                int status = data.getStatus();
                // A finished or rejected application may be changed. The progress line and result
                // labels are recoloured to mark the review as complete.
                if(status == REJECT || status == PASS || status == NO_PASS){
                    canReEdit =true;
                    vIngLine.setBackgroundResource(R.color.f3b81f);
                    tvIng.setTextColor(ContextCompat.getColor(application, R.color.color333333));
                    vIngOutCircle.setVisibility(View.INVISIBLE);
                    vIngOutCircleLine.setVisibility(View.VISIBLE);
                    vMsgCircle.setBackgroundResource(R.drawable.refund_circle_inner);
                    vResultLine.setBackgroundResource(R.color.f3b81f);
                    tvResult.setTextColor(ContextCompat.getColor(application,R.color.FF6600));
                    // Each finished status has its own label in tvIng, so the middle step shows
                    // the outcome.
                    if(status == REJECT ){
                        tvIng.setText("\u5df2\u9a73\u56de");
                    }else if(status == NO_PASS ){
                        tvIng.setText("\u5ba1\u6838\u4e0d\u901a\u8fc7");
                    }else if(status == PASS ){
                        tvIng.setText("\u5ba1\u6838\u901a\u8fc7");
                    }

                }else{
                    // 不能编辑
                    etName.setEnabled(false);
                    tvSubmit.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(StarApplyInfoResp resp, String message) {

            }
        });
    }

    // 获取孩子信息
    private void getChildrenInfo(){
        ApiService.apiService(application).childrenDetail(childrenId, new ApiListener<ChildrenDetailResp>() {
            @Override
            public void onSuccess(ChildrenDetailResp resp) {
                ChildrenDetailResp.DataBean data = resp.getData();
                if(data == null)
                    return;
                etName.setText(data.getName());
                // Gender 1 gets the first label and any other value gets the second. submit maps
                // the first label back to 1 and anything else to 0.
                if(data.getGender() == 1){
                    tvSex.setText("\u7537");
                }else{
                    tvSex.setText("\u5973");
                }
            }

            @Override
            public void onFailure(ChildrenDetailResp resp, String message) {

            }
        });
    }

    /**
     * Checks name, sex, height, weight and city in that order. It stops at the first empty one
     * with a toast, so only one error shows at a time.
     */
    private void submit(){
        String name = etName.getText().toString();
        if(StringUtils.isEmpty(name)){
            ToastUtils.showError(application, "\u8bf7\u8f93\u5165\u59d3\u540d");
            return;
        }
        String sex = tvSex.getText().toString();
        if(StringUtils.isEmpty(sex)){
            ToastUtils.showError(application, "\u8bf7\u9009\u62e9\u6027\u522b");
            return;
        }
        String height = etHeight.getText().toString();
        if(StringUtils.isEmpty(height)){
            ToastUtils.showError(application, "\u8bf7\u8f93\u5165\u8eab\u9ad8");
            return;
        }
        String weight = etWeight.getText().toString();
        if(StringUtils.isEmpty(weight)){
            ToastUtils.showError(application, "\u8bf7\u8f93\u5165\u4f53\u91cd");
            return;
        }
        // A location counts as chosen once the city name is set, by either the popup or the
        // backfill.
        if(StringUtils.isEmpty(mCityName)){
            ToastUtils.showError(application, "\u8bf7\u9009\u62e9\u5730\u533a");
            return;
        }
        ApplyStarParam param = new ApplyStarParam();
        param.setProvinceId(mProvinceId);
        param.setProvinceName(mProvinceName);
        param.setCityName(mCityName);
        param.setCityId(mCityId);
        param.setChildId(childrenId);
        param.setAreaName(mAreaName);
        param.setAreaId(mAreaId);
        param.setName(name);
        // Height and weight are sent as ints parsed from the text. The introduction is optional
        // and is sent even when empty.
        param.setHeight(NumberUtils.strToInt(height));
        param.setWeight(NumberUtils.strToInt(weight));
        // The sex text is compared with the exact literal that getChildrenInfo sets for gender 1.
        // Any other text, including what SexPopup returns if it differs, is sent as 0.
        if(sex.equals("\u7537")) {
            param.setGender(1);
        }else{
            param.setGender(0);
        }
        param.setDescription(etIntro.getText().toString());
        // 申请明星
        ApiService.apiService(application).applyBecomeStar(param, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.showRight(application, "\u7533\u8bf7\u6210\u529f");
                // The application is reloaded, so the screen switches to the summary with the
                // server's new status.
                starApplyInfo();
            }

            @Override
            public void onFailure(BaseResponse response, String message) {
                ToastUtils.showError(application, message);
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        // Handles the views registered in setOnClickListener. The popups are shown against
        // tvTitle, and the keyboard is hidden first so it does not cover them.
        switch (v.getId()){
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvCity:
                ScreenUtils.hideSoftKey(this);
                cityPopup.show(tvTitle);
                break;
            case R.id.tvReEdit:// 重新填写
                // While a review is open, tvReEdit only shows a toast and the summary stays
                // visible.
                if(canReEdit){
                    llApplyInfo.setVisibility(View.GONE);
                    llApplyForm.setVisibility(View.VISIBLE);
                }else{
                    ToastUtils.showError(application, "\u6b63\u5728\u5ba1\u6838\u4e2d\uff0c\u4e0d\u80fd\u4fee\u6539\u4fe1\u606f");
                }
                break;
            case R.id.tvSex:// 选择性别
                ScreenUtils.hideSoftKey(this);
                // A new popup is built on each tap. Its callback writes the chosen text straight
                // into tvSex, and submit later reads it back from there.
                new SexPopup(this){
                    @Override
                    public void selectSex(String sex) {
                        tvSex.setText(sex);
                    }
                }.show(tvTitle);
                break;
            case R.id.tvSubmit:// 提交
                submit();
                break;
        }
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etName = (EditText) findViewById(R.id.etName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        etHeight = (EditText) findViewById(R.id.etHeight);
        etWeight = (EditText) findViewById(R.id.etWeight);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        etIntro = (EditText) findViewById(R.id.etIntro);
        llApplyInfo = (LinearLayout) findViewById(R.id.llApplyInfo);
        llApplyForm = (LinearLayout) findViewById(R.id.llApplyForm);
        tvRealInfo = (TextView) findViewById(R.id.tvRealInfo);
        tvName2 = (TextView) findViewById(R.id.tvName2);
        tvSex2 = (TextView) findViewById(R.id.tvSex2);
        tvHeight2 = (TextView) findViewById(R.id.tvHeight2);
        tvWeight2 = (TextView) findViewById(R.id.tvWeight2);
        tvIntro = (TextView) findViewById(R.id.tvIntro);
        tvReEdit = (TextView) findViewById(R.id.tvReEdit);

        tvIng = (TextView) findViewById(R.id.tvIng);
        tvResult = (TextView) findViewById(R.id.tvResult);
        vIngOutCircle = findViewById(R.id.vIngOutCircle);
        vIngOutCircleLine = findViewById(R.id.vIngOutCircleLine);
        vIngLine = findViewById(R.id.vIngLine);
        tvIngMsg = (TextView) findViewById(R.id.tvIngMsg);
        tvResultMsg = (TextView) findViewById(R.id.tvResultMsg);
        vMsgCircle = findViewById(R.id.vMsgCircle);
        vResultLine = findViewById(R.id.vResultLine);
        tvResultStart = (TextView) findViewById(R.id.tvResultStart);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvReEdit.setOnClickListener(this);
        tvSex.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.apply_become_star_activity;
    }
}
