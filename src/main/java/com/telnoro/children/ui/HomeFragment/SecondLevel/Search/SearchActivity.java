/*
 * Runs the search screen, which has a text box, a suggestion row echoing the typed text, a row of
 * three shortcut items, and a content area with one of three result fragments under a radio-button
 * tab bar. Giving the box focus hides the content area and shows either the suggestion row or the
 * shortcut row. Submitting from the keyboard, tapping the suggestion or tapping a shortcut stores
 * the keyword in searchKeyword, brings back the content area and opens a tab. The opened fragment
 * receives searchKeyword under its "content" argument, which ClassFragment reads as its search
 * key.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseFragmentActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Search.ClassFragment.ClassFragment;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Search.OrderFragment.OrderFragment;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Search.SubjectFragment.SubjectFragment;

public class SearchActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    // 顶部标题(输入)
    private Context context;
    private LinearLayout backLayout;
    private LinearLayout cancelLayout;
    private EditText searchEditText;
    // 状态栏
    private View statusBarView;

    // 搜索
    private LinearLayout searchNavLayout;
    private LinearLayout searchInfoLayout;
    private TextView searchInfoText;

    // 导航
    private RadioGroup tabGroup;
    private RadioButton tabOne;
    private RadioButton tabTwo;
    private RadioButton tabThree;
    /**
     * Id of the radio button that onCheckedChanged last handled; a repeat callback for the same id
     * does nothing, so the shown fragment is not rebuilt.
     */
    private int checkedId;
    /**
     * Fragment most recently placed in the search_fragment container. It stays null until a tab is
     * first opened, and the cancel action uses that to choose between returning to results and
     * closing the screen.
     */
    Fragment currentFragment;
    /**
     * Keyword of the last search run; an empty submit reuses it, and cancel writes it back into
     * the box.
     */
    String searchKeyword;

    // fragment
    private LinearLayout contentLayout;

    private LinearLayout classItemLayout;
    private LinearLayout orderItemLayout;
    private LinearLayout subjectItemLayout;
    private ImageView deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the full-screen window flag so the status bar is shown above the search bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);

    }

    @Override
    public void initView() {
        initHelpers();
        context = this;
        statusBarView = findViewById(R.id.statusBarView);
        backLayout = findViewById(R.id.lin_back);
        cancelLayout = findViewById(R.id.lin_cancle);
        searchEditText = findViewById(R.id.et_search);
        searchNavLayout = findViewById(R.id.lin_search_nav);
        searchInfoLayout = findViewById(R.id.lin_search_info);
        searchInfoText = findViewById(R.id.search_info);
        tabGroup = findViewById(R.id.search_radioGroup);
        contentLayout = findViewById(R.id.lin_content);

        classItemLayout = findViewById(R.id.lin_class_item);
        orderItemLayout = findViewById(R.id.lin_order_item);
        subjectItemLayout = findViewById(R.id.lin_subject_item);
        deleteButton = findViewById(R.id.img_delete);

        tabOne = findViewById(R.id.tab_one);
        tabTwo = findViewById(R.id.tab_two);
        tabThree = findViewById(R.id.tab_three);
        initListeners();


    }

    public void initListeners() {
        setStatusBarColor(statusBarView);
        setLightStatusBar(true);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text brings back the shortcut row and hides the delete icon. Non-empty
                // text is always copied into the suggestion row, but that row is revealed only
                // while the box has focus, so text set by code after clearFocus leaves the content
                // area in view.
                if (StringUtils.isEmpty(s.toString())) {
                    searchInfoLayout.setVisibility(View.GONE);
                    searchNavLayout.setVisibility(View.VISIBLE);
                    searchInfoText.setText("");
                    deleteButton.setVisibility(View.INVISIBLE);
                } else {
                    searchInfoText.setText(s.toString());
                    if (searchEditText.hasFocus()) {
                        searchInfoLayout.setVisibility(View.VISIBLE);
                        searchNavLayout.setVisibility(View.GONE);
                    }
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus switches to search mode through updateSearchState. Losing focus
                // hides both rows but does not show the content area; the code paths that clear
                // focus show it themselves.
                if (hasFocus) {
                    updateSearchState();
                    cancelLayout.setVisibility(View.VISIBLE);

                } else {
                    cancelLayout.setVisibility(View.INVISIBLE);
                    searchInfoLayout.setVisibility(View.GONE);
                    searchNavLayout.setVisibility(View.GONE);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false lets the editor
                // go on with its default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                return false;
            }
        });
    }


    @Override
    public void initData() {


    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        subjectItemLayout.setOnClickListener(this);
        orderItemLayout.setOnClickListener(this);
        classItemLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        searchInfoText.setOnClickListener(this);
    }


    /**
     * The guard compares the group's current checked id with the stored field, while the switch
     * uses the callback's checkedId parameter. Each tab change builds a new fragment instance for
     * that tab.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //获取当前选中的RadioButton
        int rb = group.getCheckedRadioButtonId();

        if (this.checkedId != rb) {
            this.checkedId = rb;

            //获取选择的RadioButton的id
            switch (checkedId) {
                case R.id.tab_one:
                    currentFragment = SubjectFragment.newInstance();
                    break;
                case R.id.tab_two:
                    currentFragment = ClassFragment.newInstance();
                    break;
                case R.id.tab_three:
                    currentFragment = OrderFragment.newInstance();
                    break;
            }
            if (currentFragment != null) {
                getSupportFragmentManager().
                        beginTransaction()
                        .replace(R.id.search_fragment, currentFragment)
                        .commit();
            }
            // Attaches the current keyword under "content" to the fragment just committed.
            setSearchContent(searchKeyword);
        }
    }

    /**
     * Opens tab 1, 2 or 3 (subject, class, order); any other value keeps the current fragment.
     * tabGroup.check fires onCheckedChanged when the checked tab changes, and that callback builds
     * and commits its own fragment. This method then commits whatever currentFragment holds at
     * that point.
     */
    private void selectTab(int index) {
        switch (index) {
            case 1:
                currentFragment = SubjectFragment.newInstance();
                tabGroup.check(R.id.tab_one);
                break;
            case 2:
                currentFragment = ClassFragment.newInstance();
                tabGroup.check(R.id.tab_two);
                break;
            case 3:
                currentFragment = OrderFragment.newInstance();
                tabGroup.check(R.id.tab_three);
                break;
        }
        if (currentFragment != null) {
            getSupportFragmentManager().
                    beginTransaction()
                    .replace(R.id.search_fragment, currentFragment)
                    .commit();
        }
        setSearchContent(searchKeyword);
    }

    /**
     * currentFragment must be non-null here; the keyword goes into a new Bundle under the
     * "content" key.
     */
    public void setSearchContent(String searchKeyword) {
        Bundle bundle = new Bundle();
        bundle.putString("content", searchKeyword);
        currentFragment.setArguments(bundle);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            // Clearing the text fires the watcher. updateSearchState then requests focus again and
            // shows the shortcut row.
            case R.id.img_delete:
                searchEditText.setText("");
                updateSearchState();
                break;
            case R.id.lin_cancle:
                // When results have already been shown, cancel returns to them and puts the last
                // searched keyword back in the box; before any search, it closes the screen.
                if (currentFragment != null) {
                    searchInfoLayout.setVisibility(View.GONE);
                    searchNavLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    searchEditText.clearFocus();
                    hideKeyboard();
                    searchEditText.setText(searchKeyword);
                } else {
                    finish();
                }
                break;
            case R.id.search_info:
                performSearch();
                break;

            case R.id.lin_subject_item:
                hideKeyboard();
                // Each shortcut takes a fixed string resource as its keyword and opens the
                // matching tab: subject 1, class 2, order 3.
                searchKeyword = getResources().getString(R.string.search_subject);
                searchInfoLayout.setVisibility(View.GONE);
                searchNavLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.INVISIBLE);
                // Focus is cleared before setText, so the text watcher, which shows the suggestion
                // row only while the box has focus, leaves the content area showing.
                searchEditText.clearFocus();
                searchEditText.setText(searchKeyword);
                selectTab(1);
                break;
            case R.id.lin_class_item:
                hideKeyboard();
                searchKeyword = getResources().getString(R.string.search_class);
                searchInfoLayout.setVisibility(View.GONE);
                searchNavLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                selectTab(2);
                searchEditText.clearFocus();
                searchEditText.setText(searchKeyword);
                break;
            case R.id.lin_order_item:
                hideKeyboard();
                searchKeyword = getResources().getString(R.string.search_order);
                searchInfoLayout.setVisibility(View.GONE);
                searchNavLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                selectTab(3);
                searchEditText.clearFocus();
                searchEditText.setText(searchKeyword);
                break;
        }
    }

    /**
     * Puts the screen into search mode by requesting focus, hiding results, and showing the
     * suggestion row for non-empty text or the shortcut row for empty text. For example, with
     * "abc" in the box, the suggestion row reads "abc" and the delete icon shows.
     */
    private void updateSearchState() {

        String searchText = searchEditText.getText().toString();
        searchEditText.requestFocus();
        contentLayout.setVisibility(View.GONE);
        if (StringUtils.isEmpty(searchText)) {
            searchInfoLayout.setVisibility(View.GONE);
            searchNavLayout.setVisibility(View.VISIBLE);
            searchInfoText.setText("");
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            searchInfoText.setText(searchText);
            searchInfoLayout.setVisibility(View.VISIBLE);
            searchNavLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Searches with the suggestion row's text and falls back to the previous keyword when that
     * text is empty; when both are empty, only a toast appears. Every search opens tab 1 whichever
     * tab was shown before, and the keyboard is hidden in all three cases.
     */
    private void performSearch() {

        // Reads the suggestion row rather than the box; both hold the same text because
        // onTextChanged and updateSearchState copy it over.
        String searchText = searchInfoText.getText().toString();
        if (StringUtils.isEmpty(searchText)) {
            if (StringUtils.isEmpty(searchKeyword)) {
                ToastUtils.show("值为空或没有历史记录");
            } else {
                searchInfoLayout.setVisibility(View.GONE);
                searchNavLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.INVISIBLE);
                searchEditText.clearFocus();
                searchEditText.setText(searchKeyword);
                selectTab(1);
            }

        } else {
            searchKeyword = searchText;
            searchInfoLayout.setVisibility(View.GONE);
            searchNavLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.INVISIBLE);
            searchEditText.clearFocus();
            searchEditText.setText(searchText);
            selectTab(1);
        }
        hideKeyboard();
    }

    /**
     * Any view in the window can supply the token that hideSoftInputFromWindow needs, so the box
     * is used as the fallback. HIDE_NOT_ALWAYS leaves alone a keyboard that was shown with
     * SHOW_FORCED.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 清除焦点后可能没有获得焦点的View
        View focusView = getCurrentFocus() != null ? getCurrentFocus() : searchEditText;
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
