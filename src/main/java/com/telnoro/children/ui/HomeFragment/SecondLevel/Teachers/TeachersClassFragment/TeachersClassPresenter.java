/*
 * Loads a page of a teacher's classes and opens a course detail screen when one is tapped.
 * loadClasses shows loading and subscribes through createObserver with the presenter's tag. On
 * error it hides loading and then calls showEmpty; on success it hides loading and then calls
 * showClasses. bindItemClick installs a listener that reads the tapped row from the list's adapter
 * at click time, builds the extras and starts CourseDetailsActivity.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeachersClassFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.TeacherClassEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseDetailsActivity;
import com.telnoro.children.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class TeachersClassPresenter extends BasePresenter<TeachersClassContract.View> implements TeachersClassContract.Presenter {
    public TeachersClassPresenter(TeachersClassContract.View view) {
        super(view);
    }

    @Override
    public void loadClasses(String teacherId, int pageIndex) {
        view.showLoading();
        // The page number is sent as a string, for example 2 becomes "2".
        api.getTeacherClasses(teacherId, "" + pageIndex).subscribe(createObserver(new ApiCallback<TeacherClassEntity>() {
            @Override
            public void onError(String error) {
                super.onError(error);
                view.hideLoading();
                view.showEmpty();
            }

            @Override
            public void onSuccess(TeacherClassEntity teacherClassEntity) {
                view.hideLoading();
                view.showClasses(teacherClassEntity);
            }
        }, tag));
    }

    @Override
    public void bindItemClick(ListView listView, Context context) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    TeacherClassEntity.Data group = (TeacherClassEntity.Data) parent.getAdapter().getItem(position);
                    String photo = group.getPhoto();
                    // A relative photo path gets the image base URL and a slash in front, so
                    // "a.jpg" becomes imageBaseUrl + "/a.jpg". A value that already contains the
                    // base URL is left as it is.
                    if(!photo.contains(ApiUrls.imageBaseUrl)){
                        photo = ApiUrls.imageBaseUrl + "/" + photo;
                    }
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    //是否收藏
                    if (StringUtils.isEmpty(group.getCollection())) {
                        bundle.putBoolean("collection",false);
                    } else if (group.getCollection().equals("true")) {
                        bundle.putBoolean("collection", true);
                    } else {
                        bundle.putBoolean("collection",false);
                    }
                    bundle.putString("price",group.getPrice());
                    bundle.putString("photo", photo);
                    bundle.putString("id", group.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception e) {
                    MobclickAgent.reportError(Application.getInstance(), "OrderClassPresenter： " + e.toString());
                }
            }
        });
    }
}
