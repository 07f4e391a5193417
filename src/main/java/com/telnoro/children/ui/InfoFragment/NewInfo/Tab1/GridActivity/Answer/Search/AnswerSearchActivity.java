/*
 * Lets the user search the answer-and-exchange list by keyword and shows the results page by page
 * in a pull-to-refresh list. Typing updates a hint row with the current text. Pressing the
 * keyboard's search action, or tapping that hint row, calls doSearch, which stores the keyword and
 * asks the presenter for page 1. The presenter then calls back into showSearchResult or
 * showLoadError, which replace or append the rows and decide whether pageNum advances. pageNum and
 * keyword are shared by every request path, so pull-down, load-more and the retry tap all reuse
 * the last searched keyword.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.Search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.AnswerDoubtsAdapter;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.reponse.MdhGetAnswerDoubtsList;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerSearchActivity extends BaseActivity<AnswerSearchContract.Presenter> implements AnswerSearchContract.View {
    private Context context;
    private LinearLayout searchInfoLayout;  //搜索文字提示布局
    private TextView cancelText, searchInfoText; //搜索信息
    private EditText searchEdit;    //搜索输入框
    private View statusBarView;    //状态栏view
    private ListView listView;
    private LinearLayout emptyLayout;   //加载失败时显示重试layout
    private LoadingDialog.Builder loadingBuilder;
    public LoadingDialog loadingDialog;
    private NormalPullToRefreshLayout refreshLayout;
    /**
     * Rows backing the adapter; a first page replaces this with the response's own list, and later
     * pages append to that same list.
     */
    private List<MdhGetAnswerDoubtsList.Data.List1> dataList;
    private AnswerDoubtsAdapter adapter;
    /**
     * Next page to request, starting at 1; it advances only after a reply that returned at least
     * one row, so an empty or failed reply leaves it on the same page for the next load-more.
     */
    private int pageNum;
    /**
     * Set only by doSearch; until the first search it is null, and a pull-down or retry before
     * then puts a null keyWord into the request map.
     */
    private String keyword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_search);
    }

    @Override
    public void initViews() {
        context=this;
        initWindow();
        // The presenter is set before setupRefresh and setupSearchInput register handlers, which
        // all call presenter.loadAnswers.
        setPresenter(new AnswerSearchPresenter(this));
        statusBarView=rootView.findViewById(R.id.statusBarView);
        cancelText=rootView.findViewById(R.id.cancle_txt);
        searchEdit=rootView.findViewById(R.id.et_search_main);
        searchInfoLayout=rootView.findViewById(R.id.lin_search_info);
        searchInfoText=rootView.findViewById(R.id.search_info);
        listView=rootView.findViewById(R.id.list_more);
        refreshLayout=rootView.findViewById(R.id.ref_layout);
        emptyLayout=rootView.findViewById(R.id.list_not_content);
        setStatusBarColor(statusBarView);
        setupSearchInput();
        setupRefresh();
    }


    //设置刷新组件
    private void setupRefresh() {
        // Only builds the dialog; showLoading and hideLoading show and cancel it later, and do
        // nothing while it is null.
        showLoadingDialog();
        pageNum=1;
        refreshLayout.setPullDownEnabled(true);
        refreshLayout.setPullUpEnabled(true);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts from page 1 so the reply replaces the list instead of
                // appending to it.
                pageNum=1;
                Map<String,Object> param=new HashMap<>();
                param.put("keyWord",keyword);
                param.put("pageSize",10);
                param.put("pageNum",pageNum);
                presenter.loadAnswers(param);
            }

            @Override
            public void onLoadMore() {
                // Load-more sends pageNum as it stands, because a successful page already moved it
                // forward; e.g. after page 1 returns rows pageNum is 2, so this asks for page 2.
                Map<String,Object> param=new HashMap<>();
                param.put("keyWord",keyword);
                param.put("pageSize",10);
                param.put("pageNum",pageNum);
                presenter.loadAnswers(param);
            }
        });
    }

    //搜索解答交流内容成功
    @Override
    public void showSearchResult(MdhGetAnswerDoubtsList resultData) {
        // Both refresh states are closed, whichever gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (resultData.getResult().equals("0")) {   //搜索问答成功
            if (resultData.getData().getList() != null && resultData.getData().getList().size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // pageNum still holds the page just requested, because it is incremented only
                // after the rows are applied; page 1 builds a fresh adapter, later pages append
                // and notify.
                if (pageNum==1){
                    dataList=resultData.getData().getList();
                    adapter=new AnswerDoubtsAdapter(context,dataList);
                    listView.setAdapter(adapter);
                }else {
                    dataList.addAll(resultData.getData().getList());
                    adapter.notifyDataSetChanged();
                }
                pageNum++;
            } else {
                // An empty later page keeps the rows already shown; only an empty first page
                // switches to the empty layout.
                if (pageNum==1){
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (pageNum==1){
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // Server text is preferred over the generic failure toast.
            if (!StringUtils.isEmpty(resultData.getMassage())){
                ToastUtils.showMessage(resultData.getMassage());
            }else {
                ToastUtils.showMessage("获取数据失败！");
            }
        }
        //展示信息
        String msg=resultData.getMassage();
        if (!StringUtils.isEmpty(msg)&&MessageUtils.shouldShow(msg)) {
            ToastUtils.showMessage(msg);
        }
    }

    /**
     * Called on request failure; the empty layout replaces the list only while on page 1, so a
     * failed load-more keeps the rows shown and leaves pageNum unchanged for the next attempt.
     */
    @Override
    public void showLoadError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.showMessage("获取数据失败！");
        if (pageNum==1){
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    //初始化搜索框信息
    private void setupSearchInput() {
        //设置搜索框样式
        searchEdit.setHint(getResources().getString(R.string.newinfo_tab1_answer_search_hint));
        //搜索框文字监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the hint row; any other text shows it with the typed text and
                // hides the result area until the next search brings it back.
                if (StringUtils.isEmpty(s.toString())){
                    searchInfoLayout.setVisibility(View.GONE);
                    searchInfoText.setText("");
                }else {
                    searchInfoLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    searchInfoText.setText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //搜索框获得焦点监听
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        //搜索框键盘监听
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //按下搜索键盘
                    doSearch();
                }
                // Returning false leaves the editor's own handling of the action in place.
                return false;
            }
        });
    }
    //执行搜索请求
    private void doSearch(){
        hideKeyboard();
        keyword=searchEdit.getText().toString();
        if (!StringUtils.isEmpty(keyword)) {
            //搜索
            pageNum=1;
            // pageNum goes back to 1 first so the reply is treated as a new first page.
            Map<String,Object> param=new HashMap<>();
            param.put("keyWord",keyword);
            param.put("pageSize",10);
            param.put("pageNum",pageNum);
            presenter.loadAnswers(param);
            // Hides the hint row and restores the result area that onTextChanged hid.
            searchInfoLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showTip("请输入搜索内容！");
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void bindEvent() {
        // Each of these four view ids is handled in onNoDoubleClick.
        cancelText.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        searchInfoText.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
    }
    /**
     * Builder and dialog are created once and reused; an exception while building is logged and
     * leaves loadingDialog null.
     */
    private void showLoadingDialog() {
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_txt:
                finish();
                break;
            case R.id.search_info: //点击搜索文字
                doSearch();
                break;
            case R.id.et_search_main:    //点开输入框
                searchEdit.requestFocus();
                break;
            // Tapping the empty layout retries page 1 with the last searched keyword.
            case R.id.list_not_content: //搜索列表失败重新加载
                pageNum=1;
                Map<String,Object> param=new HashMap<>();
                param.put("keyWord",keyword);
                param.put("pageSize",10);
                param.put("pageNum",pageNum);
                presenter.loadAnswers(param);
                break;
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }
    //隐藏键盘
    private void hideKeyboard() {
        // Hides the soft keyboard using the window token of the view that currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
