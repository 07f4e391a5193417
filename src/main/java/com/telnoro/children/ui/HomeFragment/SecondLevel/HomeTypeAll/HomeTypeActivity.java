/*
 * Screen that fetches the full list of home types and shows it in a five-column grid under a title
 * bar. initView finds the views, installs a HomeTypePresenter, sets up the title bar and loading
 * dialog, then asks the presenter to load. The presenter answers through showLoading, then
 * showHomeTypes or showListError, then hideLoading. The presenter also builds the grid adapter, so
 * the list passes back through it before it is displayed.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.HomeTypeAll;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.HomeTypeList;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CustomGridView;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.List;

public class HomeTypeActivity extends BaseActivity<HomeTypeContract.Presenter> implements HomeTypeContract.View {
    private LoadingDialog.Builder loadingDialogBuilder;
    public LoadingDialog loadingDialog;
    private CustomGridView gridView;
    private TextView titleText;
    private LinearLayout backLayout;
    private ImageView collectionIcon, shareIcon;
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order_tab);
    }

    @Override
    public void initView() {
        gridView = rootView.findViewById(R.id.home_grid1);  //标签
        initBase();
        // The presenter must exist before the load request at the end of initView, which calls
        // through it.
        setPresenter(new HomeTypePresenter(this));

        collectionIcon = rootView.findViewById(R.id.title_collection);
        collectionIcon.setVisibility(View.GONE);
        shareIcon = rootView.findViewById(R.id.title_share);
        shareIcon.setVisibility(View.GONE);
        titleText = rootView.findViewById(R.id.text_title);
        statusBarView = findViewById(R.id.statusBarView);
        backLayout = findViewById(R.id.lin_back);
        // This also creates the loading dialog, so it must run before loading starts; otherwise
        // showLoading would find no dialog and show nothing.
        initPageTitleBar();

        //课程分类列表
        presenter.loadHomeTypes();
    }

    private void initPageTitleBar(){

        String text = getResources().getString(R.string.all_txt);
        titleText.setText(text);
        setStatusBarColor(statusBarView);
        setStatusBarDarkMode(true);
        initLoadingDialog();
    }

    /**
     * Creates the builder and the dialog at most once each; if either step throws, the error is
     * logged and loadingDialog stays null, which showLoading and hideLoading check for.
     */
    private void initLoadingDialog() {
        try {
            if (loadingDialogBuilder == null)
                loadingDialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            if(loadingDialog==null) {
                loadingDialog = loadingDialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    @Override
    public void bindEvent() {
        // Only the back area gets the click listener, so onNoDoubleClick only ever sees that id.
        backLayout.setOnClickListener(this);
    }


    @Override
    public void onRelease() {

        // In HomeTypePresenter this call has an empty body.
        presenter.release();

    }


    /**
     * 显示标签
     */
    @Override
    public void showHomeTypes(HomeTypeList mData) {
        gridView.setVisibility(View.VISIBLE);
        List<HomeTypeList.Data> mDataList = mData.getData();
        // With more than two entries the last one is dropped, so six entries become five and fill
        // exactly one grid row; one or two entries are kept whole. The removal changes the list
        // that mData holds.
        if(mDataList.size()>2){
            mDataList.remove(mDataList.size()-1);
        }
        int col = 5;
        gridView.setNumColumns(col);
        // The presenter wraps the trimmed list in an adapter and sets it on the grid.
        presenter.bindGridAdapter(mDataList,gridView,this);
    }

    @Override
    public void showListError() {
        ToastUtils.show("列表获取失败！");
        // The grid is hidden rather than left showing an empty or earlier list.
        gridView.setVisibility(View.GONE);
    }


    /**
     * 显示加载中对话框
     */
    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载中对话框
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                // Closing the screen is the only click action; any other id does nothing.
                finish();
                break;
            default:
                break;
        }
    }
}
