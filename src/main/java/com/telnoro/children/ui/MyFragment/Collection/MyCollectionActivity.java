/*
 * Hosts a three-tab collections screen in which a RadioGroup picks which collection fragment fills
 * the coll_fragment container. A title-bar toggle shows an edit bar holding select-all and delete
 * controls. Commands and updates flow through static hooks in both directions. Fragments register
 * ClassListener, OrgListener or InfoListener to receive edit-mode, select-all and delete commands.
 * The activity registers on the three adapters to show selection counts, and on the fragments to
 * reload a tab after a delete. bindEvent needs the views that initView finds. releaseResources
 * clears every static hook so none of them keeps pointing at this activity.
 */
package com.telnoro.children.ui.MyFragment.Collection;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.ClassCollAdapter;
import com.telnoro.children.adapter.CollectionAdapter;
import com.telnoro.children.adapter.InfoCollAdapter;
import com.telnoro.children.base.BaseFragmentActivity;
import com.telnoro.children.ui.MyFragment.Collection.Class.ClassCollFragment;
import com.telnoro.children.ui.MyFragment.Collection.Info.InfoCollFragment;
import com.telnoro.children.ui.MyFragment.Collection.Order.OrderCollFragment;

public class MyCollectionActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private Context context;
    private TextView titleText;
    private TextView rightText;
    private LinearLayout backLayout;
    private RelativeLayout titleLayout;
    private View statusBarView;
    private ImageView backImage;
    private ImageView selectImage;
    private RelativeLayout editLayout;
    private LinearLayout selectLayout;
    private TextView selectNumText;
    private TextView selectTypeText;
    private RadioButton tabOneButton;
    private RadioButton tabTwoButton;
    private RadioButton tabThreeButton;
    /**
     * Holds the fragment that was last chosen for the container. Tab switches replace it with a
     * new instance.
     */
    RadioGroup tabGroup;
    Fragment currentFragment;
    private LinearLayout collLayout;
    private LinearLayout deleteLayout;
    /**
     * This is the activity's own copy of edit mode. Every tab switch resets it to false so that it
     * matches a fresh fragment.
     */
    private boolean editMode = false;
    private boolean selectAll = false;
    /**
     * This is the last checked id that onCheckedChanged handled. It starts at 0, so the first real
     * selection always passes the guard.
     */
    private int checkedTabId;
    private RadioButton tabButton;

    // 添加 课程/机构/资讯 Listener
    private static ClassListener classListener;

    /**
     * Receives commands while the checked tab's label is "课程".
     */
    public interface ClassListener{
        void onEditModeChanged(boolean editMode);
        void onSelectAllChanged(boolean selectAll);
        void onDelete();
    }

    /**
     * Each setter keeps only one listener, and a new call replaces the previous one.
     */
    public static void setClassListener(ClassListener listener){
        classListener = listener;
    }

    private static OrgListener orgListener;

    /**
     * Receives commands while the checked tab's label is "机构".
     */
    public interface OrgListener{
        void onEditModeChanged(boolean editMode);
        void onSelectAllChanged(boolean selectAll);
        void onDelete();
    }

    public static void setOrgListener(OrgListener listener){
        orgListener = listener;
    }

    private static InfoListener infoListener;

    /**
     * Receives commands while the checked tab's label is "资讯".
     */
    public interface InfoListener{
        void onEditModeChanged(boolean editMode);
        void onSelectAllChanged(boolean selectAll);
        void onDelete();
    }

    public static void setInfoListener(InfoListener listener){
        infoListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here. The views are looked up later, in initView.
        setContentView(R.layout.activity_mycollection);
    }

    @Override
    public void initView() {
        context=this;
        initHelpers();
        statusBarView=(View)findViewById(R.id.statusBarView);
        rightText=(TextView)findViewById(R.id.text_right);
        backLayout=(LinearLayout)findViewById(R.id.lin_back);
        titleText=(TextView)findViewById(R.id.text_title);
        titleLayout=(RelativeLayout) findViewById(R.id.rel_title);
        backImage=(ImageView)findViewById(R.id.img_back);
        selectImage=(ImageView)findViewById(R.id.img_select);
        editLayout=(RelativeLayout)findViewById(R.id.rel_edit);
        selectLayout=(LinearLayout)findViewById(R.id.lin_selects);
        selectNumText=(TextView)findViewById(R.id.select_num);
        selectTypeText=(TextView)findViewById(R.id.select_type);
        tabOneButton=(RadioButton)findViewById(R.id.tab_one);
        tabTwoButton=(RadioButton)findViewById(R.id.tab_two);
        tabThreeButton=(RadioButton)findViewById(R.id.tab_three);
        tabGroup=(RadioGroup)findViewById(R.id.coll_radioGroup);
        collLayout=(LinearLayout)findViewById(R.id.lin_coll);
        deleteLayout=(LinearLayout)findViewById(R.id.lin_delete);
        setupViews();
    }

    private void setupViews(){
        titleText.setText(getResources().getString(R.string.mycollection_txt));
        titleText.setTextColor(getResources().getColor(R.color.white));
        rightText.setText(getResources().getString(R.string.edit_txt));
        rightText.setTextColor(getResources().getColor(R.color.white));
        backImage.setBackground(getResources().getDrawable(R.drawable.back_whiteicon));
        statusBarView.setBackground(getResources().getDrawable(R.color.lin_org));

        setStatusBarColor(statusBarView);
        setLightStatusBar(true);

        // 选中数量变化时更新底部提示
        ClassCollAdapter.setListener(new ClassCollAdapter.Listener() {
            @Override
            public void onSelectChanged(int selectNum, String type) {
                // Concatenating with "" passes a String, because TextView.setText(int) would treat
                // the number as a resource id. For example, a count of 3 shows "3".
                selectNumText.setText(""+selectNum);
                selectTypeText.setText(type);
            }
        });

        CollectionAdapter.setListener(new CollectionAdapter.Listener() {
            @Override
            public void onSelectChanged(int selectNum, String type) {
                selectNumText.setText(""+selectNum);
                selectTypeText.setText(type);
            }
        });

        InfoCollAdapter.setListener(new InfoCollAdapter.Listener() {
            @Override
            public void onSelectChanged(int selectNum, String type) {
                selectNumText.setText(""+selectNum);
                selectTypeText.setText(type);
            }
        });

        // 回调时切换到对应Tab
        ClassCollFragment.setDeleteListener(new ClassCollFragment.DeleteListener() {
            @Override
            public void onDeleteSuccess() {
                selectTab(1);
            }
        });

        InfoCollFragment.setDeleteListener(new InfoCollFragment.DeleteListener() {
            @Override
            public void onDeleteSuccess() {
                selectTab(3);
            }
        });

        OrderCollFragment.setDeleteCallback(new OrderCollFragment.DeleteCallback() {
            @Override
            public void onDelete() {
                selectTab(2);
            }
        });

        showDefaultFragment();
    }

    // 加载默认Fragment:收藏课程
    public void showDefaultFragment(){
        // An existing fragment in the container, such as one the FragmentManager restored, is
        // reused so that no second fragment is added on top of it.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.coll_fragment);
        if (currentFragment == null) {
            currentFragment = ClassCollFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.coll_fragment, currentFragment)
                    .commit();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 更新标志
        int checkedId2 = group.getCheckedRadioButtonId();

        if(checkedTabId != checkedId2){
            checkedTabId = checkedId2;
        }else{
            return ;
        }

        // Every known tab creates a new fragment, turns edit mode and select-all off, hides the
        // edit bar and resets the select-all icon, so the bar's state matches the new list.
        switch (checkedId) {
            case R.id.tab_one:
                // 收藏课程
                currentFragment = ClassCollFragment.newInstance();
                editMode = false;
                selectAll = false;
                editLayout.setVisibility(View.GONE);
                selectImage.setBackground(getResources().getDrawable(R.drawable.unradio2_icon));
                break;
            case R.id.tab_two:
                currentFragment = OrderCollFragment.newInstance();
                editMode = false;
                selectAll = false;
                editLayout.setVisibility(View.GONE);
                selectImage.setBackground(getResources().getDrawable(R.drawable.unradio2_icon));
                break;
            case R.id.tab_three:
                currentFragment = InfoCollFragment.newInstance();
                editMode = false;
                selectAll = false;
                editLayout.setVisibility(View.GONE);
                selectImage.setBackground(getResources().getDrawable(R.drawable.unradio2_icon));
                break;
            // An unknown id leaves currentFragment unchanged, so the replace below uses the
            // previous fragment.
            default:
                break;
        }
        if (currentFragment!=null){
            getSupportFragmentManager().beginTransaction().replace(R.id.coll_fragment, currentFragment).commit();
        }
    }

    /**
     * Switches to a tab in code by index, from 1 to 3, and any other index changes nothing.
     * Besides replacing the fragment, it also checks the matching radio button so that the tab bar
     * shows the reloaded tab.
     */
    private void selectTab(int tabIndex){
        switch (tabIndex) {
            case 1:
                // 收藏课程
                currentFragment = ClassCollFragment.newInstance();
                editMode = false;
                selectAll = false;
                editLayout.setVisibility(View.GONE);
                selectImage.setBackground(getResources().getDrawable(R.drawable.unradio2_icon));
                // check() fires onCheckedChanged. If this tab is already the handled one, the
                // guard there returns, and only this method's replace runs.
                tabGroup.check(R.id.tab_one);
                break;
            case 2:
                currentFragment = OrderCollFragment.newInstance();
                editMode = false;
                selectAll = false;
                editLayout.setVisibility(View.GONE);
                selectImage.setBackground(getResources().getDrawable(R.drawable.unradio2_icon));
                tabGroup.check(R.id.tab_two);
                break;
            case 3:
                currentFragment = InfoCollFragment.newInstance();
                editMode = false;
                selectAll = false;
                editLayout.setVisibility(View.GONE);
                selectImage.setBackground(getResources().getDrawable(R.drawable.unradio2_icon));
                tabGroup.check(R.id.tab_three);
                break;
            default:
                break;
        }
        if (currentFragment!=null){
            getSupportFragmentManager().beginTransaction().replace(R.id.coll_fragment, currentFragment).commit();
        }
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        // The tab listener is attached only here, so checks made before bindEvent do not trigger
        // fragment swaps.
        tabGroup.setOnCheckedChangeListener(this);
        deleteLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.text_right:
                // The title-bar text toggles edit mode and shows or hides the edit bar with it.
                if(editMode == false){
                    editMode = true;
                    editLayout.setVisibility(View.VISIBLE);
                }else{
                    editMode = false;
                    editLayout.setVisibility(View.GONE);
                }

                // Which listener is notified depends on the checked button's label text. If the
                // label matches none of the three strings, no listener is told.
                String title = getTabText(tabGroup.getCheckedRadioButtonId());

                if(title.equals("课程")){
                    if(classListener != null){
                        classListener.onEditModeChanged(editMode);
                    }
                }else if(title.equals("机构")){
                    if(orgListener != null){
                        orgListener.onEditModeChanged(editMode);
                    }
                }else if(title.equals("资讯")){
                    if(infoListener != null){
                        infoListener.onEditModeChanged(editMode);
                    }
                }


                break;
            case R.id.lin_selects:
                // Select-all toggles together with its icon, and the new value is forwarded to the
                // current tab's listener.
                if(selectAll == true){
                    selectImage.setBackground(getResources().getDrawable(R.drawable.unradio2_icon));
                    selectAll = false;
                }else{
                    selectImage.setBackground(getResources().getDrawable(R.drawable.radio2_icon));
                    selectAll = true;
                }

                title = getTabText(tabGroup.getCheckedRadioButtonId());

                if(title.equals("课程")){
                    if(classListener != null){
                        classListener.onSelectAllChanged(selectAll);
                    }
                }else if(title.equals("机构")){
                    if(orgListener != null){
                        orgListener.onSelectAllChanged(selectAll);
                    }
                }else if(title.equals("资讯")){
                    if(infoListener != null){
                        infoListener.onSelectAllChanged(selectAll);
                    }
                }

                break;
            case R.id.lin_delete:
                // 判断当前是哪个Tab，分别调用对应的删除方法

                title = getTabText(tabGroup.getCheckedRadioButtonId());

                if(title.equals("课程")){
                    if(classListener != null){
                        classListener.onDelete();
                    }
                }else if(title.equals("机构")){
                    if(orgListener != null){
                        orgListener.onDelete();
                    }
                }else if(title.equals("资讯")){
                    if(infoListener != null){
                        infoListener.onDelete();
                    }
                }

                break;
            default:
                break;
        }
    }

    private String getTabText(int tabId){
        // Looks up the checked button and returns its label. That label, not the button id, routes
        // every edit-bar command.
        tabButton = (RadioButton)findViewById(tabId);

        return tabButton.getText().toString();
    }

    @Override
    public void releaseResources() {
        // Every static adapter, fragment and tab hook is set to null so that none of them keeps a
        // reference to this activity after it is released.
        ClassCollAdapter.setListener(null);
        CollectionAdapter.setListener(null);
        InfoCollAdapter.setListener(null);
        ClassCollFragment.setDeleteListener(null);
        InfoCollFragment.setDeleteListener(null);
        OrderCollFragment.setDeleteCallback(null);
        classListener = null;
        orgListener = null;
        infoListener = null;
    }

}
