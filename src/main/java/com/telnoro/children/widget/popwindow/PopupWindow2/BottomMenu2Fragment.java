/*
 * Shows a dialog at the bottom of the screen that lists a course's lessons, with a heading giving
 * the total class hours and a cancel text that closes it. Call setCourseInfo before the view is
 * created, because onCreateView reads totalHours, lessons and planTitle to build the heading and
 * the LessonAdapter. onStart then stretches the window to the full screen width and pins it to the
 * bottom. It also splits the screen height 30/60/10 among the overlay view, the content area and
 * the cancel text.
 */
package com.telnoro.children.widget.popwindow.PopupWindow2;

import android.app.DialogFragment;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.ProUtils.NoDoubleClickListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.LessonAdapter;
import com.telnoro.children.reponse.DetailsEntity;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.view.MyListView;

import java.util.List;

public class BottomMenu2Fragment extends DialogFragment {

    private final String tag="BottomMenu2Fragment";
    private View overlayView;
    private TextView cancelText;
    private RelativeLayout contentLayout;
    private String planTitle;
    private String totalHours;
    /**
     * Stored by reference and handed to the adapter as is; if setCourseInfo was never called, the
     * adapter receives null.
     */
    private List<DetailsEntity.Data.Course.LessonDtoList> lessons;

    /**
     * Only stores the values. Later calls do not update views that are already built, so this must
     * run before onCreateView.
     */
    public void setCourseInfo(String totalHours,List<DetailsEntity.Data.Course.LessonDtoList> lessons, String planTitle){
        this.totalHours = totalHours;
        this.lessons = lessons;
        this.planTitle = planTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requesting the feature here works because the dialog's content view is set only after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background leaves only the inflated layout visible instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);                //动画
        View rootView = inflater.inflate(R.layout.fragment_bottom2_menu, container, false);

        overlayView = rootView.findViewById(R.id.view1);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.view2);
        cancelText = (TextView) rootView.findViewById(R.id.tv_cancel);

        TextView courseplanText = (TextView) rootView.findViewById(R.id.coures_plan_txt);
        // If totalHours is null, string concatenation prints the word null in the heading.
        courseplanText.setText("课程计划（共"+totalHours+"课时）");
        cancelText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Log.i(tag, "onClick: tv_cancel");
                dismiss();


            }
        });



        MyListView lv_menu = (MyListView) rootView.findViewById(R.id.lv_menu);


        // The activity's base context is passed rather than the activity itself, together with the
        // fixed arguments false and 0.
        lv_menu.setAdapter(new LessonAdapter(getActivity().getBaseContext(), lessons, planTitle, false, 0));

        return rootView;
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


        // 按屏幕高度比例设置各部分高度
        int viewHeight = (int)(0.3*height);
        ImageUtils.setViewSize(1,overlayView,viewHeight,-2);
        viewHeight = (int) (height*0.6);
        ImageUtils.setViewSize(1,contentLayout,viewHeight,-2);
        viewHeight = (int) (height*0.1);
        ImageUtils.setViewSize(1,cancelText,viewHeight,-2);

        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;

        // Changing the gravity field has no effect until the attributes are written back to the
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
