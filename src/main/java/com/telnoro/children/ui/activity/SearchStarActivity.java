/*
 * Lets the user type a search keyword or tap one from a saved history, then opens either the
 * notice or the star result screen, chosen by the boolean notice extra. The history is read as
 * JSON from SharedPreferences under a key that also depends on that extra, so the two modes keep
 * separate lists. saveWord and the clear button change the history's word list in place and then
 * refresh the adapter. onDestroy writes the history back under the same key.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnoro.children.R;
import com.telnoro.children.adapter.SearchWordAdapter;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.SearchWordHistory;
import com.telnoro.children.ui.activity.xka.NoticeSearchResultActivity;
import com.telnoro.children.ui.activity.xka.StarSearchResultActivity;
import com.telnoro.children.utils.SharedPreferencesUtils;
import com.telnoro.children.utils.StringUtils;

import java.util.List;

public class SearchStarActivity extends BaseActivity {
    private TextView tvCancel;
    private EditText etSearch;
    private RecyclerView rvSearch;
    private TextView tvEmpty;
    private SearchWordHistory searchWordHistory;
    private SearchWordAdapter searchWordAdapter;
    private boolean notice;
    /**
     * Separate preference keys keep the star and notice search histories apart.
     */
    private final String STAR_KEY = "searchStarHistory";
    private final String NOTICE_KEY = "searchNoticeHistory";
    private String key;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notice = getIntent().getBooleanExtra("notice", false);
        if (notice){
            key= NOTICE_KEY;
        }else{
            key= STAR_KEY;
        }
        // An empty stored value, or one that fails to parse, gives an empty history instead of a
        // crash.
        final String wordLstStr = SharedPreferencesUtils.getInstance(this).getString(key);
        if (StringUtils.isEmpty(wordLstStr)) {
            searchWordHistory = new SearchWordHistory();
        } else {
            try {
                searchWordHistory = JSON.parseObject(wordLstStr, SearchWordHistory.class);
            } catch (Exception e) {
                e.printStackTrace();
                searchWordHistory = new SearchWordHistory();
            }
        }
        // Two rows that scroll sideways, so history words flow left to right across them.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        // Tapping a history word runs the same search as typing it, which also moves that word to
        // the end of the history.
        searchWordAdapter = new SearchWordAdapter(this) {
            @Override
            public void onClickWord(String keyWord) {
                search(keyWord);
            }
        };
        rvSearch.setLayoutManager(staggeredGridLayoutManager);
        rvSearch.setAdapter(searchWordAdapter);
        searchWordAdapter.setList(searchWordHistory.getWordList());
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: it hides the keyboard and runs the
                // search, and returning true consumes the action, while other actions return false
                // to keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    String keyWord = etSearch.getText().toString();
                    search(keyWord);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Keeps the list unique and capped at 20 entries, newest last. A repeated word is removed and
     * appended again, so the size stays the same. With 20 words, adding a new one makes 21, and
     * index 0, the oldest, is dropped.
     */
    private void saveWord(String keyWord) {
        List<String> wordList = searchWordHistory.getWordList();
        if (wordList.contains(keyWord)){
            wordList.remove(keyWord);
        }
        wordList.add(keyWord);
        if (wordList.size() > 20) {
            wordList.remove(0);
        }
        searchWordAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the text of searchWordHistory.toString() under the key read in onCreate, so the
        // next launch in the same mode loads it.
        if (searchWordHistory != null) {
            SharedPreferencesUtils.getInstance(this).putString(key, searchWordHistory.toString());
        }
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                finish();
                break;

            case R.id.tvEmpty:
                // Clears the word list in place; the empty list is what onDestroy saves.
                searchWordHistory.getWordList().clear();
                searchWordAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void search(String keyWord) {
        // An empty keyword does nothing: nothing is saved and no result screen opens.
        if (!StringUtils.isEmpty(keyWord)) {
            saveWord(keyWord);
            if (notice){
                Intent intent = new Intent(this,NoticeSearchResultActivity.class);
                intent.putExtra("keyword",keyWord);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,StarSearchResultActivity.class);
                intent.putExtra("keyword",keyWord);
                startActivity(intent);
            }
        }

    }

    @Override
    public void initUI() {
        tvCancel = (TextView) this.findViewById(R.id.tvCancel);
        etSearch = (EditText) this.findViewById(R.id.etSearch);
        rvSearch = (RecyclerView) this.findViewById(R.id.rvSearchHis);
        tvEmpty = findViewById(R.id.tvEmpty);
    }

    @Override
    public void setOnClickListener() {
        tvCancel.setOnClickListener(this);
        tvEmpty.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.search_star_activity;
    }

}
