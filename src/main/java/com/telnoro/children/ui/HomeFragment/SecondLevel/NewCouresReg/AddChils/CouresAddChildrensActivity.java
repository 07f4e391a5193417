/*
 * Screen for choosing which children attend a course. It takes any children already chosen from
 * the launching intent and asks its presenter for the child list each time it resumes. The list is
 * shown through ChildrenListAdapter, and the confirm button hands the selection back to the caller
 * as an activity result. The presenter drives showLoading, then showChildren or showLoadError,
 * then hideLoading. The selection lives in the static selectedChildren list: initPageViews resets
 * it, and it goes back under the same "chilsInfo" key it was read from. The title-bar text opens
 * the add-child screen, and returning from there triggers a fresh load in onResume.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.AddChils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.Entity.ChilsEntity;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.R;
import com.telnoro.children.adapter.ChildrenListAdapter;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.ChilsListEntity;
import com.telnoro.children.ui.MyFragment.Children.AddChils.AddChilsActivity;
import com.telnoro.children.ui.MyFragment.Land.LandActivity;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：添加上课人
 */
public class CouresAddChildrensActivity extends BaseActivity<CouresAddChildrensContract.Presenter> implements CouresAddChildrensContract.View {
    private View statusBar;
    private TextView titleText,rightText;
    private LinearLayout backLayout;
    private ImageView backImage;
    private RelativeLayout titleBar;
    private Button addButton;
    private ListView childrenList;
    private Context context;
    private List<ChilsListEntity.Data> childrenData;
    private ChildrenListAdapter childrenAdapter;
    /**
     * Static, so it belongs to the class and not to one instance. initPageViews replaces it with a
     * new empty list each time it runs, and readIntentExtras then swaps in the caller's list if
     * one was passed.
     */
    public static List<ChilsEntity> selectedChildren;
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder dialogBuilder;
    /**
     * Read from the extras and passed to the adapter only for the first reply; every reply clears
     * it, so later adapters get false.
     */
    private boolean isFirst;
    /**
     * Lets one instance of this screen open the login page at most once, even though every
     * onResume triggers a new failing load.
     */
    private boolean canRedirectToLand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coures_add_childrens);
    }

    @Override
    public void initComponents() {
        initBase();
        // The presenter has to exist before onResume calls mPresenter.loadChildren.
        setPresenter(new CouresAddChildrensPresenter(this));
        context = this;
        statusBar = findViewById(R.id.statusBarView);
        rightText = (TextView) findViewById(R.id.text_right);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        titleText = (TextView) findViewById(R.id.text_title);
        backImage = (ImageView) findViewById(R.id.img_back);
        titleBar = (RelativeLayout) findViewById(R.id.rel_title);
        addButton = (Button) findViewById(R.id.add_bt);
        childrenList = (ListView) findViewById(R.id.chils_list);
        // Starts as an empty list so the clear() in onResume works before any reply has arrived.
        childrenData = new ArrayList<>();
        initPageViews();
        bindEvent();
    }

    private void initPageViews() {
        // Allows a login redirect again for this new instance.
        canRedirectToLand = true;
        selectedChildren = new ArrayList<>();
        String title = getResources().getString(R.string.coures_choose_chils);
        titleText.setText(title);
        rightText.setText("添加孩子");
        setStatusBarColor(statusBar);
        initLoadingDialog();
        // Runs after selectedChildren is created, so a list passed by the caller can replace the
        // empty one.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key reads as false.
            isFirst = bundle.getBoolean("isFirst");
            Serializable serializable = bundle.getSerializable("chilsInfo");
            if (serializable != null) {
                List<ChilsEntity> children = (List<ChilsEntity>) serializable;
                selectedChildren.clear();
                // Unchecked cast. The caller's list becomes the selection, and the confirm button
                // returns that list under the same key.
                selectedChildren = children;
            }
        }
    }

    private void initLoadingDialog() {
        try {
            // The builder and the dialog are each created only once. If creation throws, the error
            // is logged and loadingDialog stays null, which showLoading and hideLoading both check
            // for.
            if (this.dialogBuilder == null) {
                this.dialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true).setCanceledOnTouchOutside(false);
            }
            if (this.loadingDialog == null) {
                this.loadingDialog = this.dialogBuilder.create();
            }
        } catch (Exception ex) {
            LogUtils.error("BaseActivity,Load错误：" + ex.toString());
        }
    }

    @Override
    public void showChildren(ChilsListEntity childrenList) {
        // Only code "200" counts as success; any other code goes to the message branch.
        if (childrenList.getCode().equals("200")) {
            // A null or empty list leaves the previous adapter and its rows in place.
            if (childrenList.getData() != null && childrenList.getData().size() > 0) {
                childrenData = childrenList.getData();
                childrenAdapter = new ChildrenListAdapter(context, childrenData, isFirst);
                // Cleared right after use so that only the first adapter is built with the
                // caller's flag.
                isFirst = false;
                this.childrenList.setAdapter(childrenAdapter);
            }
        } else {
            // With no server message, a generic failure toast is shown.
            if (StringUtils.isEmpty(childrenList.getMassage())) {
                ToastUtils.show("获取孩子档案列表失败！");
            } else {
                String message = childrenList.getMassage();
                ToastUtils.show(message);
                //判断是否需要登录
                if (canRedirectToLand) {
                    // On a message that MessageUtils says needs a login, LandActivity opens with
                    // isOtherPage "true". The flag is then dropped so repeated loads do not stack
                    // login screens.
                    if (MessageUtils.isLoginRequired(message)) {
                        Intent landIntent = new Intent(this, LandActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("isOtherPage", "true");
                        landIntent.putExtras(bundle);
                        startActivity(landIntent);
                        canRedirectToLand = false;
                    }
                }
            }
        }
        // Also cleared on failures, so a later successful reply passes false to the adapter.
        isFirst = false;
    }

    @Override
    public void showLoadError() {
        ToastUtils.show("获取孩子档案列表失败！");
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            // Closes the loading dialog after either outcome of a request.
            loadingDialog.cancel();
        }
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                this.finish();
                break;
            case R.id.text_right:
                //跳转到添加孩子的页面
                Intent intent = new Intent(this, AddChilsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "添加上课人");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Puts the selection into the intent that launched this screen and returns it with
            // result code RequestCodes.CHILDREN_SELECT before closing.
            case R.id.add_bt:
                Intent childIntent = getIntent();
                Bundle childBundle = new Bundle();
                childBundle.putSerializable("chilsInfo", (Serializable) selectedChildren);
                childIntent.putExtras(childBundle);
                setResult(RequestCodes.CHILDREN_SELECT, childIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Empties the old rows before asking for a fresh list, so children added in
        // AddChilsActivity show up on return.
        childrenData.clear();
        mPresenter.loadChildren();
    }

    @Override
    public void onPageReady() {

    }
}
