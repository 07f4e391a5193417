/*
 * Shows the list of stored records, reloads it every time the screen resumes, and opens either the
 * detail screen for a tapped entry or the add form. onResume clears entries and calls
 * presenter.loadChilds, whose callbacks drive showLoading, showChilds or showLoadFailed, and
 * hideLoading. showChilds sets a new list adapter only for a "200" response with a non-empty list,
 * and binds item clicks that skip entries marked deleted.
 */
package com.telnoro.children.ui.MyFragment.Children;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.TitleBarUtils;
import com.telnoro.children.adapter.ChilsAdapter;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.ChilsListEntity;
import com.telnoro.children.ui.MyFragment.Children.AddChils.AddChilsActivity;
import com.telnoro.children.ui.MyFragment.Children.ChilsdrensInfo.ChilsInfoActivity;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChildrensActivity extends BaseActivity<ChildrensContract.Presenter> implements ChildrensContract.View2{

    private Context context;
    private View statusBar;                             //状态栏View

    private ImageView collectionIcon;                   //标题右侧第一个按钮
    private ImageView shareIcon;                        //标题右侧第二个按钮
    private LinearLayout backLayout;                            //标题返回按钮
    private TextView titleText;                         //标题文字
    private ImageView backIcon;                         //标题返回按钮
    private RelativeLayout titleLayout;                 //标题栏布局

    public LoadingDialog loadingDialog;                //加载动画

    private Button addButton;                           //进入其他亲子关系的添加页面
    private ListView childList;                         //孩子列表

    private List<ChilsListEntity.Data> entries;         //孩子列表信息
    private ChilsAdapter adapter;                       //孩子列表适配器
    private LoadingDialog.Builder loadingDialogBuilder; //加载动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childrensinfo);
    }


    @Override
    public void initViews() {
        initBase();
        setPresenter(new ChildrensPresenter(this));
        context = this;

        statusBar = (View) findViewById(R.id.statusBarView);                                                 //统一的状态栏显示区域
        collectionIcon = (ImageView) findViewById(R.id.title_collection);                                     //标题右侧第一个按钮
        shareIcon = (ImageView) findViewById(R.id.title_share);                                               //标题右侧第二个按钮
        backLayout = (LinearLayout) findViewById(R.id.lin_back);                                             //标题返回按钮
        titleText = (TextView) findViewById(R.id.text_title);                                                 //标题文字
        backIcon = (ImageView) findViewById(R.id.img_back);                                                   //标题返回按钮
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);                                         //标题栏布局

        addButton = (Button) findViewById(R.id.add_bt);                             //添加其他孩子的亲子关系
        childList = (ListView) findViewById(R.id.chils_list);                       //孩子列表

        // Starts as an empty list, so the clear in onResume has a list to act on even before any
        // response has arrived.
        entries = new ArrayList<>();

        initPageTitleBar();
    }

    private void initPageTitleBar() {
        String titleString = getResources().getString(R.string.mychile_title);
        TitleBarUtils.setupTitleBar(context, titleString, titleLayout, titleText,collectionIcon, shareIcon, backIcon);
        statusBar.setBackground(getResources().getDrawable(R.color.lin_org));
        setStatusBarColor(statusBar);
        setupWindow(true);
        initLoadingDialog();
    }

    /**
     * 初始化一个Loading提示框
     */
    private void initLoadingDialog() {
        // The builder and the dialog are each created once. If an exception occurs, only a log
        // line is written and loadingDialog may stay null, which the null checks in showLoading
        // and hideLoading allow for.
        try {
            if (loadingDialogBuilder == null) {
                loadingDialogBuilder = new LoadingDialog.Builder(this)        //初始化一个加载动画
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }

            if (loadingDialog == null) {
                loadingDialog = loadingDialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }


    @Override
    public void showChilds(ChilsListEntity entity) {
        String code = entity.getCode();
        // Only code "200" with a non-null, non-empty list builds a new ChilsAdapter over the
        // response list; a "200" with no data changes nothing on screen.
        if(code.equals("200")){
            if(entity.getData() != null && entity.getData().size() > 0){
                entries = entity.getData();
                adapter = new ChilsAdapter(context,entries);
                childList.setAdapter(adapter);
                childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The entry is read from the adapter at the tapped position. isDelete "1"
                        // blocks opening it, and any other value opens the detail screen with the
                        // entry's id and flag.
                        ChilsListEntity.Data data = (ChilsListEntity.Data) parent.getAdapter().getItem(position);
                        String idCard = data.getId();
                        String isDetele = data .getIsDelete();
                        String isFlag = data.getFlag();
                        if(isDetele.equals("1")){
                            ToastUtils.show("该项已经被删除");
                        }else {
                            openChildInfo (idCard,isFlag);
                        }
                    }
                });
            }
        }else {
            // For any code other than "200", the server message is shown if present, otherwise a
            // generic failure toast. needLogin receives the message, and this method starts no
            // other screen.
            String massage = entity.getMassage();
            if(StringUtils.isEmpty(massage)){
                ToastUtils.show("获取孩子档案列表失败！");
            }else {
                ToastUtils.show(massage);
                MessageUtils.needLogin(massage);
            }
        }
    }


    private void openChildInfo(String idCard,String isFlag){
        // Passes the entry's id and flag under the keys "id" and "isFlag".
        Intent intent = new Intent(this, ChilsInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", idCard);
        bundle.putString("isFlag",isFlag);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void showLoadFailed() {
        ToastUtils.show("获取孩子档案列表失败！");
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();     //显示加载框
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();      //取消加载框
        }
    }

    @Override
    public void bindEvent() {
        // Only these two views use the click listener; list taps use the item listener set in
        // showChilds.
        backLayout.setOnClickListener(this);   //标题栏返回按钮监听
        addButton.setOnClickListener(this);    //添加其他亲子关系按钮监听
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:      //标题栏返回按钮

                finish();
                break;
            case R.id.add_bt:
                // The add form starts without waiting for a result; the list still refreshes on
                // return because onResume runs again.
                Intent intent = new Intent(this,AddChilsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on first show and on every return from the add or detail screens, so the list
        // reflects changes made there.
        super.onResume();
        MobclickAgent.onResume(this);    //统计输出时长
        entries.clear();                 //清空list集合
        presenter.loadChilds();                 //重新获取孩子列表
    }
}
