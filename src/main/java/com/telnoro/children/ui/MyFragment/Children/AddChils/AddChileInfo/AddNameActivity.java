/*
 * Edits a child's name: it prefills an EditText from the optional "name" extra, and when the save
 * text in the title bar is tapped, returns the non-empty input to the caller under "name" with
 * result code RequestCodes.NAME_RESULT. findViews reads the extra before initPageViews so the
 * field can be filled, and bindEvent wires back and save to onNoDoubleClick.
 */
package com.telnoro.children.ui.MyFragment.Children.AddChils.AddChileInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.R;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseActivity;

/**
 * 添加孩子-名字
 */
public class AddNameActivity extends BaseActivity {

    private Context context;
    private View statusBarView;
    private TextView saveText;
    private LinearLayout backLayout;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private ImageView backIcon;
    private EditText nameEdit;
    /**
     * Holds only the value passed in by the caller; the text typed later is read straight from
     * nameEdit on save.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addchils_nickname);
    }

    @Override
    public void findViews() {
        context = this;
        statusBarView = findViewById(R.id.statusBarView);
        //标题
        saveText = (TextView) findViewById(R.id.text_right);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        titleText = (TextView) findViewById(R.id.text_title);
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);
        backIcon = (ImageView) findViewById(R.id.img_back);

        nameEdit = (EditText) findViewById(R.id.ed_nickname);
        readNameExtra();
        initPageViews();
    }

    /**
     * 读取名字数据
     */
    private void readNameExtra() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, name stays null and initPageViews leaves the field blank.
        if(bundle != null){
            name = bundle.getString("name");
        }
    }

    private void initPageViews() {
        if(!StringUtils.isEmpty(name)){
            nameEdit.setText(name);
        }

        String titleName = getResources().getString(R.string.mychile_addname_title);
        titleText.setText(titleName);
        titleText.setTextColor(getResources().getColor(R.color.white));

        // The title bar's right-hand text acts as the save button, so its text and white color are
        // set here and bindEvent gives it a click listener.
        String rightText = getResources().getString(R.string.save_txt);
        saveText.setText(rightText);
        saveText.setTextColor(getResources().getColor(R.color.white));
        backIcon.setBackground(getResources().getDrawable(R.drawable.back_whiteicon));
        statusBarView.setBackground(getResources().getDrawable(R.color.lin_org));
        setStatusBarColor(statusBarView);
        setLightStatusBar(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:
                this.finish();
                break;
            case R.id.text_right:
                // This local shadows the field, so the field keeps the value that came from the
                // intent.
                String name = nameEdit.getText().toString();
                // Empty input shows a toast and keeps the screen open; no result is set.
                if(StringUtils.isEmpty(name)){
                    ToastUtils.show("请输入名字!");
                }else{
                    // Reuses the launching intent and overwrites its "name" extra with the edited
                    // value before returning it.
                    Intent intent = getIntent();
                    intent.putExtra("name",name);
                    setResult(RequestCodes.NAME_RESULT,intent);
                    AddNameActivity.this.finish();
                }
                break;
        }
    }

}
