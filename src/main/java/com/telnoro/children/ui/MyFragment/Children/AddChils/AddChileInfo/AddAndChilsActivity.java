/*
 * Lets the user pick one of seven relationships between themselves and a child and returns its
 * display text to the screen that opened it. The layout is inflated in onCreate, findViews looks
 * up the title bar, the radio group, its seven buttons and the save button, and bindEvent routes
 * clicks from save and back to onNoDoubleClick. On save, the checked button id is turned into a
 * localized string by getRelationshipName and sent back under the extra key "andChils" with result
 * code RequestCodes.RELATIONSHIP_RESULT.
 */
package com.telnoro.children.ui.MyFragment.Children.AddChils.AddChileInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.ProUtils.TitleBarUtils;
import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.view.MyRadioGroup;

/**
 * 关系选择
 */
public class AddAndChilsActivity extends BaseActivity{

    private Context context;
    private View statusBarView;
    private RelativeLayout titleLayout;
    private LinearLayout backLayout;
    private TextView titleText;
    private ImageView collectionIcon;
    private ImageView shareIcon;
    private ImageView backIcon;
    /**
     * The checked id of this custom group decides the returned text; each of the seven buttons
     * below maps to one string resource in getRelationshipName.
     */
    private MyRadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private RadioButton radioButton5;
    private RadioButton radioButton6;
    private RadioButton radioButton7;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addchils_andchils);
    }

    @Override
    public void findViews() {
        context = this;
        statusBarView = findViewById(R.id.statusBarView);
        // 标题
        collectionIcon = this.findViewById(R.id.title_collection);
        shareIcon = this.findViewById(R.id.title_share);
        backLayout = (LinearLayout)findViewById(R.id.lin_back);
        titleText = (TextView) findViewById(R.id.text_title);
        backIcon = (ImageView)findViewById(R.id.img_back);
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);

        radioGroup = (MyRadioGroup) findViewById(R.id.andchils_radgroip);
        radioButton1 = (RadioButton) findViewById(R.id.rab_1);
        radioButton2 = (RadioButton) findViewById(R.id.rab_2);
        radioButton3 = (RadioButton) findViewById(R.id.rab_3);
        radioButton4 = (RadioButton) findViewById(R.id.rab_4);
        radioButton5 = (RadioButton) findViewById(R.id.rab_5);
        radioButton6 = (RadioButton) findViewById(R.id.rab_6);
        radioButton7 = (RadioButton) findViewById(R.id.rab_7);

        saveButton = (Button) findViewById(R.id.save_bt);
        // Runs after every view is looked up, since initPageTitleBar reads titleLayout, titleText,
        // the icons and statusBarView.
        initPageTitleBar();
    }

    /**
     * 初始化标题栏
     */
    private void initPageTitleBar() {
        String titleName = getResources().getString(R.string.mychile_adnchil_titile);
        TitleBarUtils.init(context,titleName,titleLayout,titleText,collectionIcon,shareIcon,backIcon);
        // The status bar view is painted with lin_org before it is passed to setStatusBarColor.
        statusBarView.setBackground(getResources().getDrawable(R.color.lin_org));
        setStatusBarColor(statusBarView);
        setLightStatusBar(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {
        // Only save and back get listeners; the radio buttons need none because the choice is read
        // once, when save is pressed.
        saveButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:
                this.finish();
                break;
            case R.id.save_bt:
                int chackedResult = radioGroup.getCheckedRadioButtonId();
                String andchils = getRelationshipName(chackedResult);
                // The launching intent is reused as result data, so any extras it already carried
                // go back alongside "andChils".
                Intent intent = getIntent();
                intent.putExtra("andChils",andchils);
                // The caller receives this custom code as resultCode instead of RESULT_OK.
                setResult(RequestCodes.RELATIONSHIP_RESULT,intent);
                this.finish();
                break;
        }
    }

    /**
     * 获取孩子与用户的关系
     */
    private String getRelationshipName(int chackedResult) {
        // Empty default: a checked id that matches none of the seven buttons returns "" rather
        // than null, so the caller still gets a string extra.
        String relationshipName = "";
        // Compares against each button's view id in order; for example, if rab_3 is checked, the
        // third branch returns the mychile_andchil_3 text.
        if(chackedResult == radioButton1.getId()){
            relationshipName = getResources().getString(R.string.mychile_andchil_1);
        }else if(chackedResult == radioButton2.getId()){
            relationshipName = getResources().getString(R.string.mychile_andchil_2);
        }else if(chackedResult == radioButton3.getId()){
            relationshipName = getResources().getString(R.string.mychile_andchil_3);
        }else if(chackedResult == radioButton4.getId()){
            relationshipName = getResources().getString(R.string.mychile_andchil_4);
        }else if(chackedResult == radioButton5.getId()){
            relationshipName = getResources().getString(R.string.mychile_andchil_5);
        }else if(chackedResult == radioButton6.getId()){
            relationshipName = getResources().getString(R.string.mychile_andchil_6);
        }else if(chackedResult == radioButton7.getId()){
            relationshipName = getResources().getString(R.string.mychile_andchil_7);
        }

        return relationshipName;
    }
}
