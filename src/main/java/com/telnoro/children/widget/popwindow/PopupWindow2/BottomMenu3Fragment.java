/*
 * Shows a dialog at the bottom of the screen where the user picks children and a class time for a
 * course, then moves on to order confirmation. Call setCourseInfo before the view is created so
 * that initTimeList can preselect the first class time and bind the time list. A null or empty
 * list shows a no-data layout instead and clears the static selectedDate and classId. Tapping the
 * add view starts the child picker through the host activity; onActivityResult then replaces
 * selectedChilds with the returned list and redraws the child area for one child or for several.
 * The submit text sends the children, the class times and the course fields to the confirmation
 * activity, but only when at least one child is chosen. selectedChilds, selectedDate and classId
 * are public static, so every instance and other classes share them.
 */
package com.telnoro.children.widget.popwindow.PopupWindow2;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.Entity.ChilsEntity;
import com.telnoro.children.ProUtils.NoDoubleClickListener;
import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.R;
import com.telnoro.children.adapter.ChilsTimeAdapter;
import com.telnoro.children.base.Application;
import com.telnoro.children.reponse.CouresClassTimeEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.AddChils.CouresAddChildrensActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseConfirmOrder.CourseConOrderActivity;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.MyListView;
import com.telnoro.children.view.ZQImageViewRoundOval;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BottomMenu3Fragment extends DialogFragment {

    private final String tag="BottomMenu3Fragment";
    private LinearLayout multiChilsLayout;
    private RelativeLayout noChilsLayout;
    private View addChilsView;
    //放置选择的孩子信息
    public static List<ChilsEntity>selectedChilds;
    private LinearLayout oneChilsLayout;
    private ZQImageViewRoundOval chilsImg1_0;
    private TextView chilsName1_0;
    private ZQImageViewRoundOval chilsImg1_1;
    private TextView chilsName1_1;
    private ZQImageViewRoundOval chilsImg2;
    private ZQImageViewRoundOval chilsImg3;
    private ZQImageViewRoundOval chilsImg4;
    private ZQImageViewRoundOval chilsImg5;
    private TextView chilsName2;
    private TextView chilsName3;
    private TextView chilsName4;
    private TextView chilsName5;
    private LinearLayout chilsLayout1_1;
    private LinearLayout chilsLayout2;
    private LinearLayout chilsLayout3;
    private LinearLayout chilsLayout4;
    private LinearLayout chilsLayout5;
    private LinearLayout moreLayout;
    private View overlayView;
    private TextView cancelText;
    private RelativeLayout contentLayout;
    private List<CouresClassTimeEntity.Data.list1> classTimes;
    private MyListView timeListView;
    private ChilsTimeAdapter timeAdapter;
    /**
     * Set to true when the view is built and cleared the first time the add view forwards the
     * current children. Only the first launch of the picker therefore sends true.
     */
    private boolean isFirst;
    private LinearLayout noDataLayout;
    //所选日期
    public static String selectedDate;
    //课次 id
    public static String classId;
    private String title;
    private String tab;
    private String planNum;
    private String priceOne;
    private String OnePhoto;
    //课程 id
    private String courseId;
    private LinearLayout dividerLayout;
    /**
     * Set by onStart to 60% of the screen height. The content area gets only half of it when there
     * are no class times.
     */
    private int contentHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature can still be requested here because the dialog's content view is set
        // only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去除头部
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);                //动画
        View rootView = inflater.inflate(R.layout.fragment_bottom3_menu, container, false);


        addChilsView = rootView.findViewById(R.id.include_add_chils);
        chilsImg1_0 = (ZQImageViewRoundOval) rootView.findViewById(R.id.chils_img1_0);
        chilsImg1_1 = (ZQImageViewRoundOval) rootView.findViewById(R.id.chils_img1_1);
        chilsImg2 = (ZQImageViewRoundOval) rootView.findViewById(R.id.chils_img2);
        chilsImg3 = (ZQImageViewRoundOval) rootView.findViewById(R.id.chils_img3);
        chilsImg4 = (ZQImageViewRoundOval) rootView.findViewById(R.id.chils_img4);
        chilsImg5 = (ZQImageViewRoundOval) rootView.findViewById(R.id.chils_img5);
        chilsName1_0 = (TextView) rootView.findViewById(R.id.chils_name1_0);
        chilsName1_1 = (TextView) rootView.findViewById(R.id.chils_name1_1);
        chilsName2 = (TextView) rootView.findViewById(R.id.chils_name2);
        chilsName3 = (TextView) rootView.findViewById(R.id.chils_name3);
        chilsName4 = (TextView) rootView.findViewById(R.id.chils_name4);
        chilsName5 = (TextView) rootView.findViewById(R.id.chils_name5);
        noChilsLayout = (RelativeLayout)rootView.findViewById(R.id.rel_no_chils);
        oneChilsLayout = (LinearLayout)rootView.findViewById(R.id.lin_one_chils);
        multiChilsLayout = (LinearLayout)rootView.findViewById(R.id.lin_chils);
        moreLayout = (LinearLayout)rootView.findViewById(R.id.lin_more);
        chilsLayout1_1 = (LinearLayout)rootView.findViewById(R.id.lin_chils1_1);
        chilsLayout2 = (LinearLayout)rootView.findViewById(R.id.lin_chils2);
        chilsLayout3 = (LinearLayout)rootView.findViewById(R.id.lin_chils3);
        chilsLayout4 = (LinearLayout)rootView.findViewById(R.id.lin_chils4);
        chilsLayout5 = (LinearLayout)rootView.findViewById(R.id.lin_chils5);
        noDataLayout = (LinearLayout)rootView.findViewById(R.id.lin_class_no_data);
        timeListView = (MyListView)rootView.findViewById(R.id.lv_choose_time);
        dividerLayout = (LinearLayout)rootView.findViewById(R.id.line1);


        //设置图片显示类型
        chilsImg1_0.setType(0);
        chilsImg1_1.setType(0);
        chilsImg2.setType(0);
        chilsImg3.setType(0);
        chilsImg4.setType(0);
        chilsImg5.setType(0);



        overlayView = rootView.findViewById(R.id.view1);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.view2);
        cancelText = (TextView) rootView.findViewById(R.id.tv_cancel);

//        添加小孩
        addChilsView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // When a list exists, the current children and the isFirst flag go with the
                // intent, and isFirst is then cleared. If the list is null, the picker starts with
                // no extras and isFirst stays as it was.
                Intent intent = new Intent(getActivity(), CouresAddChildrensActivity.class);
                if (selectedChilds!=null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chilsInfo", (Serializable) selectedChilds);
                    bundle.putBoolean("isFirst",isFirst);
                    intent.putExtras(bundle);
                    isFirst = false;
                }
                // Started from the host activity, so the result reaches the activity first. This
                // fragment's onActivityResult runs only if the activity passes the result on.
                getActivity().startActivityForResult(intent, RequestCodes.REQUEST_ADD_CHILS);

            }
        });

//        提交课程
        cancelText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A null list and an empty list both show the same toast and keep the dialog open.
                // Only a non-empty list opens the order screen and dismisses the dialog.
                if (selectedChilds!=null){
                    if (selectedChilds.size()>0){
                        Intent intent = new Intent(getActivity(), CourseConOrderActivity.class);
                        Bundle bundle = new Bundle();
                        // The casts require the lists to be Serializable at runtime; a list that
                        // is not would throw ClassCastException here.
                        bundle.putSerializable("chilsInfo", (Serializable) selectedChilds);
                        // The whole classTimes list is sent, not just the chosen entry.
                        bundle.putSerializable("classTimeLists", (Serializable) classTimes);
                        bundle.putString("date",selectedDate);
                        bundle.putString("courseId",courseId);
                        bundle.putString("title",title);
                        bundle.putString("tab",tab);
                        bundle.putString("planNum",planNum);
                        bundle.putString("priceOne",priceOne);
                        bundle.putString("classId",classId);
                        bundle.putString("OnePhoto",OnePhoto);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                        dismiss();
                    }else {
                        ToastUtils.show("请选择孩子！");
                    }
                }else {
                    ToastUtils.show("请选择孩子！");
                }

            }
        });
        // Reset on every view creation, so a reopened dialog starts with no children even though
        // the field is static. No tap can reach the listeners above before this runs.
        selectedChilds = new ArrayList<>();

        // Must come after the lookups above, since it toggles timeListView and noDataLayout.
        initTimeList();
        isFirst = true;
        return rootView;
    }

    /**
     * Only stores references. onCreateView and onStart read classTimes, so this must be called
     * before the dialog is shown.
     */
    public void setCourseInfo(List<CouresClassTimeEntity.Data.list1> classTimeList,
                              String courseId, String title, String tab, String planNum, String priceOne, String OnePhoto){
        this.classTimes = classTimeList;
        this.courseId = courseId;
        this.title = title;
        this.tab = tab;
        this.planNum = planNum;
        this.priceOne = priceOne;
        this.OnePhoto = OnePhoto;
    }

    private void initTimeList() {
        // Only the first entry's select flag is set. The list is bound through ChilsTimeAdapter,
        // with the same list object that setCourseInfo stored.
        if (classTimes!=null && classTimes.size()>0){
//          默认选中第一个
            classTimes.get(0).setSelect(true);
            timeListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            timeAdapter = new ChilsTimeAdapter(getActivity(),classTimes);
            timeListView.setAdapter(timeAdapter);

        }else {
            // With no class times the shared selection is cleared, so a later submit sends an
            // empty date and class id.
            selectedDate = "";
            classId = "";
            timeListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored, leaving the previous selection and views unchanged.
        if (data!=null){
            if (requestCode == RequestCodes.REQUEST_ADD_CHILS && resultCode == RequestCodes.RESULT_ADD_CHILS) {
                if (selectedChilds!=null){
                    // This empties the old list object in place before the reference is replaced,
                    // so any other holder of that same list sees it empty.
                    selectedChilds.clear();
                }
                Bundle bundle = data.getExtras();
                // If the extra is absent, getSerializable returns null, and the no-children layout
                // set by resetChilsViews stays visible.
                List<ChilsEntity> chils = (List<ChilsEntity>) bundle.getSerializable("chilsInfo");
                selectedChilds = chils;
                // Each result starts from the no-children state with every slot hidden, so a
                // shorter list than before leaves no stale names or images.
                resetChilsViews();
                if (selectedChilds!=null){
                    // For example, with 3 children noChilsLayout is hidden, multiChilsLayout is
                    // shown and showChilds fills slots 1_1, 2 and 3. A single child uses the
                    // separate 1_0 slot in oneChilsLayout instead.
                    int chilsCount = selectedChilds.size();
                    if (chilsCount > 0){
                        // 隐藏部分布局
                        noChilsLayout.setVisibility(View.GONE);
                        // 判断孩子数量字样选显示哪部分图像
                        if (chilsCount==1){
                            // 显示一个孩子的情况 的图像布局
                            oneChilsLayout.setVisibility(View.VISIBLE);
                            Application.imageLoader.displayImage(selectedChilds.get(0).getChilsImg(),chilsImg1_0);
                            chilsName1_0.setText(selectedChilds.get(0).getChilsName());
                        }else if (chilsCount>1){
                            // 显示多个孩子的是图像布局
                            oneChilsLayout.setVisibility(View.GONE);
                            multiChilsLayout.setVisibility(View.VISIBLE);
                            showChilds(selectedChilds);
                        }
                    }
                }
            }
        }

    }
    private void resetChilsViews() {
        // The five slots and moreLayout use INVISIBLE so they keep their place in the row, while
        // the three container layouts use GONE.
        noChilsLayout.setVisibility(View.VISIBLE);
        oneChilsLayout.setVisibility(View.GONE);
        multiChilsLayout.setVisibility(View.GONE);
        chilsLayout1_1.setVisibility(View.INVISIBLE);
        chilsLayout2.setVisibility(View.INVISIBLE);
        chilsLayout3.setVisibility(View.INVISIBLE);
        chilsLayout4.setVisibility(View.INVISIBLE);
        chilsLayout5.setVisibility(View.INVISIBLE);
        moreLayout.setVisibility(View.INVISIBLE);
    }
    /**
     * Fills fixed slots in order: index 0 goes to slot 1_1, and so on up to index 4 in slot 5.
     * With 7 children the first five are shown, moreLayout appears, and the last two are not
     * drawn. Each size check guards the index read inside it.
     */
    private void showChilds(List<ChilsEntity> list) {
        int size = list.size();
        if (size>=2){
            // 2个孩子
            chilsLayout1_1.setVisibility(View.VISIBLE);
            chilsLayout2.setVisibility(View.VISIBLE);
            loadChilsItem(list,0, chilsImg1_1,chilsName1_1);
            loadChilsItem(list,1, chilsImg2,chilsName2);
        }
        if (size>=3){
            chilsLayout3.setVisibility(View.VISIBLE);
            loadChilsItem(list,2, chilsImg3,chilsName3);
        }
        if (size>=4){
            chilsLayout4.setVisibility(View.VISIBLE);
            loadChilsItem(list,3, chilsImg4,chilsName4);
        }
        if (size>=5){
            chilsLayout5.setVisibility(View.VISIBLE);
            loadChilsItem(list,4, chilsImg5,chilsName5);
        }
        if (size>5){
            moreLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < list.size() ; i++) {
            if (i>list.size()){
            }
        }
    }
    /**
     * position must be below list.size(); showChilds only passes indexes that its size checks
     * allow.
     */
    private void loadChilsItem(List<ChilsEntity> list,int position,ZQImageViewRoundOval chilsImg,TextView chilsName) {
        Application.imageLoader.displayImage(list.get(position).getChilsImg(),chilsImg);
        chilsName.setText(list.get(position).getChilsName());
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(tag, "onDestroyView: ");
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        Log.i(tag, "onAttach: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Log.i(tag, "onDetach: ");
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.i(tag, "onStart: ");
        // 设置宽度为屏宽、位置靠近屏幕底部
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕宽、高用
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dialogWidth = dm.widthPixels; // 宽度
        // Reuses the height already in the window attributes, so only the width is forced to the
        // screen size.
        int dialogHeight = getDialog().getWindow().getAttributes().height; // 高度
        int height = dm.heightPixels; // 屏幕高度



        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);


        // The overlay above the content always takes 30% of the screen height.
        int viewHeight = (int)(0.3*height);

        //没有上课时间时内容区高度减半

        if (classTimes!=null&&classTimes.size()>0){
            dividerLayout.setVisibility(View.VISIBLE);
            contentHeight = (int) (height * 0.6);
            ImageUtils.setViewSize(1,contentLayout,contentHeight,-2);
        }else {
            contentHeight = (int) (height * 0.6);

            ImageUtils.setViewSize(1,contentLayout,contentHeight/2,-2);
            dividerLayout.setVisibility(View.GONE);
        }


        ImageUtils.setViewSize(1,overlayView,viewHeight,-2);

        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;

        // The changed gravity takes effect only once the attributes are written back to the
        // window.
        getDialog().getWindow().setAttributes(p);

    }

    @Override
    public void onStop() {
        // 消失动画
        getView().setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.menu_disappear));
        super.onStop();
    }

}
