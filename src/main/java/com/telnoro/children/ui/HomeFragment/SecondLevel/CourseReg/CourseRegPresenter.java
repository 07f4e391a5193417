/*
 * Drives the course registration screen. It fetches course details and collection status, toggles
 * collection, and packs a details entity into argument bundles for the child fragments. The two
 * fetches share the stage counter so that one loading dialog covers both: each response, success
 * or failure, either advances the counter or, once the counter reaches 2, hides the dialog.
 * Results reach the view through its show methods, and each request is subscribed through
 * createSubscriber with the base presenter's lifecycle.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.DetailsEntity;
import com.telnoro.children.reponse.GetClassIsColl;
import com.telnoro.children.reponse.GetMess;

public class CourseRegPresenter extends BasePresenter<CouresRegContract.View> implements CouresRegContract.Presenter {

    // Shared by the details and collection-status requests: loading shows on the first request
    // and is hidden when the second response arrives.
    private int stage = 0;

    public CourseRegPresenter(CouresRegContract.View view) {
        super(view);
    }

    @Override
    public void requestDetails(String classId) {
        // Trace: requestDetails sees 0, shows loading and sets 1. requestCollectionStatus then
        // sees 1 and shows nothing. The first response raises the counter to 2 and the second
        // hides the dialog. Both requests must be issued for the dialog to close, since only the
        // second response hides it.
        if (stage == 0) {
            view.showLoading();
            stage = 1;
        }
        apiService
                .getCourseDetails(classId)
                .subscribe(createSubscriber(new ApiCallback<DetailsEntity>() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // A failed details fetch still counts toward the stage, so the dialog
                        // closes even when one call errors.
                        view.showEmptyDetails();
                        if (stage == 2)
                            view.hideLoading();
                        else
                            stage++;
                    }

                    @Override
                    public void onSuccess(DetailsEntity detailsEntity) {
                        view.showDetails(detailsEntity);
                        if (stage == 2)
                            view.hideLoading();
                        else
                            stage++;
                    }
                }, lifecycle));
    }


    @Override
    public void requestCollectionStatus(String classId) {
        // This call passes a full URL built from the class id, while the details call takes the id
        // directly.
        String url = ApiUrls.getClassIsCollUrl(classId);
        if (stage == 0) {
            view.showLoading();
            stage = 1;
        }
        apiService
                .getClassIsColl(url)
                .subscribe(createSubscriber(new ApiCallback<GetClassIsColl>() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // On failure the view only gets onLoadDone, with no status to show.
                        view.onLoadDone();
                        if (stage == 2)
                            view.hideLoading();
                        else
                            stage++;
                    }

                    @Override
                    public void onSuccess(GetClassIsColl getClassIsColl) {
                        view.showCollectionStatus(getClassIsColl);
                        if (stage == 2)
                            view.hideLoading();
                        else
                            stage++;
                    }
                }, lifecycle));

    }

    @Override
    public void toggleCollection(boolean isCollected, String classId) {
        String URL;
        // When isCollected is true the URL is built with 1, and when false with 0.
        if (isCollected)
            URL = ApiUrls.Base_ClickeCollCourse_URL(1, classId);
        else
            URL = ApiUrls.Base_ClickeCollCourse_URL(0, classId);

        // Shows and hides the dialog on its own, without touching the stage counter.
        view.showLoading();
        apiService
                .clickCollCourse(URL)
                .subscribe(createSubscriber(new ApiCallback<GetMess>() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        view.onCollectionError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(GetMess getMess) {
                        view.showCollectionResult(getMess);
                        view.hideLoading();
                    }
                }, lifecycle));
    }


    @Override
    public void bindDetailsFragment(Fragment fragment, Context context, DetailsEntity detailsEntity, String classId) {
        // "isSuccess" and "details" are the keys DetailsFragment.fillDetails reads. A null entity
        // stores only the "false" flag, which keeps that fragment on its empty layout.
        Bundle bundle = new Bundle();
        if (detailsEntity == null) {
            bundle.putString("isSuccess", "false");
        } else {
            bundle.putString("isSuccess", "true");
            // Only the details fragment gets the class id, which it needs to load comments.
            bundle.putString("classid", classId);
            bundle.putParcelable("details", detailsEntity);
        }
        fragment.setArguments(bundle);
    }

    @Override
    public void bindCatalogFragment(Fragment fragment, Context context, DetailsEntity detailsEntity) {
        // Same keys, read by CatalogFragment.fillCatalog, with no class id stored.
        Bundle bundle = new Bundle();
        if (detailsEntity == null) {
            bundle.putString("isSuccess", "false");
        } else {
            bundle.putString("isSuccess", "true");
            bundle.putParcelable("details", detailsEntity);
        }
        fragment.setArguments(bundle);
    }

    @Override
    public void bindRecommendFragment(Fragment fragment, Context context, DetailsEntity detailsEntity) {
        // Same bundle shape as the catalog one, built for the recommendation fragment.
        Bundle bundle = new Bundle();
        if (detailsEntity == null) {
            bundle.putString("isSuccess", "false");
        } else {
            bundle.putString("isSuccess", "true");
            bundle.putParcelable("details", detailsEntity);
        }
        fragment.setArguments(bundle);
    }


}
