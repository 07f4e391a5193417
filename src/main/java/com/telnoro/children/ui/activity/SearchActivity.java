/*
 * Search screen with two lists of tappable words: hot words fetched from the server, and the
 * user's own search history. The history is read from SharedPreferences under "searchHistory" in
 * onCreate, changed in memory by saveWord and the clear button, and written back in onDestroy. A
 * search can start from either list or from the keyboard action on the search field. Each path
 * goes through search, which ignores empty text, records the word and opens the results screen.
 */
package com.telnoro.children.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnoro.children.R;
import com.telnoro.children.adapter.HotWordAdapter;
import com.telnoro.children.adapter.SearchWordAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.SearchWordHistory;
import com.telnoro.children.response.HotWorkResponse;
import com.telnoro.children.utils.SharedPreferencesUtils;
import com.telnoro.children.utils.StringUtils;

import java.util.List;

public class SearchActivity extends BaseActivity {

    private TextView tvCancel;
    private EditText etSearch;
    private RecyclerView rvHotWord;
    private HotWordAdapter hotWordAdapter;

    private RecyclerView rvSearch;
    private SearchWordAdapter searchWordAdapter;
    private TextView tvEmpty;

    /**
     * The in-memory search history, loaded in onCreate and persisted in onDestroy; each edit
     * changes its word list and then refreshes searchWordAdapter.
     */
    private SearchWordHistory searchWordHistory;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If nothing is stored, an empty history is used. If the stored JSON cannot be parsed, the
        // exception is caught and the screen also starts with an empty history.
        String searchHistory = SharedPreferencesUtils.getInstance(this).getString("searchHistory");
        if (StringUtils.isEmpty(searchHistory)) {
            searchWordHistory = new SearchWordHistory();
        } else {
            try {
                searchWordHistory = JSON.parseObject(searchHistory, SearchWordHistory.class);
            } catch (Exception e) {
                e.printStackTrace();
                searchWordHistory = new SearchWordHistory();
            }
        }
        hotWordAdapter = new HotWordAdapter() {
            @Override
            public void onClickWord(String word) {
                search(word);
            }
        };
        // Each word list is laid out in two rows that scroll horizontally.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        rvHotWord.setLayoutManager(layoutManager);
        rvHotWord.setAdapter(hotWordAdapter);

        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        searchWordAdapter = new SearchWordAdapter(this) {
            @Override
            public void onClickWord(String word) {
                search(word);
            }
        };
        rvSearch.setLayoutManager(layoutManager2);
        rvSearch.setAdapter(searchWordAdapter);

        // Shows the loaded history words; saveWord and the clear button later edit this history's
        // word list and then notify this adapter.
        searchWordAdapter.setList(searchWordHistory.getWordList());

        //获取热词数据
        ApiService.apiService(application).hotWordList(new ApiListener<HotWorkResponse>() {
            @Override
            public void onSuccess(HotWorkResponse response) {
                // The hot words from the response are handed to the adapter as they arrive, and a
                // failed request leaves the hot-word list empty.
                List<String> data = response.getData();
                hotWordAdapter.setList(data);
                hotWordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HotWorkResponse response, String toekn) {

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag;
                // For action id 3 the soft keyboard is hidden if the input method is active and
                // the field text is searched, and true is returned to consume the action. Any
                // other action returns false, so default handling continues.
                if (actionId == 3) {
                    //判断键盘是不是打开
                    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mInputMethodManager.isActive()) {
                        //如果键盘是打开的，就关闭键盘
                        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    String keywords = etSearch.getText().toString();
                    search(keywords);
                    flag = true;
                } else {
                    flag = false;
                }
                return flag;
            }
        });
    }

    /**
     * Moves the word to the end of the history, adding it if new. The list keeps at most 20
     * entries, with the oldest at index 0. Because word is a String, remove uses equality rather
     * than an index.
     */
    private void saveWord(String word) {
        List<String> wordList = searchWordHistory.getWordList();
        if (wordList.contains(word)) {
            wordList.remove(word);
        }
        wordList.add(word);
        // Adding a new word to a full list of 20 makes 21, so the first and oldest entry is
        // dropped. Re-searching an existing word only moves it to the end and keeps the size.
        if (wordList.size() > 20) {
            wordList.remove(0);
        }
        searchWordAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The history's toString() is stored under the same key that onCreate later reads back
        // with JSON.parseObject.
        if (searchWordHistory != null)
            SharedPreferencesUtils.getInstance(this).putString("searchHistory", searchWordHistory.toString());

    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvEmpty:
                // Clears the history list in memory; the empty list is written to storage in
                // onDestroy.
                searchWordHistory.getWordList().clear();
                searchWordAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Empty keys, as judged by StringUtils.isEmpty, do nothing. Any other key is saved to the
     * history before SearchResultActivity opens with the key in the extra "word".
     */
    private void search(String key) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        saveWord(key);
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("word", key);
        startActivity(intent);
    }

    @Override
    public void initUI() {
        tvCancel = findViewById(R.id.tvCancel);
        etSearch = findViewById(R.id.etSearch);
        rvHotWord = findViewById(R.id.rvHotWord);
        rvSearch = findViewById(R.id.rvSearchHis);
        tvEmpty = findViewById(R.id.tvEmpty);
    }


    @Override
    public void setOnClickListener() {
        tvCancel.setOnClickListener(this);
        tvEmpty.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.search_activity;
    }


}
