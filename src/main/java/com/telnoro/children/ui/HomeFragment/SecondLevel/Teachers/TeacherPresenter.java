/*
 * Fetches teacher details and fills in argument bundles for the two tab fragments.
 * loadTeacherDetails shows the loading dialog and subscribes through createObserver with the
 * presenter's tag. On success it calls showTeacherDetails before hiding the loading dialog; on
 * error it only hides the dialog, so the view receives no details at all. The two argument setters
 * build identical bundles.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.TeacherDetails;

public class TeacherPresenter extends BasePresenter<TeacherContract.View> implements TeacherContract.Presenter {
    public TeacherPresenter(TeacherContract.View view) {
        super(view);
    }

    @Override
    public void loadTeacherDetails(String url) {
        view.showLoading();
        api.getTeacherDetails(url).subscribe(createObserver(new ApiCallback<TeacherDetails>() {
            @Override
            public void onError(String error) {
                super.onError(error);
                view.hideLoading();
            }

            @Override
            public void onSuccess(TeacherDetails teacherDetails) {
                view.showTeacherDetails(teacherDetails);
                view.hideLoading();
            }

        }, tag));
    }

    @Override
    public void setClassFragmentArguments(Fragment classFragment, Context context, String isSuccess, String teacherId) {
        Bundle bundle = new Bundle();
        // Only the exact string "false" stores the flag alone; any other value, "true" included,
        // stores "true" together with teacherId.
        if (isSuccess.equals("false")) {
            bundle.putString("isSuccess", "false");
        } else {
            bundle.putString("isSuccess", "true");
            bundle.putString("teacherId", teacherId);
        }
        classFragment.setArguments(bundle);
    }

    @Override
    public void setCommentFragmentArguments(Fragment commentFragment, Context context, String isSuccess, String teacherId) {
        Bundle bundle = new Bundle();
        if (isSuccess.equals("false")) {
            bundle.putString("isSuccess", "false");
        } else {
            bundle.putString("isSuccess", "true");
            bundle.putString("teacherId", teacherId);
        }
        commentFragment.setArguments(bundle);
    }

}
